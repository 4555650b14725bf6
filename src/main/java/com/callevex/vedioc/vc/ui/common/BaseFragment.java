package com.callevex.vedioc.vc.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the editor and home fragments: inflates getContentViewId(), then runs initObject,
 * initView, initData, initEvent and initViewModelObserve in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity mActivity;
    protected ViewModelProvider.Factory mFactory;
    /** Colour resource for the navigation bar, set by subclasses before super.onCreate; 0 keeps it. */
    protected int navigationBarColor;

    public abstract int getContentViewId();

    /** The layout event kind of this fragment. */
    public abstract int setViewLayoutEvent();

    public abstract void initObject();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initEvent();

    public abstract void initViewModelObserve();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
        mFactory = new ViewModelProvider.AndroidViewModelFactory(mActivity.getApplication());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (navigationBarColor != 0) {
            mActivity.getWindow().setNavigationBarColor(ContextCompat.getColor(mActivity, navigationBarColor));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObject();
        initView(view);
        initData();
        initEvent();
        initViewModelObserve();
    }

    /** Closes this fragment: pops the back stack, or removes it when nothing is stacked. */
    public void onBackPressed() {
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Lays the view out again after a size or orientation change. */
    public void setDynamicViewLayoutChange() {
        View view = getView();
        if (view != null) {
            view.requestLayout();
        }
    }

    public void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
