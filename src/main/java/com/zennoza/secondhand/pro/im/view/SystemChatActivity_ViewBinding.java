/*
 * Assigns the activity's title and list fields from the views with those ids in source, failing if
 * either is missing or has the wrong type. unbind nulls both fields and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.zennoza.secondhand.pro.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.secondhand.pro.R;
import com.sohu.focus.live.uiframework.StandardTitle;
import com.sohu.focus.live.uiframework.easyrecyclerview.EasyRecyclerView;

public class SystemChatActivity_ViewBinding<T extends SystemChatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SystemChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", StandardTitle.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.im_sys_chat_list, "field 'listView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.listView = null;

    this.target = null;
  }
}
