package com.sohu.focus.live.uiframework.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a RecyclerArrayAdapter. The layout is inflated in the constructor, so subclass field
 * initialisers can already look up the row's views.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * Looks up a view of this row, also for holders declared inside an Activity.
     */
    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Called by the adapter for each bind; hands the item on to bindData.
     */
    public void setData(T data) {
        bindData(data);
    }

    public void bindData(T data) {
    }
}
