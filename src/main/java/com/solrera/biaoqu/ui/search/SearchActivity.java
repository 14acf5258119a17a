/*
 * Search screen with a text box, a list of recent searches read from SearchHistoryDao, and a fixed
 * grid of hot words. Tapping a history or hot item copies its name into the box and remembers the
 * item in selectedItem. The tv_temp button then saves that item to history through refreshHistory
 * and opens SearchEmojiResultActivity, passing the trimmed box text as "keyWord". The keyboard's
 * search action saves typed text to history directly. A text watcher labels tv_temp "search" while
 * the box has text and "cancel" while it is empty, and onViewClicked reads that label to decide
 * what a click does.
 */
package com.solrera.biaoqu.ui.search;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.database.SearchHistoryDao;
import com.solrera.biaoqu.entity.SearchItem;
import com.solrera.biaoqu.ui.search.adapter.HistorySearchAdapter;
import com.solrera.biaoqu.ui.search.adapter.HotSearchAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.KeyboardUtil;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.widget.NoScrollGridLayoutManager;
import com.solrera.biaoqu.widget.NoScrollStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.history_search_recycle)
    RecyclerView mHistorySearchRecycleView;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    @BindView(R.id.hot_search_recycle)
    RecyclerView mHotSearchRecycleView;
    @BindView(R.id.search_ui)
    NestedScrollView mSearchUi;
    /**
     * Mirrors the last name placed in the box, whether by an item tap or a keyboard search.
     */
    private String keyword;
    private HistorySearchAdapter historyAdapter;
    /**
     * Fixed hot words, turned in this order into SearchItems with an empty second field.
     */
    private String[] hotWords = {"放假啦","恶魔缠身","吃鸡","王者荣耀","晚上好","天竺少女","鄂尔多斯","心心相印","茕茕孑立","沆瀣一气","踽踽独行"};
    /**
     * The history or hot item tapped last. refreshHistory saves it only while the box text still
     * equals its name exactly, so editing the box after the tap keeps it from being saved.
     */
    private SearchItem selectedItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads recent history directly on this thread before the list is built; the returned list
        // becomes the adapter's initial data.
        List<SearchItem> searchItems = SearchHistoryDao.getInstance().queryRecent();
        // A single-column grid, so history appears as one vertical list; scrolling inside this
        // list is turned off.
        NoScrollGridLayoutManager historyLayoutManager = new NoScrollGridLayoutManager(this,1);
        historyLayoutManager.setScrollEnabled(false);
        historyAdapter = new HistorySearchAdapter(searchItems);
        mHistorySearchRecycleView.setLayoutManager(historyLayoutManager);
        mHistorySearchRecycleView.setAdapter(historyAdapter);
        //历史记录点击
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SearchItem> data = adapter.getData();
                SearchItem item = data.get(position);
                // Setting the text fires the TextWatcher below, which switches tv_temp to "search"
                // whenever the name is non-empty.
                keyword = item.getName();
                mEtSearch.setText(keyword);
                selectedItem = item;
            }

        });
        //删除历史
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cancel :
                        // After the delete, the whole list is reloaded from the DAO rather than
                        // one row being removed locally, so order and count follow queryRecent.
                        SearchHistoryDao.getInstance().delete((SearchItem) adapter.getItem(position));
                        historyAdapter.setNewData(SearchHistoryDao.getInstance().queryRecent());
                }
            }
        });

        // With HORIZONTAL orientation, the span count of 3 gives three rows, and the hot words
        // flow across columns. For example, the eleven words fill the three rows in turn, and each
        // cell can have its own width.
        NoScrollStaggeredGridLayoutManager hotLayoutManager = new NoScrollStaggeredGridLayoutManager(3,StaggeredGridLayoutManager.HORIZONTAL);
        hotLayoutManager.setScrollEnabled(false);
        List<SearchItem> list = new ArrayList<>();
        for (int i=0;i<hotWords.length;i++) {
            list.add(new SearchItem(hotWords[i],""));
        }
        HotSearchAdapter hotSearchAdapter = new HotSearchAdapter(list);
        mHotSearchRecycleView.setLayoutManager(hotLayoutManager);
        mHotSearchRecycleView.setAdapter(hotSearchAdapter);
        //热搜点击
        hotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SearchItem> data = adapter.getData();
                SearchItem item = data.get(position);
                keyword = item.getName();
                mEtSearch.setText(keyword);
                selectedItem = item;
            }
        });

        // Called after both adapters exist, so the editor and text listeners start working on a
        // fully built screen.
        setupSearchListeners();

    }

    /**
     * Delete followed by insert keeps a single stored row for the chosen item and writes it again
     * as a new insert, while the box still holds its name. Typed text that was never picked from a
     * list is not stored here.
     */
    private void refreshHistory() {
        // The match uses the raw, untrimmed box text. For example, a picked name followed by an
        // added trailing space does not match, so nothing is written, although the list is still
        // reloaded.
        if (selectedItem!=null && selectedItem.getName().equals(mEtSearch.getText().toString())) {
            SearchHistoryDao.getInstance().delete(selectedItem);
            SearchHistoryDao.getInstance().insert(selectedItem);
        }
        List<SearchItem> searchItems = SearchHistoryDao.getInstance().queryRecent();
        // Guards the reload for the case where initData has not yet assigned historyAdapter.
        if (historyAdapter!=null) {
            historyAdapter.setNewData(searchItems);
        }
    }

    @OnClick({R.id.tv_temp,R.id.rl_search, R.id.tv_change})
    public void onViewClicked(View view) {
        // Only tv_temp acts; clicks on tv_change and rl_search reach this method but fall through
        // their empty cases.
        switch (view.getId()) {
            case R.id.tv_change :
                break;
            case R.id.rl_search :
                break;
            case R.id.tv_temp:
                // With an empty box, a "cancel" label closes the screen, and any other label shows
                // the empty-search toast; in both cases nothing is searched.
                if (ObjectUtil.isEmpty(mEtSearch.getText().toString())) {
                     if (mTvTemp.getText().equals(BaseApplication.getAppResources().getString(R.string.cancel))) {
                         finish();
                     }else {
                         ToastUtil.show(BaseApplication.getAppResources().getString(R.string.search_empty));
                     }
                   return;
                }

                if (mTvTemp.getText().equals(BaseApplication.getAppResources().getString(R.string.cancel))) {
                   if (ObjectUtil.isNotEmpty(mEtSearch.getText().toString())) {
                       mEtSearch.setText(null);
                   }else {
                       mTvTemp.setText(BaseApplication.getAppResources().getString(R.string.search));
                   }
                }else {
                    // Switches the label to "cancel" before launching, so on return to this screen
                    // the query is still in the box and a click clears it.
                    mTvTemp.setText(BaseApplication.getAppResources().getString(R.string.cancel));
                    refreshHistory();
                    Bundle bundle = new Bundle();
                    // The result screen gets the trimmed text, while refreshHistory compares
                    // against the untrimmed text.
                    bundle.putString("keyWord",mEtSearch.getText().toString().trim());
                    IntentUtils.startActivity(context,SearchEmojiResultActivity.class,bundle);
                }
                break;
        }
    }

    private void setupSearchListeners() {

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed (true); returning false for any other action
                // leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ObjectUtil.isEmpty(mEtSearch.getText().toString())) {
                        ToastUtil.show(BaseApplication.getAppResources().getString(R.string.search_empty));
                    }else {
                        // Inserts a fresh item without the delete step used in refreshHistory.
                        // This path neither reloads the visible history list nor opens the result
                        // screen.
                        SearchItem searchItem = new SearchItem(mEtSearch.getText().toString(),"");
                        SearchHistoryDao.getInstance().insert(searchItem);
                        KeyboardUtil.hideKeyboard(mEtSearch,context);
                        keyword = mEtSearch.getText().toString();
                    }
                    return true;
                }
                return false;
            }

        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text sets the label to "search" and an empty box sets it to "cancel"; text
                // set by item taps passes through here too.
                if (s.length()!=0) {
                    mTvTemp.setText(BaseApplication.getAppResources().getString(R.string.search));
                }else {
                    mTvTemp.setText(BaseApplication.getAppResources().getString(R.string.cancel));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
