package com.sohu.focus.live.uiframework.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items, with header rows before them. Header rows take the view types
 * -1, -2, ...; item rows take getViewType of their item index.
 */
public class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A header row; a new view is made for each holder the RecyclerView asks for, and bound again
     * whenever its position is redrawn.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        default void onBindView(View headerView) {
        }
    }

    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private Context context;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public List<T> getData() {
        return objects;
    }

    public int getDataSize() {
        return objects.size();
    }

    public void addAll(Collection<? extends T> collection) {
        insertAll(collection, objects.size());
    }

    public void insert(T object, int index) {
        objects.add(index, object);
        notifyItemInserted(headers.size() + index);
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        objects.addAll(index, collection);
        notifyItemRangeInserted(headers.size() + index, collection.size());
    }

    /**
     * Copies the list, so the caller may change its own list afterwards.
     */
    public void setItems(List<T> items) {
        objects.clear();
        objects.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        int index = objects.indexOf(object);
        if (index >= 0) {
            remove(index);
        }
    }

    public void remove(int position) {
        objects.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    public void clearItems() {
        clear();
    }

    /**
     * Loading has ended; observers such as EasyRecyclerView end their refreshing state.
     */
    public void stopMore() {
        notifyDataSetChanged();
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? -1 - position : getViewType(position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0 && -1 - viewType < headers.size()) {
            return new BaseViewHolder(headers.get(-1 - viewType).onCreateView(parent));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= headers.size()) {
            holder.setData(getItem(position - headers.size()));
        } else {
            headers.get(position).onBindView(holder.itemView);
        }
    }
}
