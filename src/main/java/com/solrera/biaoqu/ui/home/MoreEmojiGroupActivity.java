/*
 * Shows the full list of hot groups in a 4-column grid under a fixed title, with a back button
 * that finishes the activity. initData sets up the adapter and the tap routing, then calls onRetry
 * for the first load. onRetry swaps the loading, empty and error views and their tip TextViews,
 * all taken from BaseRevActivity, in as the adapter's empty view, depending on how the request
 * ends. Unlike the home header, no 8-item cap is applied here. Taps pass the same login check and
 * group-type routing as the home screen.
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
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.Hotspot;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.home.adapter.HotspotAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

public class MoreEmojiGroupActivity extends BaseRevActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private HotspotAdapter hotspotAdapter;
    private GridLayoutManager layoutManager;

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText("热门表情包");
        hotspotAdapter = new HotspotAdapter(null);
        layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(hotspotAdapter);

        // Group type 0 opens the single-item detail screen with an Emoji copied from the row under
        // "picDetail"; other types open the group screen with id, createBy, randomStr and
        // description. All of this happens only when requireLogin returns true.
        hotspotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Hotspot hotspot = (Hotspot) adapter.getData().get(position);
                if (UserSession.getInstance().requireLogin(activity)) {
                    if (hotspot.getGroupType() == 0) {
                        Emoji emoji = new Emoji();
                        emoji.setUserIcoUrl(hotspot.getUserIcoUrl());
                        emoji.setUrl(hotspot.getUrl());
                        emoji.setId(hotspot.getId());
                        emoji.setCreateby(hotspot.getCreateby());
                        emoji.setDescription(hotspot.getDescription());
                        emoji.setNickName(hotspot.getNickName());
                        emoji.setTitle(hotspot.getTitle());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("picDetail", emoji);
                        IntentUtils.startActivity(context, EmojiDetailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", hotspot.getId());
                        bundle.putInt("createBy", hotspot.getCreateby());
                        bundle.putString("randomStr", hotspot.getRandomStr());
                        bundle.putString("description", hotspot.getDescription());
                        IntentUtils.startActivity(context, EmojiGroupAcyivity.class, bundle);
                    }
                }
            }
        });

        // The first load uses the same method as a retry, so both paths show the loading view
        // first.
        onRetry();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_more_emoji_group;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onRetry() {
        // The loading view is set as the empty view, so it appears only while the adapter has no
        // rows.
        hotspotAdapter.setEmptyView(loadingView);
        ApiRequests.getInstance().listHotspot(new SimpleResultCallback<ResultBean<List<Hotspot>>>() {

            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                List<Hotspot> list = (List<Hotspot>) result.getData();

                // A null list and an empty list both show the base class's empty view. Any
                // non-empty list is shown in full.
                if (list != null) {
                    hotspotAdapter.setNewData(list);
                    if (list.size() == 0) {
                        emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        hotspotAdapter.setEmptyView(emptyView);
                    }
                } else {
                    emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    hotspotAdapter.setEmptyView(emptyView);
                }

            }

            @Override
            protected void onCodeError(Call call, int code, Exception exception) {
                super.onCodeError(call, code, exception);
                // The err_code format string is filled with the status code as text, for example
                // "404" for code 404.
                String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                errorTipText.setText(errMsg);
                hotspotAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNetworkError(Call call, IOException exception) {
                super.onNetworkError(call, exception);
                errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                hotspotAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                // Uses the same error view as a failed request, with the no-network tip instead.
                errorTipText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                hotspotAdapter.setEmptyView(errorView);
            }
        });
    }
}
