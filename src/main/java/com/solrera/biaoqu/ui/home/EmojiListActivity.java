/*
 * Shows one category of emoji, chosen by the "typeId" extra, in a three-column grid titled by the
 * "title" extra. initData reads the extras, builds the grid and the click handling, then calls
 * onRetry. onRetry clears the list, shows the loading view and asks ApiRequests.listClownImages
 * for the items. The callback then fills the adapter or swaps in the empty or error view. Those
 * views, their tip texts, context and activity all come from BaseRevActivity.
 */
package com.solrera.biaoqu.ui.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.BaseRevActivity;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.ui.home.adapter.EmojiListAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.view.CustomLoadMoreView;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

/**
 * 表情列表
 */
public class EmojiListActivity extends BaseRevActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private String title;
    private String typeId;
    private EmojiListAdapter adapter;
    /**
     * onRetry resets page to 1; the request itself is sent without it.
     */
    private int page = 1;
    /**
     * Marks the end of paging: a response with fewer than 15 items is treated as the last page.
     */
    private int pageSize = 15;

    @Override
    public int getLayoutId() {
        return R.layout.activity_emoji_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // With no extras at all, title and typeId both stay null, so the title view is blank and
        // the request goes out with a null typeId.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "title" is used only when the bundle exists but lacks that key.
            title = extras.getString("title", "title");
            typeId = extras.getString("typeId", null);
        }

        mTvTitle.setText(title);

        // Three equal columns that scroll vertically, not reversed.
        GridLayoutManager manager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        // Starts with no data; rows arrive later through setNewData in onRetry.
        adapter = new EmojiListAdapter(null);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Emoji emoji = (Emoji) adapter.getData().get(position);
                // Nothing opens unless requireLogin returns true.
                if (UserSession.getInstance().requireLogin(activity)) {
                    // groupType 0 passes the whole Emoji as a Parcelable to the detail screen; any
                    // other value opens the group screen with only the id, creator, random string
                    // and description.
                    if (emoji.getGroupType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("picDetail", emoji);
                        IntentUtils.startActivity(context, EmojiDetailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", emoji.getId());
                        bundle.putInt("createBy", emoji.getCreateby());
                        bundle.putString("randomStr", emoji.getRandomStr());
                        bundle.putString("description", emoji.getDescription());
                        IntentUtils.startActivity(context, EmojiGroupAcyivity.class, bundle);
                    }
                }
            }
        });

        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The first load runs through the same method BaseRevActivity calls for a retry, so
        // loading and reloading share one path.
        onRetry();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onRetry() {
        // onRetry can be reached before initData has built the adapter; without this guard the
        // calls below would throw a NullPointerException.
        if (adapter == null) {
            return;
        }
        // Clearing first leaves the loading view as the only content until the callback replaces
        // it.
        adapter.setNewData(null);
        page = 1;
        adapter.setEmptyView(loadingView);

        ApiRequests.getInstance().listClownImages(typeId, null, new SimpleResultCallback<ResultBean<List<Emoji>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Emoji>> result) {
                // A null list and an empty list both end on the empty view with the no_data text.
                List<Emoji> list = result.getData();
                if (list != null) {
                    adapter.setNewData(list);
                    if (list.size() == 0) {
                        emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        adapter.setEmptyView(emptyView);
                    } else {
                        // With 9 items, 9 < 15, so loadMoreEnd(false) stops further loading and
                        // keeps the end view visible; with 15 or more, load-more stays open.
                        if (list.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        }
                    }
                } else {
                    emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    adapter.setEmptyView(emptyView);
                }
            }

            @Override
            protected void onCodeError(Call call, int code, Exception e) {
                super.onCodeError(call, code, e);
                // err_code is a format pattern, and the numeric code is inserted as text, so code
                // 500 fills in "500".
                String err = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                errorTipText.setText(err);
                adapter.setEmptyView(errorView);
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                super.onNetworkError(call, e);
                errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                adapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                errorTipText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                adapter.setEmptyView(errorView);
            }
        });
    }

    /**
     * Bound to the back icon; closes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
