/*
 * Shows emoji results for a keyword, received under "keyWord", in a four-column grid. initData
 * reads the keyword, sets the title, installs the adapter and its tap handler, then calls onRetry.
 * onRetry shows loadingView as the adapter's empty view and calls listClownImages. Depending on
 * which callback fires, it then swaps in the data, the no-data view or the error view. A tap first
 * requires a login, then opens either a single emoji detail or a group screen based on the item's
 * group type. loadingView, emptyView, errorView and their tip texts are inherited.
 */
package com.solrera.biaoqu.ui.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.Hotspot;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.home.EmojiDetailActivity;
import com.solrera.biaoqu.ui.home.EmojiGroupAcyivity;
import com.solrera.biaoqu.ui.home.adapter.HotspotAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

public class SearchEmojiResultActivity extends BaseRevActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Stays empty when the intent carries no extras.
     */
    private String keyWord = "";
    private HotspotAdapter hotspotAdapter;
    private GridLayoutManager layoutManager;

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            keyWord = extras.getString("keyWord");
        }
        // The title is the keyword followed by a fixed suffix.
        mTvTitle.setText(keyWord + " 相关表情包");
        // Starts with no data; onRetry fills it.
        hotspotAdapter = new HotspotAdapter(null);
        layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(hotspotAdapter);
        hotspotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<Hotspot> data = adapter.getData();
                Hotspot hotspot = data.get(position);
                // When requireLogin returns false, the tap is ignored and no screen opens.
                if (!UserSession.getInstance().requireLogin(activity)) {
                    return;
                }
                // A group type of 0 opens EmojiDetailActivity; any other value opens
                // EmojiGroupAcyivity.
                if (hotspot.getGroupType()==0) {
                    // Copies seven fields one by one into a new Emoji, sent as the Parcelable
                    // "picDetail". Fields that are not copied keep Emoji's defaults.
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
                }else {
                    // The group screen gets id, creator, randomStr and description as separate
                    // extras rather than as one object.
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", hotspot.getId());
                    bundle.putInt("createBy", hotspot.getCreateby());
                    bundle.putString("randomStr", hotspot.getRandomStr());
                    bundle.putString("description", hotspot.getDescription());
                    IntentUtils.startActivity(context, EmojiGroupAcyivity.class, bundle);
                }
            }
        });
        // Must come after hotspotAdapter is assigned, because onRetry calls setEmptyView on it at
        // once.
        onRetry();

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onRetry() {
        // The empty view is shown only while the adapter has no items, so the loading view appears
        // on a first load or a retry that starts from an empty list.
        hotspotAdapter.setEmptyView(loadingView);
        ApiRequests.getInstance().listClownImages(null, keyWord, new SimpleResultCallback<ResultBean<List<Hotspot>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Hotspot>> result) {
                List<Hotspot> data = result.getData();
                // A null payload and an empty list both end on the no-data view. For an empty
                // list, setNewData first clears the rows, and then emptyView replaces the loading
                // view.
                if (data != null) {
                    hotspotAdapter.setNewData(data);
                    if (data.size() == 0) {
                        emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        hotspotAdapter.setEmptyView(emptyView);
                    }
                } else {
                    emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    hotspotAdapter.setEmptyView(emptyView);
                }
            }

            @Override
            protected void onCodeError(Call call, int errCode, Exception exception) {
                // Base handling runs first, then the error view takes the loading view's place.
                super.onCodeError(call, errCode, exception);
                // Puts the numeric code as text into the err_code format; for example, code 500
                // fills the placeholder with "500".
                String errorText = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errCode));
                errorTipText.setText(errorText);
                hotspotAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNetworkError(Call call, IOException exception) {
                super.onNetworkError(call, exception);
                errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                // Network failures and the no-network case below share errorView and differ only
                // in the tip text.
                hotspotAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                errorTipText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                hotspotAdapter.setEmptyView(errorView);
            }
        });
    }
}
