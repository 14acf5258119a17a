/*
 * Base for fragments that inflate one layout and bind its views with ButterKnife. onCreate caches
 * the arguments and host context and then calls initData. The first onCreateView inflates
 * getLayoutId(), binds the views and calls initViews; later calls return the same root. onDestroy
 * releases the binding, and subclasses only supply the layout id and the view setup.
 */
package com.solrera.biaoqu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private Unbinder unbinder;
    protected Bundle arguments;//启动Fragment携带的参数
    protected Context activity;

    /**
     * @param cls Fragment类
     * @param bundle  携带的参数，不需要则传null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T createFragment(Class cls, Bundle bundle) {
        // Builds the fragment with the class's no-argument constructor and attaches the bundle as
        // its arguments; the cast to T is unchecked, so cls has to match the caller's target type.
        Fragment fragment = null;
        try {
            fragment = (Fragment) cls.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(bundle);
        return (T) fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        activity = getActivity();
        initData();
    }

    protected void initData() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field across calls, so inflating, binding and initViews run once
        // per fragment instance, even when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(savedInstanceState);
        }
        return rootView;
    }

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unbind is swallowed, including the case where onCreateView never ran
        // and unbinder is still null.
        try {
            unbinder.unbind();
        } catch (Exception e) {

        }
    }

}
