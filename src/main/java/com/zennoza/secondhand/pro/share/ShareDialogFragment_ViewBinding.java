/*
 * Connects ShareDialogFragment's six views to its fields and click methods, and undoes this in
 * unbind. The constructor finds each view by id in source, casts it, stores it on the target and
 * keeps its own reference for later cleanup. Each click listener is a DebouncingOnClickListener,
 * so rapid repeated taps do not start several shares. unbind clears the fields and listeners and
 * may run only once.
 */
package com.zennoza.secondhand.pro.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.secondhand.pro.R;

public class ShareDialogFragment_ViewBinding<T extends ShareDialogFragment> implements Unbinder {
  protected T target;

  private View weiChatView;

  private View friendsView;

  private View sinaView;

  private View qqView;

  private View qZoneView;

  private View cancelView;

  @UiThread
  public ShareDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.live_share_weichar, "field 'mShareWeiChat' and method 'shareToWeiChat'");
    // Fails if the view is not an ImageView.
    target.mShareWeiChat = Utils.castView(view, R.id.live_share_weichar, "field 'mShareWeiChat'", ImageView.class);
    // Kept so unbind can remove the listener after the target's field has been cleared.
    weiChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToWeiChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_friends, "field 'mShareFriends' and method 'shareToFriends'");
    target.mShareFriends = Utils.castView(view, R.id.live_share_friends, "field 'mShareFriends'", ImageView.class);
    friendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_sina, "field 'mShareSina' and method 'shareToSina'");
    target.mShareSina = Utils.castView(view, R.id.live_share_sina, "field 'mShareSina'", ImageView.class);
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToSina();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_qq, "field 'mShareQQ' and method 'shareToQQ'");
    target.mShareQQ = Utils.castView(view, R.id.live_share_qq, "field 'mShareQQ'", ImageView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_qzone, "field 'mShareQZone' and method 'shareToQZone'");
    target.mShareQZone = Utils.castView(view, R.id.live_share_qzone, "field 'mShareQZone'", ImageView.class);
    qZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToQZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_cancel, "field 'mShareCancel' and method 'shareToCancel'");
    target.mShareCancel = Utils.castView(view, R.id.live_share_cancel, "field 'mShareCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToCancel();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShareWeiChat = null;
    target.mShareFriends = null;
    target.mShareSina = null;
    target.mShareQQ = null;
    target.mShareQZone = null;
    target.mShareCancel = null;

    // Removing the listeners means the views no longer hold the target through the anonymous
    // classes.
    weiChatView.setOnClickListener(null);
    weiChatView = null;
    friendsView.setOnClickListener(null);
    friendsView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qZoneView.setOnClickListener(null);
    qZoneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // Marks the bindings as cleared for the check at the top.
    this.target = null;
  }
}
