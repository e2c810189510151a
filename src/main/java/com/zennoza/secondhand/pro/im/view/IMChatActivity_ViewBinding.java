/*
 * Binds IMChatActivity's view fields by id from the source view; a view that is missing or of the
 * wrong type makes the lookup throw. Clicks on the chat input go to target.input() through a
 * debouncing listener. unbind() clears every bound field and the click listener, and a second call
 * throws.
 */
package com.zennoza.secondhand.pro.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.widget.ChatInput;
import com.sohu.focus.live.uiframework.StandardTitle;

public class IMChatActivity_ViewBinding<T extends IMChatActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewInput;

  @UiThread
  public IMChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.im_chat_title, "field 'title'", StandardTitle.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.im_chat_list, "field 'listView'", RecyclerView.class);
    // The input view is looked up once and serves as both the inputView field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.im_chat_input, "field 'inputView' and method 'input'");
    target.inputView = Utils.castView(view, R.id.im_chat_input, "field 'inputView'", ChatInput.class);
    viewInput = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling input().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.input();
      }
    });
    target.systemMessageLayout = Utils.findRequiredViewAsType(source, R.id.im_chat_system_message, "field 'systemMessageLayout'", RelativeLayout.class);
    target.roomTitle = Utils.findRequiredViewAsType(source, R.id.im_chat_system_title, "field 'roomTitle'", TextView.class);
    target.roomCover = Utils.findRequiredViewAsType(source, R.id.im_chat_system_img, "field 'roomCover'", ImageView.class);
    target.roomTime = Utils.findRequiredViewAsType(source, R.id.im_chat_system_time, "field 'roomTime'", TextView.class);
    target.phoneTip = Utils.findRequiredViewAsType(source, R.id.im_chat_private_phone, "field 'phoneTip'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.im_recommend_login, "field 'login'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.listView = null;
    target.inputView = null;
    target.systemMessageLayout = null;
    target.roomTitle = null;
    target.roomCover = null;
    target.roomTime = null;
    target.phoneTip = null;
    target.login = null;

    viewInput.setOnClickListener(null);
    viewInput = null;

    this.target = null;
  }
}
