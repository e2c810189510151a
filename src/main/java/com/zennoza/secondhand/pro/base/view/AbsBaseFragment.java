/*
 * A Fragment base that inflates the layout from getLayoutId once, binds ButterKnife views to it,
 * keeps the host activity as context and then runs initViews.
 */
package com.zennoza.secondhand.pro.base.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment封装
 */
public abstract class AbsBaseFragment extends FocusBaseFragment {

    protected View rootView;
    protected Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in rootView, so when the fragment's view is created again the same view
        // is returned and initViews does not run a second time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            context = getActivity();
            initViews(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 初始化
     */
    protected abstract void initViews(Bundle savedInstanceState);

    public abstract int getLayoutId();
}
