/*
 * Base fragment for list screens that works like BaseFragment and also builds empty, error and
 * loading views. onCreate caches the arguments and host and calls initData. The first onCreateView
 * inflates the layout, binds it with ButterKnife, then runs initStateViews and initViews in that
 * order, so subclass setup can already use the state views. The empty and error views call onRetry
 * when tapped; the loading view gets no listener. onDestroy releases the binding.
 */
package com.solrera.biaoqu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrera.biaoqu.R;

public abstract class StateViewFragment extends Fragment {
    protected View rootView;
    private Unbinder unbinder;
    protected Bundle arguments;//启动Fragment携带的参数
    protected Context activity;

    /**
     * Inflated but not added to any parent here; they are protected so that subclasses can place
     * them.
     */
    protected View emptyView;
    protected View errorView;
    protected View loadingView;
    protected TextView emptyTipView;
    protected TextView errorTipView;
    protected TextView loadingTipView;

    /**
     * @param cls Fragment类
     * @param bundle  携带的参数，不需要则传null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T createFragment(Class cls, Bundle bundle) {
        // Builds the fragment with its no-argument constructor and attaches the bundle as
        // arguments; the returned T is an unchecked cast.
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

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view tree; later calls return the cached root, so the
        // state views are not inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // Runs after bind, so getRecyclerView() can reach the list view, and before initViews,
            // so the subclass sees the state views ready.
            initStateViews();
            initViews(savedInstanceState);
        }
        return rootView;
    }

    protected void initStateViews() {
        // The RecyclerView's parent only supplies layout params; false keeps each state view
        // detached.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) getRecyclerView().getParent(), false);
        emptyTipView = emptyView.findViewById(R.id.tv_empty_tip);
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) getRecyclerView().getParent(), false);
        errorTipView = errorView.findViewById(R.id.tv_err_tip);
        // Only the error tip gets its text here; the empty and loading tips keep the text from
        // their layouts.
        errorTipView.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        loadingView = getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) getRecyclerView().getParent(), false);
        loadingTipView = loadingView.findViewById(R.id.tv_tip);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
    }

    /**
     * 初始化View
     */
    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from unbind are swallowed, including a null unbinder when no view was ever
        // created.
        try {
            unbinder.unbind();
        } catch (Exception e) {

        }
    }

    protected abstract RecyclerView getRecyclerView();

    protected abstract void onRetry();
}
