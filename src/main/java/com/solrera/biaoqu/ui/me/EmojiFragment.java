/*
 * Shows one user's uploaded emojis in a three-column grid, fetched as a single list for the
 * "user_id" argument. onRetry handles both the first load and every reload: it clears the grid,
 * shows the loading view, then shows the items or an empty or error view. After a successful load
 * it posts an EmojiCount with the user id and the item count. An UpLoadEmoji event triggers a full
 * reload, and a tap, once login is confirmed, opens the emoji's detail screen or its group screen.
 */
package com.solrera.biaoqu.ui.me;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.StateViewFragment;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.EmojiCount;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpLoadEmoji;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.ui.home.EmojiDetailActivity;
import com.solrera.biaoqu.ui.home.EmojiGroupAcyivity;
import com.solrera.biaoqu.ui.me.adapter.EmojiAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.view.CustomLoadMoreView;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传的表情列表
 */
public class EmojiFragment extends StateViewFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private EmojiAdapter adapter;
    /**
     * No load-more listener is set and the request carries no page, so a single list is fetched.
     * pageSize 15 only decides whether to end load-more.
     */
    private int pageIndex = 1, pageSize = 15;
    /**
     * Stays null when the fragment has no arguments, and is passed as it is to the request and to
     * each EmojiCount.
     */
    private String userId = null;
    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId =  bundle.getString("user_id", null);
        }
        initRecyclerView();
        // The first load runs only after initRecyclerView, because onRetry returns early while the
        // adapter is null.
        onRetry();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        adapter = new EmojiAdapter(null);
        mRecyclerview.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read before the login check; if requireLogin returns false, the tap
                // has no further effect here.
                Emoji emoji = (Emoji) adapter.getData().get(position);
                if (!UserSession.getInstance().requireLogin(getActivity())){
                    return;
                }
                // Group type 0 passes the whole Emoji as a Parcelable; any other value opens the
                // group screen with only the id, creator, random string and description.
                if (emoji.getGroupType() == 0) {//单个表情
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("picDetail", emoji);
                    IntentUtils.startActivity(activity, EmojiDetailActivity.class, bundle);
                } else {//组表情
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", emoji.getId());
                    bundle.putInt("createBy", emoji.getCreateby());
                    bundle.putString("randomStr", emoji.getRandomStr());
                    bundle.putString("description", emoji.getDescription());
                    IntentUtils.startActivity(activity, EmojiGroupAcyivity.class, bundle);
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_issue;
    }

    @Override
    protected void onRetry() {
        // Returns without loading if a call arrives before initRecyclerView has created the
        // adapter.
        if (adapter == null){
            return;
        }
        // Clearing the data first lets the loading view appear, since the adapter shows its empty
        // view only while it holds no items.
        adapter.setNewData(null);
        // The counter is reset, but no page number is sent with this request.
        pageIndex = 1;
        adapter.setEmptyView(loadingView);
        ApiRequests.getInstance().listUploadedClowns(userId, new SimpleResultCallback<ResultBean<List<Emoji>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Emoji>> listResultBean) {
                List<Emoji> newData = listResultBean.getData();
                // A null or empty list shows the empty view. A list of 1 to 14 items ends load-more.
                // Every list posts its size as EmojiCount.
                if (newData != null) {
                    adapter.setNewData(newData);
                    if (newData.size() == 0) {
                        emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        adapter.setEmptyView(emptyView);
                    } else if (newData.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    }
                    EventBus.getDefault().post(new EmojiCount(userId,newData.size()));
                } else {
                    emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    adapter.setEmptyView(emptyView);
                    EventBus.getDefault().post(new EmojiCount(userId,0));
                }
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                errorTipView.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                adapter.setEmptyView(errorView);
            }

            @Override
            protected void onCodeError(Call call, int errCode, Exception e) {
                // The error code is formatted into the err_code text before the error view
                // replaces the loading view.
                errorTipView.setText(String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errCode)));
                adapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                errorTipView.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                adapter.setEmptyView(errorView);
            }
        });
    }
    /**
     * Any UpLoadEmoji event, whatever it holds, reloads the whole list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upLoadPic(UpLoadEmoji upLoadEmoji) {
        onRetry();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered after the base setup and removed in onDestroy, so upLoadPic runs only during
        // that span.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
