/*
 * Shows a bottom sheet with five share platforms and a cancel button. It is opened through
 * showShareDialog with a share type of "normal" or "img". A platform click calls the host
 * activity's shareWebPage or shareImage for that platform and then closes the dialog. The host
 * must be a BaseShareActivity whose shareInfo is already set; with any other host, the platform
 * buttons do nothing.
 */
package com.zennoza.secondhand.pro.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennoza.secondhand.pro.R;
import com.sohu.focus.live.uiframework.base.BaseDialogFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * 分享列表弹出框
 */

public class ShareDialogFragment extends BaseDialogFragment {

    @BindView(R.id.live_share_weichar)
    ImageView mShareWeiChat;
    @BindView(R.id.live_share_friends)
    ImageView mShareFriends;
    @BindView(R.id.live_share_sina)
    ImageView mShareSina;
    @BindView(R.id.live_share_qq)
    ImageView mShareQQ;
    @BindView(R.id.live_share_qzone)
    ImageView mShareQZone;
    @BindView(R.id.live_share_cancel)
    TextView mShareCancel;
    /**
     * Weak, so the open dialog does not keep a destroyed activity alive. It holds null unless the
     * host is a BaseShareActivity.
     */
    private WeakReference<BaseShareActivity> activityRef = new WeakReference<>(null);


    private String shareType;

    /**
     * The share type travels in the fragment arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static void showShareDialog(FragmentManager fm, String shareType) {
        ShareDialogFragment dialog = new ShareDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("SHARE_TYPE", shareType);
        dialog.setArguments(bundle);

        dialog.show(fm, "share");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host the reference stays empty; every platform click is then ignored and
        // the dialog stays open, though cancel still closes it.
        if (context instanceof BaseShareActivity) {
            activityRef = new WeakReference<>((BaseShareActivity) context);
        }
    }

    @Override
    protected void initData() {
        dialogStyle = "1";
        if (getArguments() != null) {
            // A missing SHARE_TYPE key defaults to "normal".
            shareType = getArguments().getString("SHARE_TYPE", "normal");
        }

    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_share;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean showAtBottom() {
        return true;
    }

    @OnClick(R.id.live_share_weichar)
    void shareToWeiChat() {
        if (activityRef.get() != null) {
            // A type other than "normal" or "img" starts no share but still closes the dialog.
            if (shareType.equals("normal")) {
                activityRef.get().shareWebPage(SHARE_MEDIA.WEIXIN);
            } else if (shareType.equals("img")) {
                activityRef.get().shareImage(SHARE_MEDIA.WEIXIN);
            }
            // Closing happens right after the call; the permission request and the share go on in
            // the activity.
            shareToCancel();
        }
    }

    @OnClick(R.id.live_share_friends)
    void shareToFriends() {
        if (activityRef.get() != null) {
            if (shareType.equals("normal")) {
                activityRef.get().shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (shareType.equals("img")) {
                activityRef.get().shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            shareToCancel();
        }
    }

    @OnClick(R.id.live_share_sina)
    void shareToSina() {
        if (activityRef.get() != null) {
            if (shareType.equals("normal")) {
                activityRef.get().shareWebPage(SHARE_MEDIA.SINA);
            } else if (shareType.equals("img")) {
                activityRef.get().shareImage(SHARE_MEDIA.SINA);
            }
            shareToCancel();
        }
    }

    @OnClick(R.id.live_share_qq)
    void shareToQQ() {
        if (activityRef.get() != null) {
            if (shareType.equals("normal")) {
                activityRef.get().shareWebPage(SHARE_MEDIA.QQ);
            } else if (shareType.equals("img")) {
                activityRef.get().shareImage(SHARE_MEDIA.QQ);
            }
            shareToCancel();
        }
    }

    @OnClick(R.id.live_share_qzone)
    void shareToQZone() {
        if (activityRef.get() != null) {
            if (shareType.equals("normal")) {
                activityRef.get().shareWebPage(SHARE_MEDIA.QZONE);
            } else if (shareType.equals("img")) {
                activityRef.get().shareImage(SHARE_MEDIA.QZONE);
            }
            shareToCancel();
        }
    }

    @OnClick(R.id.live_share_cancel)
    void shareToCancel() {
        // Guarded so a second call, or a call after the dialog is gone, does nothing.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }


}
