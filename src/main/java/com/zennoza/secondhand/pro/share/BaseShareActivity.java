/*
 * Shares either a web page or an image through the Umeng social SDK and reports the outcome.
 * Callers such as ShareDialogFragment set shareInfo first, then call shareWebPage or shareImage.
 * Each of these first asks for write-external-storage permission, then shows the loading dialog,
 * builds the media and starts a ShareAction whose callback is umShareListener. That listener hides
 * the dialog, shows a toast, logs a per-platform analytics event and notifies the optional
 * ShareResultListener. onActivityResult hands platform results to UMShareAPI, and onDestroy
 * releases it.
 */
package com.zennoza.secondhand.pro.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.permission.PermissionUtils;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.toast.Toaster;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享基类
 */

public abstract class BaseShareActivity extends AppCompatActivity {

    public static final String TAG = BaseShareActivity.class.getSimpleName();


    /**
     * Optional; when null, a successful share only produces the toast and the analytics event.
     */
    private ShareResultListener resultListener;
    /**
     * 分享类型 目前有普通分享   分享图片
     */
    private String shareType = "normal";

    /**
     * 分享的内容
     */
    public ShareInfoModel.ShareInfoData shareInfo;

    /**
     * 加载进度动画
     */
    public LoadingDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so any showProgress or hideProgress call made before onCreate is a no-op
        // through their null checks.
        progressDialog = new LoadingDialog(this);
    }

    /**
     * 设置分享监听
     */
    public void setShareResultListener(ShareResultListener listener) {
        resultListener = listener;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the platform apps come back as activity results; UMShareAPI needs them to
        // drive umShareListener. Subclasses that override onActivityResult still reach this
        // through super.
        forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a platform app dismisses the dialog even when no share callback has
        // arrived yet.
        hideProgress();
    }

    /**
     * 分享回调
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            // Order on success: hide the dialog, notify the listener with the current shareInfo,
            // show a toast, then log analytics.
            hideProgress();
            if (resultListener != null) {
                resultListener.onShareResult(media, shareInfo);
            }
            // Only WEIXIN_FAVORITE gets the "收藏" toast, which includes the enum name; every other
            // platform gets share_success.
            if (media.name().equals("WEIXIN_FAVORITE")) {
                Toaster.show(media + " 收藏成功啦");
            } else {
                Toaster.show(getString(R.string.share_success));
            }
            // Only these five platforms log an event; WEIXIN_FAVORITE and any other platform log
            // nothing.
            switch (media) {
                case WEIXIN:
                    MobclickAgent.onEvent(BaseShareActivity.this, "share_wechat");
                    break;
                case WEIXIN_CIRCLE:
                    MobclickAgent.onEvent(BaseShareActivity.this, "share_moment");
                    break;
                case SINA:
                    MobclickAgent.onEvent(BaseShareActivity.this, "share_weibo");
                    break;
                case QQ:
                    MobclickAgent.onEvent(BaseShareActivity.this, "share_qq");
                    break;
                case QZONE:
                    MobclickAgent.onEvent(BaseShareActivity.this, "share_qqzone");
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // For a platform outside the five that getPlatformName knows, the name is "", so the
            // toast starts directly with "分享失败".
            Toaster.show(getPlatformName(share_media) + "分享失败，请确认应用是否安装正确");
            hideProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancel only hides the dialog: no toast and no listener call.
            hideProgress();
        }
    };

    protected void forwardActivityResult(int requestCode,
                                         int resultCode, Intent data) {
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }


    protected String getPlatformName(SHARE_MEDIA share_media) {
        // Compares against five enum constants by reference, so null or any other platform returns
        // "".
        String platformName = "";
        if (share_media == SHARE_MEDIA.WEIXIN) {
            platformName = "微信";
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            platformName = "微信朋友圈";
        } else if (share_media == SHARE_MEDIA.QQ) {
            platformName = "QQ";
        } else if (share_media == SHARE_MEDIA.QZONE) {
            platformName = "QQ空间";
        } else if (share_media == SHARE_MEDIA.SINA) {
            platformName = "新浪微博";
        }
        return platformName;
    }

    /**
     * Invoked only from umShareListener.onResult, so only successful shares reach it.
     */
    public interface ShareResultListener {
        void onShareResult(SHARE_MEDIA share_media, ShareInfoModel.ShareInfoData shareInfo);
    }

    /**
     * 分享网页
     */
    public void shareWebPage(final SHARE_MEDIA share_media) {
        // Nothing is shared unless permission is granted; onCancel only toasts.
        requestWritePermission(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                showProgress();
                try {
                    // Falls back to the launcher icon when getImgUrl() is empty. A null shareInfo
                    // throws here inside the try, so it ends in the failure toast.
                    UMImage imageThumb_image = StringUtils.isEmpty(shareInfo.getImgUrl())
                            ? new UMImage(getApplicationContext(), R.drawable.ic_launcher)
                            : new UMImage(getApplicationContext(), shareInfo.getImgUrl());

                    UMWeb web = new UMWeb(shareInfo.getUrl());
                    //朋友圏
                    if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        web.setTitle(shareInfo.getCircleTitle());
                    } else {
                        web.setTitle(shareInfo.getTitle());
                    }
                    web.setDescription(shareInfo.getDesc());
                    web.setThumb(imageThumb_image);
                    // share() returns before the outcome is known; the dialog stays up until
                    // umShareListener or onResume hides it.
                    new ShareAction(BaseShareActivity.this).setPlatform(share_media).setCallback(umShareListener)
                            .withText(shareInfo.getDesc()).withMedia(web).share();
                } catch (Exception e) {
                    // Any exception thrown while building or starting the share hides the dialog,
                    // shows the failure toast and logs the message.
                    hideProgress();
                    Toaster.show(getPlatformName(share_media) + "分享失败，请确认应用是否安装正确");
                    Logger.getInstance().e(TAG, "分享" + getPlatformName(share_media) + "失败" + "   ：" + e.getMessage());
                }
            }

            @Override
            public void onCancel() {
                Toaster.show(getString(R.string.permission_write_not_allow));
            }
        });

    }

    /**
     * 分享图片
     */
    public void shareImage(final SHARE_MEDIA share_media) {
        requestWritePermission(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // Requires either a live bitmap or a non-empty image URL. Otherwise it toasts and
                // returns before the dialog is shown.
                if ((shareInfo.bitmap == null || shareInfo.bitmap.isRecycled())
                        && StringUtils.isEmpty(shareInfo.getImgUrl())) {
                    Toaster.show("分享图片失败，请重试");
                    return;
                }

                showProgress();
                try {
                    UMImage thumbImage;

                    // A usable bitmap takes precedence over the image URL.
                    thumbImage = shareInfo.bitmap != null && !shareInfo.bitmap.isRecycled()
                            ? new UMImage(getApplicationContext(), shareInfo.bitmap)
                            : new UMImage(getApplicationContext(), shareInfo.getImgUrl());

                    // The image itself is the shared media, with desc as the text.
                    new ShareAction(BaseShareActivity.this).setPlatform(share_media).setCallback(umShareListener)
                            .withText(shareInfo.getDesc()).withMedia(thumbImage).share();
                } catch (Exception e) {
                    hideProgress();
                    Toaster.show(getPlatformName(share_media) + "分享失败，请确认应用是否安装正确");
                    Logger.getInstance().e(TAG, "分享" + getPlatformName(share_media) + "失败" + "   ：" + e.getMessage());
                }
            }

            @Override
            public void onCancel() {
                Toaster.show(getString(R.string.permission_write_not_allow));
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array toasts and returns without passing the result to super.
        if (grantResults == null || grantResults.length == 0) {
            Toaster.show("获取SD卡读取权限失败");
            return;
        }

        // Request codes 9 and 20 only produce toasts here and never reach super; any other code is
        // passed to super.
        switch (requestCode) {
            case 9:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toaster.show("获取权限成功");
                } else {
                    Toaster.show("获取SD卡读写权限失败");
                }
                break;
            case 20:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toaster.show("获取WIFI状态成功");
                } else {
                    Toaster.show("获取WIFI状态失败");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // Guarded so repeated calls never show the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(getApplicationContext()).release();
    }

    public void requestWritePermission(PermissionUtils.PermissionCallback callback) {
        // Every share entry point goes through here; the callback's onGranted performs the share
        // and its onCancel toasts the refusal.
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
    }
}
