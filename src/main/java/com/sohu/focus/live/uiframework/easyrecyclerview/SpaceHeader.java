package com.sohu.focus.live.uiframework.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * An empty header row of a fixed height.
 */
public class SpaceHeader implements RecyclerArrayAdapter.ItemView {

    private Context context;
    private int height;

    public SpaceHeader(Context context, int height) {
        this.context = context;
        this.height = height;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
