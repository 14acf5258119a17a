/*
 * Shows the message tab: three entry rows (likes, comments, system) that each open MessageActivity
 * with a matching title, and a vertical list filled with three fixed sample MessageBean entries.
 * initViews runs the parent setup first, then builds the list, adapter and layout manager and
 * attaches them to the RecyclerView. getRecyclerView hands that same view to ListStateFragment.
 * onRetry does nothing.
 */
package com.solrera.biaoqu.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.ListStateFragment;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.entity.MessageBean;
import com.solrera.biaoqu.ui.message.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends ListStateFragment {

    @BindView(R.id.ll_message_like)
    LinearLayout mLlMessageLike;
    @BindView(R.id.ll_message_comment)
    LinearLayout mLlMessageComment;
    @BindView(R.id.ll_message_system)
    LinearLayout mLlMessageSystem;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Entries are fixed text and all use icon_default as their icon resource; nothing here
        // loads data from elsewhere.
        List<MessageBean> list = new ArrayList<>();
        list.add(new MessageBean(R.drawable.icon_default, "蓝宝石", "啊，啥？", "星期二"));
        list.add(new MessageBean(R.drawable.icon_default, "系统消息", "你已成功上传3张图片", "星期二"));
        list.add(new MessageBean(R.drawable.icon_default, "乡野印象", "你和乡野印象已成为好友", "2018-11-9"));
        // activity comes from ListStateFragment and serves as the context for the adapter, the
        // layout manager and the activity launches below.
        MessageAdapter adapter = new MessageAdapter(activity, list);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @OnClick({R.id.ll_message_like, R.id.ll_message_comment, R.id.ll_message_system})
    public void onViewClicked(View view) {
        // A fresh Bundle is built for each click and carries only "title", which MessageActivity
        // reads to set its header. For example, a tap on ll_message_comment opens MessageActivity
        // titled "评论通知".
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_message_like:
                bundle.putString("title", "点赞通知");
                IntentUtils.startActivity(activity, MessageActivity.class, bundle);
                break;
            case R.id.ll_message_comment:
                bundle.putString("title", "评论通知");
                IntentUtils.startActivity(activity, MessageActivity.class, bundle);
                break;
            case R.id.ll_message_system:
                bundle.putString("title", "系统通知");
                IntentUtils.startActivity(activity, MessageActivity.class, bundle);
                break;
            // The click binding lists only the three row ids above, so this branch is not reached
            // through it.
            default:
                break;
        }
    }

}
