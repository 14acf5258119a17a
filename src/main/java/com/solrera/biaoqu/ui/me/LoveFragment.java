/*
 * Lists, in a three-column grid, the pictures that listPraisedGirls returns for the "user_id"
 * argument, and opens a previewer at the tapped picture. Each onRetry empties the grid, shows the
 * loading view inherited from StateViewFragment and sends one request. It then shows the rows, the
 * empty view or the error view, and posts a LoveCount with the number of rows that came back. Four
 * subscriptions (Pic, EventAttion, EventShared, EventComment) rerun onRetry, so any of them
 * reloads the list, and the registration in initData is paired with the unregister in onDestroy.
 */
package com.solrera.biaoqu.ui.me;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.StateViewFragment;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.entity.EventAttion;
import com.solrera.biaoqu.entity.EventComment;
import com.solrera.biaoqu.entity.EventShared;
import com.solrera.biaoqu.entity.LoveCount;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.entity.PreviewBean;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.me.adapter.LoveAdapter;
import com.solrera.biaoqu.ui.preview.PicPreViewActivity;
import com.solrera.biaoqu.view.CustomLoadMoreView;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveFragment extends StateViewFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;


    private LoveAdapter picAdapter;

    private int pageIndex = 1;
    /**
     * Serves only as the threshold below which load-more is ended.
     */
    private int pageSize = 15;
    /**
     * Stays null without arguments; it is then sent as null and carried in each LoveCount.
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
            userId = bundle.getString("user_id", null);
        }
        // initAdapter must come first, because onRetry returns at once while picAdapter is null.
        initAdapter();
        onRetry();
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);

        picAdapter = new LoveAdapter(null);
        mRecyclerview.setAdapter(picAdapter);
        picAdapter.setLoadMoreView(new CustomLoadMoreView());

        // The previewer gets the full list and the tapped index inside PreviewBean, and the index
        // again under "currentPosition".
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Pic> pics = adapter.getData();
                Bundle bundle = new Bundle();
                bundle.putParcelable("previewBean", new PreviewBean(position, pics));
                bundle.putInt("currentPosition", position);
                IntentUtils.startActivity(activity, PicPreViewActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onRetry() {

        if (picAdapter == null) {
            return;
        }

        // Emptying the rows first lets the loading view show, because the adapter displays its
        // empty view only while it has no rows.
        picAdapter.setNewData(null);
        pageIndex = 1;
        picAdapter.setEmptyView(loadingView);

        ApiRequests.getInstance().listPraisedGirls(userId, new SimpleResultCallback<ResultBean<List<Pic>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Pic>> listResultBean) {
                List<Pic> pics = listResultBean.getData();

                // A null list ends in the same empty view as an empty one, with a LoveCount of 0.
                if (pics != null) {
                    picAdapter.setNewData(pics);
                    // Fewer than 15 items close load-more; every list gives its size as LoveCount,
                    // for example 6 items a LoveCount of 6.
                    if (pics.size() == 0) {
                        emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        picAdapter.setEmptyView(emptyView);
                    } else if (pics.size() < pageSize) {
                        picAdapter.loadMoreEnd(false);
                    }
                    EventBus.getDefault().post(new LoveCount(userId, pics.size()));
                } else {
                    emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    picAdapter.setEmptyView(emptyView);

                    EventBus.getDefault().post(new LoveCount(userId, 0));
                }
            }

            // These two handlers skip the base callback, while onNoNetwork calls it; each shows
            // the error view with its own message.
            @Override
            protected void onNetworkError(Call call, IOException e) {
                errorTipView.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                picAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onCodeError(Call call, int statusCode, Exception responseException) {
                // The status code fills the err_code format; a code of 404 shows that text with
                // "404" in it.
                errorTipView.setText(String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(statusCode)));
                picAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                errorTipView.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                picAdapter.setEmptyView(errorView);
            }
        });
    }

    /**
     * EventBus matches the overload by event type, and every one reloads the full list without
     * reading the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Pic event) {
        onRetry();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventAttion event) {
        onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventShared event) {
        onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventComment event) {
        onRetry();
    }


    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData; the unregister in onDestroy ends delivery to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int getLayoutId() {
        // This is the same layout that IssueFragment uses.
        return R.layout.fragment_me_issue;
    }

}
