/*
 * Assigns ConversationActivity's title field from the R.id.title view inside the given source
 * view, failing if that view is missing or is not a StandardTitle, and clears the field again on
 * unbind.
 */
package com.zennoza.secondhand.pro.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.secondhand.pro.R;
import com.sohu.focus.live.uiframework.StandardTitle;

public class ConversationActivity_ViewBinding<T extends ConversationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConversationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", StandardTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
