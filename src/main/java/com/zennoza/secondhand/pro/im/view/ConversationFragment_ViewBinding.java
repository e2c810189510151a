/*
 * Assigns ConversationFragment's conversationsRv from the R.id.im_conversations_list view inside
 * the given source view, failing if that view is missing or is not an EasyRecyclerView, and sets
 * the field back to null on unbind.
 */
package com.zennoza.secondhand.pro.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.secondhand.pro.R;
import com.sohu.focus.live.uiframework.easyrecyclerview.EasyRecyclerView;

public class ConversationFragment_ViewBinding<T extends ConversationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ConversationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.conversationsRv = Utils.findRequiredViewAsType(source, R.id.im_conversations_list, "field 'conversationsRv'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conversationsRv = null;

    this.target = null;
  }
}
