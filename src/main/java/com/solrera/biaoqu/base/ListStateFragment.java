/*
 * Adds an empty-state view and an error-state view to BaseFragment, built when initViews runs.
 * Both views use the parent of the subclass's RecyclerView for layout params and call onRetry when
 * tapped. A subclass that overrides initViews has to call super for these views to exist.
 */
package com.solrera.biaoqu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrera.biaoqu.R;

public abstract class ListStateFragment extends BaseFragment {

    private View emptyView;
    private TextView emptyTipView;
    private View errorView;
    private TextView errorTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getRecyclerView() must already return an attached list here, because its parent is read;
        // passing false only borrows that parent's layout params and leaves the view detached.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) getRecyclerView().getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        emptyTipView = emptyView.findViewById(R.id.tv_empty_tip);
        // The tip texts come from the application's resources rather than from this fragment's
        // context.
        emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        errorView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) getRecyclerView().getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        errorTipView = errorView.findViewById(R.id.tv_err_tip);
        errorTipView.setText(BaseApplication.getAppResources().getString(R.string.network_err));
    }

    protected abstract RecyclerView getRecyclerView();

    protected abstract void onRetry();
}
