/*
 * Shows a three-column grid of users fetched from the server and opens a user's profile when a
 * cell is tapped. initViews builds the adapter with no data, attaches it to the bound
 * RecyclerView, installs the tap handler and then calls onRetry. onRetry requests the list and, on
 * success, replaces the adapter's data. The adapter field must be assigned before onRetry runs,
 * because the network callback writes to it. A tap on the search bar opens SearchActivity.
 */
package com.solrera.biaoqu.ui.redPerson;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.ListStateFragment;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.entity.RedMan;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.ui.redPerson.adapter.RedPersonAdapter;
import com.solrera.biaoqu.ui.search.SearchActivity;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.widget.UserSession;

import java.util.List;

public class RedPersonFragment extends ListStateFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private RedPersonAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_person;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Starts with null data, so the grid stays empty until onRetry's request succeeds and
        // setNewData supplies the rows.
        adapter = new RedPersonAdapter(activity, null);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        // Declares that the RecyclerView's own size does not depend on its contents, so swapping
        // in new data does not trigger a relayout of the view itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<RedMan> data = adapter.getData();
                RedMan item = data.get(position);
                if (item != null) {
                    int userId = item.getId();
                    // Compares the tapped user's id with the logged-in user's id from UserSession.
                    // UserInfoActivity receives the result as "isMySelf", next to "user_id".
                    boolean isMySelf = (userId==UserSession.getInstance().getUserId());
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_id", userId);
                    bundle.putBoolean("isMySelf", isMySelf);
                    IntentUtils.startActivity(activity, UserInfoActivity.class, bundle);
                }

            }
        });

        // Starts the first load only after setAdapter, because the success callback in onRetry
        // calls adapter.setNewData.
        onRetry();

    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onRetry() {
        ApiRequests.getInstance().listRedPersons(new SimpleResultCallback<ResultBean<List<RedMan>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<RedMan>> result) {
                List<RedMan> data = result.getData();
                // A null payload leaves the current grid as it is, while an empty list clears it.
                // Only onSuccess is overridden, so failures get whatever SimpleResultCallback does
                // by default.
                if (data != null) {
                    adapter.setNewData(data);
                }
            }
        });
    }


    @OnClick(R.id.ll_search)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(),SearchActivity.class));
    }
}
