/*
 * Checks that ChatAdapter creates the expected view-holder class for each message type from 0 to
 * 5. KernelApplication is installed with the Robolectric application before the activity and
 * adapter are created. Each pass inserts one message and asks the adapter for a holder of that
 * message's view type.
 */
package com.zennoza.secondhand.pro.im.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.sohu.focus.live.kernal.KernelApplication;
import com.zennoza.secondhand.pro.im.adapter.holder.BrokerCardHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.ProjectCardHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.TextHolder;
import com.zennoza.secondhand.pro.im.message.TextMessage;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.base.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    @Test
    public void messageTypesMapToRowHolders() {
        KernelApplication.KERNEL_APPLICATION.install(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatAdapter adapter = new ChatAdapter(activity);
        // 0 unknown, 1 text, 2 image, 3 broker card, 4 project card, 5 typing
        Class<?>[] holders = {TextHolder.class, TextHolder.class, TextHolder.class, BrokerCardHolder.class,
                ProjectCardHolder.class, TextHolder.class};
        for (int type = 0; type < holders.length; type++) {
            // Each type gets a fresh TextMessage whose type is overwritten. It is inserted at the
            // index equal to its type, so getItemViewType(type) reads that same message.
            Message message = new TextMessage(new MessageDTO());
            message.setType(type);
            adapter.insert(message, type);
            // Types 0, 2 and 5 have no holder of their own in the table and must come back as
            // TextHolder.
            assertEquals(holders[type],
                    adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(type)).getClass());
        }
    }
}
