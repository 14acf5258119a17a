/*
 * Shows a paged list of the users that one user follows, and lets the viewer follow or unfollow
 * each of them from that user's row. loadFirstPage and loadNextPage share pageIndex and fill one
 * adapter: the adapter's load-more callback asks for later pages, and the empty and error views
 * restart from page one. When a follow button is tapped, the code calls the follow or cancel API
 * according to the row's status string. On success, updateAttentionView posts the row's object on
 * EventBus, rewrites its status and restyles the button. While the activity is registered,
 * updateAttention copies the state of posted Attention objects onto the rows with the same id.
 */
package com.solrera.biaoqu.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.ui.me.adapter.AttentioanListAdapter;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.view.CustomLoadMoreView;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListActivity extends BaseActivity {



    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private AttentioanListAdapter adapter;

    /**
     * These views are inflated once in initView and set as the adapter's empty view when needed;
     * their tip texts are rewritten before each showing to give the no-data or error reason.
     */
    private View emptyView,errorView;
    private TextView emptyTipText,errorTipText;
    /**
     * pageIndex starts at 1 and is shared by both loaders; pageSize 30 is both the request size
     * and the limit below which a page counts as the last one.
     */
    private int pageIndex = 1, pageSize = 30;
    /**
     * The user whose follow list is fetched, read from the "userId" extra, with -1 when that extra
     * is absent.
     */
    private int userId;
    private boolean isMySelf;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        userId =  bundle.getInt("userId", -1);
        isMySelf =  bundle.getBoolean("isMySelf", false);
        if (isMySelf){
            mTvTitle.setText(getResources().getString(R.string.my_attention));
        }else{
            mTvTitle.setText(getResources().getString(R.string.ta_attention));
        }
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        // The adapter starts with no data; items arrive later through setNewData and addData.
        adapter = new AttentioanListAdapter(null);
        // Inflated against the recycler view's parent for its layout params but not attached; the
        // adapter shows it only while it holds no items, and a tap on it restarts from page one.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        emptyTipText = emptyView.findViewById(R.id.tv_empty_tip);
        emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        errorView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        errorTipText = errorView.findViewById(R.id.tv_err_tip);
        errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the list reaches its end while load-more is still on;
        // loadMoreComplete keeps it on and loadMoreEnd turns it off.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, mRecyclerview);
        loadFirstPage();
    }

    /**
     * Opens the tapped user's profile, passing the row's id as "user_id", with isMySelf true only
     * when that id equals the signed-in user's id.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            List<Attention> data = adapter.getData();
            Attention attention = data.get(position);
            int id = attention.getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", id);
            bundle.putBoolean("isMySelf", UserSession.getInstance().getUserId() == id);
            IntentUtils.startActivity(context, UserInfoActivity.class, bundle);
        }
    };

    /**
     * Handles taps on a row's follow button. The tapped view is kept so that the success callback
     * can restyle that same button, and the row object is kept so its status can be rewritten;
     * only a successful request changes either.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
            final int id = view.getId();
            final TextView textView = (TextView) view;
            // Follow and cancel come in pairs: following turns "0" into 1 and "2" into 3,
            // cancelling turns "1" into 0 and "3" into 2, and any other status does nothing.
            if (id == R.id.tv_is_attention) {
                final Attention attention = (Attention) adapter.getData().get(position);
                final Integer attentionId = attention.getId();
                if (attention.getAttentionStatus() == null){
                    //数据有错，不处理
                    return;
                }
                if (attention.getAttentionStatus().equals("0")) { //该用户未被关注，点击无效果的时候，关注，关注之后变“已关注”
                    ApiRequests.getInstance().attentionUser(attentionId, new SimpleResultCallback<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            updateAttentionView(attention,1, textView);
                        }
                    });
                } else if (attention.getAttentionStatus().equals("1")) { //该用户被关注，点击之后，取消关注
                    ApiRequests.getInstance().cancelAttention(attentionId, new SimpleResultCallback<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            updateAttentionView(attention,0, textView);
                        }
                    });
                }else if (attention.getAttentionStatus().equals("2")) { //该用户未关注，被关注，点击无变化时，点击关注，关注后变为相互关注
                    ApiRequests.getInstance().attentionUser(attentionId, new SimpleResultCallback<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            updateAttentionView(attention,3, textView);
                        }
                    });
                }else if (attention.getAttentionStatus().equals("3")) {//相互关注，点击时，取消关注，取消后变为 关注你的人
                    ApiRequests.getInstance().cancelAttention(attentionId, new SimpleResultCallback<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            updateAttentionView(attention,2, textView);
                        }
                    });
                }
            }
        }
    };

    //关注操作成功后：先发布该对象通知订阅者，再改状态并按状态刷新按钮显示
    private void updateAttentionView(Attention attention, int status, TextView textView) {
        // The posted object is the adapter's own row item, so this activity's updateAttention also
        // receives it and matches that same row by id.
        EventBus.getDefault().post(attention);
        attention.setAttentionStatus(String.valueOf(status));
        // Statuses 0 and 2 look the same (add text, unfollowed background) because in both the
        // viewer does not follow; 1 and 3 share the followed background but differ in text; any
        // other value falls back to the add look.
        if (status == 0) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        } else if (status == 1) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_attentioned));
        }else if (status == 2) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        }else if (status == 3) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_attentioned));
        }else{
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        }
    }

    /**
     * Restarts the list: the counter goes back to 1, and the loading layout stands in as the empty
     * view until a callback replaces the data or the view.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        adapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        ApiRequests.getInstance().listFollowing(pageIndex, pageSize, userId, new SimpleResultCallback<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> listResultBean) {
                List<Attention> newData = listResultBean.getData();
                adapter.setNewData(newData);
                //没有数据时显示空布局；有数据但不足一页时，结束加载更多
                if (newData.size() == 0) {
                    emptyTipText.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    adapter.setEmptyView(emptyView);
                } else if (newData.size() > 0 && newData.size() < pageSize) {
                    // Passing false keeps the end-of-list footer visible instead of hiding it.
                    adapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onCodeError(Call call, int errCode, Exception e) {
                super.onCodeError(call, errCode, e);
                // The error code is formatted into the err_code text, and the tip is set before
                // the error view is shown; tapping that view calls loadFirstPage again.
                errorTipText.setText(String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errCode)));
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
                // The no_network text replaces any tip left from an earlier failure.
                errorTipText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                adapter.setEmptyView(errorView);
            }
        });
    }

    private void loadNextPage() {
        // The counter advances before the request is sent, so the page requested is one past the
        // last page received; a failure moves it back.
        pageIndex++;
        ApiRequests.getInstance().listFollowing(pageIndex, pageSize, userId, new SimpleResultCallback<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> listResultBean) {
                List<Attention> newData = listResultBean.getData();
                // An empty page appends nothing and ends load-more. If page 2 returns 30 items,
                // loadMoreComplete runs and page 3 is asked for next; 29 items or fewer are
                // appended and then end the list.
                if (newData.size() == 0) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.addData(newData);
                    if (newData.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onCodeError(Call call, int errCode, Exception e) {
                super.onCodeError(call, errCode, e);
                // Undoing the increment makes the next load-more ask for the same page again
                // instead of skipping it; loadMoreFail puts the footer into its failure state.
                pageIndex--;
                adapter.loadMoreFail();
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                super.onNetworkError(call, e);
                pageIndex--;
                adapter.loadMoreFail();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void afterBind() {
        // Registration lets updateAttention receive posted Attention objects; it stays in effect
        // until onDestroy unregisters the activity.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread, so rows can be changed and redrawn directly. Each row whose id
     * equals the event's non-null id takes the event's getIsAttention value as its status and is
     * redrawn; an event with a null id, or an empty list, changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAttention(Attention attention){
        if (ObjectUtil.isNotEmpty(adapter.getData())){
            List<Attention> attentionList = adapter.getData();
            for (int i = 0; i < attentionList.size(); i++){
                if (attention.getId() != null && attention.getId().equals(attentionList.get(i).getId())) {
                    attentionList.get(i).setAttentionStatus(attention.getIsAttention());
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }
}
