/*
 * Shows a paged vertical list of one user's followers, with a follow or unfollow button on each
 * row. The intent extras pick the user and the title. initRecyclerView builds the adapter with its
 * empty and error views, then loadFans fetches page 1 of 30 rows; scrolling to the end calls
 * loadMoreFans for the next page, and pageIndex tracks the last page asked for. A row tap opens
 * that user's profile, and a button tap sends a follow or unfollow request; on success
 * updateAttentionButton changes the row's status and posts the row on the default EventBus, where
 * this activity's own updateSign hears it and reloads page 1.
 */
package com.solrera.biaoqu.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.me.adapter.FansListAdapter;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.view.CustomLoadMoreView;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansListActivity extends BaseActivity {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private TextView emptyTipText;

    private TextView errorTipText;

    private FansListAdapter fansAdapter;

    /**
     * 1-based number of the last page requested: loadFans sets it back to 1 and loadMoreFans moves
     * it up by one.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request, and also the end test: any page shorter than this ends
     * load-more.
     */
    private int pageSize = 30;
    /**
     * The adapter shows one of these two views in place of rows; tapping either reloads from page
     * 1.
     */
    private View emptyView;
    private View errorView;

    //用户的id
    private int userId;

    /**
     * Only picks the title; no request sends it.
     */
    private boolean isMySelf;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        // Falls back to -1 when "userId" is absent; getExtras returns null for an intent without
        // extras, so callers must supply them.
        userId = bundle.getInt("userId", -1);
        isMySelf = bundle.getBoolean("isMySelf", false);

        if (isMySelf) {
            mTvTitle.setText(getResources().getString(R.string.my_follower));
        } else {
            mTvTitle.setText(getResources().getString(R.string.ta_follower));
        }

        initRecyclerView();
    }

    private void initRecyclerView() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        // Starts with no data; loadFans fills it.
        fansAdapter = new FansListAdapter(null);

        // Inflated against the list's parent with attachToRoot false, so its layout params suit
        // that parent while the adapter, not the parent, holds the view.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFans();
            }
        });
        emptyTipText = emptyView.findViewById(R.id.tv_empty_tip);
        emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));


        errorView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFans();
            }
        });
        errorTipText = errorView.findViewById(R.id.tv_err_tip);
        errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));


        mRecyclerview.setAdapter(fansAdapter);
        fansAdapter.setOnItemChildClickListener(itemChildClickListener);
        fansAdapter.setOnItemClickListener(itemClickListener);
        fansAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing the RecyclerView lets the adapter call loadMoreFans when the user reaches the
        // last row, for as long as load-more has not been ended.
        fansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreFans();
            }
        }, mRecyclerview);

        // Runs last, so every listener and view is in place before the first response can arrive.
        loadFans();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the adapter's data list, whose items are Attention rows.
            Attention attention = (Attention) adapter.getData().get(position);

            Integer id = attention.getId();

            Bundle bundle = new Bundle();
            bundle.putInt("user_id", id);
            // The profile gets isMySelf true when the tapped follower is the signed-in user.
            bundle.putBoolean("isMySelf", UserSession.getInstance().getUserId() == id);


            IntentUtils.startActivity(context, UserInfoActivity.class, bundle);
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the follow button is handled; other child clicks do nothing.
            switch (view.getId()) {
                case R.id.tv_is_attention:

                    final Attention attention = (Attention) adapter.getData().get(position);
                    final Integer id = attention.getId();
                    // These locals are final so that the anonymous callbacks below can capture
                    // them.
                    final TextView textView = (TextView) view;

                    // Each of the four status strings sends one request: "0" and "2" send a
                    // follow, "1" and "3" an unfollow. Success moves 0 to 1, 1 to 0, 2 to 3 and 3
                    // to 2, and any other value sends nothing. The row changes only in onSuccess,
                    // so a failed request leaves the button as it was. Example: a row at "2" calls
                    // attentionUser and, once that succeeds, becomes "3" with the
                    // attentioned_eachother text.
                    if (attention.getAttentionStatus().equals("0")) {
                        //关注
                        ApiRequests.getInstance().attentionUser(id, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                updateAttentionButton(attention, 1, textView);
                            }
                        });
                    } else if (attention.getAttentionStatus().equals("1")) {
                        //取消关注
                        ApiRequests.getInstance().cancelAttention(id, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                updateAttentionButton(attention, 0, textView);
                            }
                        });
                    } else if (attention.getAttentionStatus().equals("2")) {
                        //关注
                        ApiRequests.getInstance().attentionUser(id, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                updateAttentionButton(attention, 3, textView);
                            }
                        });
                    } else if (attention.getAttentionStatus().equals("3")) {
                        //取消关注
                        ApiRequests.getInstance().cancelAttention(id, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                updateAttentionButton(attention, 2, textView);
                            }
                        });
                    }
                    break;

            }
        }
    };

    /**
     * Posts the row on the default EventBus first, then stores the new status as a string and
     * restyles the button. Values 0 and 2, and any unknown value, get the attention_add text on
     * the unattention background. Value 1 gets attentioned and 3 gets attentioned_eachother, both
     * on the attentioned background. This activity subscribes to Attention, so the post also
     * reaches updateSign and reloads page 1.
     */
    private void updateAttentionButton(Attention attention, int statu, TextView textView) {
        EventBus.getDefault().post(attention);
        attention.setAttentionStatus(String.valueOf(statu));
        if (statu == 0) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        } else if (statu == 1) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_attentioned));
        } else if (statu == 2) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        } else if (statu == 3) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_attentioned));
        } else {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        }
    }

    private void loadFans() {

        // Starts again at page 1, so the next loadMoreFans asks for page 2.
        pageIndex = 1;
        // The loading layout fills the list while the adapter has no rows, which covers the wait
        // for the first page.
        fansAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        ApiRequests.getInstance().listFollowers(pageIndex, pageSize, userId, new SimpleResultCallback<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> listResultBean) {

                List<Attention> attentions = listResultBean.getData();
                // Replaces any rows already shown, so a reload does not stack a second copy of the
                // list.
                fansAdapter.setNewData(attentions);

                // An empty first page brings in the empty view, and 1 to 29 rows end load-more at
                // once. Exactly 30 rows leave load-more on, so scrolling down asks for page 2. For
                // example, 12 followers end the list after one request.
                if (attentions.size() == 0) {
                    emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    fansAdapter.setEmptyView(emptyView);
                } else if (attentions.size() > 0 && attentions.size() < pageSize) {
                    fansAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onCodeError(Call call, int statusCode, Exception responseException) {
                // Each failure handler runs the base callback first, then swaps the error view in
                // for the loading view with a message for that kind of failure.
                super.onCodeError(call, statusCode, responseException);
                // Puts the status code into the err_code format; a code of 500 shows that text
                // with "500" in it.
                errorTipText.setText(String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(statusCode)));
                fansAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                super.onNetworkError(call, e);
                errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                fansAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                errorTipText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                fansAdapter.setEmptyView(errorView);
            }
        });
    }

    /**
     * Appends the next page. The index advances before the request is sent, and goes back when it
     * fails.
     */
    private void loadMoreFans() {
        pageIndex++;
        ApiRequests.getInstance().listFollowers(pageIndex, pageSize, userId, new SimpleResultCallback<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> listResultBean) {
                List<Attention> attentions = listResultBean.getData();
                // An empty page has nothing to append, so load-more ends. Otherwise the rows are
                // appended, a short page ends load-more and a full page of 30 re-arms it; for
                // example, page 2 with 30 rows lets the next scroll request page 3.
                if (attentions.size() == 0) {//没有数据
                    fansAdapter.loadMoreEnd(false);
                } else {
                    fansAdapter.addData(attentions);
                    if (attentions.size() < pageSize) {// 没有更多数据了
                        fansAdapter.loadMoreEnd(false);
                    } else {
                        fansAdapter.loadMoreComplete();
                    }

                }
            }

            @Override
            protected void onCodeError(Call call, int statusCode, Exception responseException) {
                super.onCodeError(call, statusCode, responseException);
                // loadMoreFail marks the footer as failed, and with the index stepped back the
                // next load-more asks for the same page number.
                pageIndex--;
                fansAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                super.onNetworkError(call, e);
                pageIndex--;
                fansAdapter.loadMoreFail();
            }
        });
    }


    /**
     * Bound to the back icon through the view binding class, which filters rapid repeat clicks.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


    @Override
    protected void afterBind() {
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity and keeps delivering to it.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any Attention posted on the default bus, from this screen's buttons or from elsewhere,
     * reloads page 1 on the main thread; the event's fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        loadFans();
    }

}
