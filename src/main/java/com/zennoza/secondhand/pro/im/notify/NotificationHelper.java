/*
 * Posts and cancels system notifications for incoming one-to-one chat messages. It subscribes to
 * MessageHub once, when the singleton is first fetched, and receives each published object in
 * update. While AppForegroundTracker reports the app in the background, messages from others in
 * C2C conversations become Message objects, and their summary is the notification text. Each
 * notification is tagged with the peer, so every peer has one notification that newer messages
 * replace and cancelNotification removes.
 */
package com.zennoza.secondhand.pro.im.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.zennoza.secondhand.pro.im.model.factory.MessageFactory;
import com.zennoza.secondhand.pro.im.view.IMChatActivity;
import com.sohu.focus.live.im.notify.MessageHub;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * One system notification per chat peer; tapping it opens that chat. Created after IM login, it
 * posts a notification for each peer message that arrives while the app is in the background.
 */
public class NotificationHelper implements Observer {

    private static final String CHANNEL_ID = "im_message";
    private static final int NOTIFICATION_ID = 1001;
    private static NotificationHelper instance;

    private NotificationHelper() {
        // Subscribing in the constructor means nothing is posted until getInstance has been called
        // once.
        MessageHub.getInstance().addObserver(this);
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Anything other than a TIMMessage is ignored, and so is every message while an activity
        // is started.
        if (!(data instanceof TIMMessage) || AppForegroundTracker.isForeground()) {
            return;
        }
        TIMMessage timMessage = (TIMMessage) data;
        // Own messages and messages in group or system conversations are skipped.
        if (timMessage.isSelf() || timMessage.getConversation().getType() != TIMConversationType.C2C) {
            return;
        }
        Message message = MessageFactory.createFromTIM(timMessage);
        // Messages whose summary is empty, as TypingMessage and UnknownMessage return, post
        // nothing.
        if (message != null && !StringUtils.isEmpty(message.getSummary())) {
            Context context = KernelApplication.getApplicationContext();
            showNotification(context.getString(R.string.app_name), message.getSummary(),
                    timMessage.getConversation().getPeer());
        }
    }

    public void showNotification(String title, String content, String peer) {
        Context context = KernelApplication.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for each notification on Android O and later keeps a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra("params", new IMChatParams.Builder().peer(peer).build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The peer's hash as request code, together with FLAG_UPDATE_CURRENT, gives each peer its
        // own pending intent whose params extra is refreshed on every post.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, peer.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The peer tag together with the fixed id identifies the notification, so a new message
        // from the same peer replaces the earlier one.
        manager.notify(peer, NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification(String peer) {
        NotificationManager manager = (NotificationManager) KernelApplication.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(peer, NOTIFICATION_ID);
    }
}
