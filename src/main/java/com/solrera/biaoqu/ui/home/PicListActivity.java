/*
 * Shows a two-column grid of pictures for the typeId passed in the launching intent, and reloads
 * the whole list from the server each time onRetry runs. initData reads the title and typeId
 * extras, builds the grid and its PicListAdapter, then calls onRetry for the first load. onRetry
 * moves the adapter's empty view between the base class's loading, empty and error views,
 * depending on how the request ends. Four EventBus subscriptions, live between afterInit and
 * onDestroy, each start the same full reload. Tapping a cell opens PicPreViewActivity on the whole
 * list.
 */
package com.solrera.biaoqu.ui.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.BaseRevActivity;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.entity.EventAttion;
import com.solrera.biaoqu.entity.EventComment;
import com.solrera.biaoqu.entity.EventShared;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.entity.PreviewBean;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.home.adapter.PicListAdapter;
import com.solrera.biaoqu.ui.preview.PicPreViewActivity;
import com.solrera.biaoqu.view.CustomLoadMoreView;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片展示 grid
 */
public class PicListActivity extends BaseRevActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Stays null when the intent has no extras. It falls back to the literal "title" only when
     * extras exist but lack the key.
     */
    private String title;
    /**
     * Null when absent, and passed to the request unchanged.
     */
    private String typeId;
    /**
     * Reset to 1 on every reload in onRetry.
     */
    private int page = 1;
    /**
     * Threshold for deciding that a single response already holds every result.
     */
    private int pageSize = 15;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private PicListAdapter picListAdapter;

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "title");
            typeId = bundle.getString("typeId", null);
        }
        // With no extras, title is null and the header shows empty text.
        mTvTitle.setText(title);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        // The grid's own size does not depend on its contents, so RecyclerView can skip
        // re-measuring when the adapter changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with no rows. Rows arrive only through setNewData in onRetry.
        picListAdapter = new PicListAdapter(null);
        mRecyclerView.setAdapter(picListAdapter);
        picListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole list goes to the preview, not just the tapped item, so the preview can
                // move between pictures. The position is sent both inside PreviewBean and as the
                // separate currentPosition extra.
                List dataList = adapter.getData();
                Bundle bundle1 = new Bundle();
                PreviewBean previewBean = new PreviewBean(position, dataList);
                bundle1.putParcelable("previewBean", previewBean);
                bundle1.putInt("currentPosition", position);
                IntentUtils.startActivity(context, PicPreViewActivity.class, bundle1);
            }
        });

        //加载更多样式
        picListAdapter.setLoadMoreView(new CustomLoadMoreView());

        // The first load goes through the same path as a retry.
        onRetry();
    }

    @Override
    protected void onRetry() {
        // Returns early when called before initData has created the adapter.
        if (picListAdapter == null) {
            return;
        }
        // Clearing the rows first lets the loading view, set as the empty view next, actually
        // show.
        picListAdapter.setNewData(null);
        page = 1;
        picListAdapter.setEmptyView(loadingView);
        ApiRequests.getInstance().listGirlImages(typeId, new SimpleResultCallback<ResultBean<List<Pic>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Pic>> resultBean) {
                List<Pic> picList = resultBean.getData();
                // A null list and an empty list both end on the empty view with the no_data text.
                if (picList != null) {
                    picListAdapter.setNewData(picList);
                    if (picList.size() == 0) {
                        emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        picListAdapter.setEmptyView(emptyView);
                    } else {
                        // For example, 9 pictures is below 15, so loadMoreEnd tells the adapter
                        // there is no further page. With 15 pictures there is no call, and
                        // load-more stays active.
                        if (picList.size() < pageSize) {
                            //不足一页 禁用上拉加载
                            picListAdapter.loadMoreEnd(false);
                        }
                    }
                } else {
                    emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    picListAdapter.setEmptyView(emptyView);
                }
            }

            @Override
            protected void onCodeError(Call call, int responseCode, Exception e) {
                // The base callback runs first, then the error view replaces the loading view.
                super.onCodeError(call, responseCode, e);
                // The response code is formatted into the err_code string as text, for example 404
                // becomes "404".
                String errTip = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(responseCode));
                errorTipText.setText(errTip);
                picListAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                super.onNetworkError(call, e);
                errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                picListAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                errorTipText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                picListAdapter.setEmptyView(errorView);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Any Pic posted on the default bus triggers a full reload. MAIN delivery is needed because
     * onRetry touches adapter views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Pic pic) {
        onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventAttion eventAttion) {
        onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventShared eventShared) {
        onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventComment eventComment) {
        onRetry();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Paired with unregister in onDestroy. EventBus rejects registering the same subscriber
        // twice, so this must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grid_preview;
    }
}
