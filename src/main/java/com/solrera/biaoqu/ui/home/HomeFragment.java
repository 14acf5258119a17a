/*
 * Builds the home screen: a 4-column grid of recommended items loaded page by page, topped by a
 * header that holds category shortcuts and a 4-column grid of at most 8 hot groups. initViews
 * prepares the reusable empty and error views, builds the header (which starts the hot-group
 * request), wires load-more and item taps, and then loads the first recommended page. The two
 * grids load on their own, each showing a loading view first and then its rows, an empty view or
 * an error view whose tip text is set just before it is shown. Taps in either grid pass the same
 * login check and open either a single-item detail screen or a group screen, chosen by group type.
 * The page field is state shared by loadRecommended and loadMoreRecommended.
 */
package com.solrera.biaoqu.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.BaseFragment;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.Hotspot;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.home.adapter.HotspotAdapter;
import com.solrera.biaoqu.ui.search.SearchActivity;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.view.CustomLoadMoreView;
import com.solrera.biaoqu.view.NoScrollRecyclerView;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.like_recyclerView)
    RecyclerView mLikeRecyclerView;
    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    /**
     * Found inside the header in createHeaderView, so it stays null until the header has been
     * built.
     */
    NoScrollRecyclerView hotspotRecyclerView;
    /**
     * Empty and error views for the recommended grid, inflated once in initViews and reused on
     * every reload; only their tip text changes between uses.
     */
    private View emptyView;
    private TextView emptyTip;
    private TextView errTip;
    /**
     * Counterparts for the hot-group grid in the header, inflated in createHeaderView against that
     * grid's parent.
     */
    private View hotspotEmptyView;
    private TextView hotspotEmptyTip;
    private View hotspotErrorView;
    private TextView hotspotErrTip;
    private View errorView;

    /**
     * Both grids use HotspotAdapter and start with null data; rows arrive through setNewData or
     * addData once a request returns.
     */
    private HotspotAdapter likeAdapter, hotspotAdapter;

    private GridLayoutManager likeLayoutManager, hotspotLayoutManager;

    /**
     * Page index for listRecommended, starting at 1. loadRecommended resets it to 1, and
     * loadMoreRecommended raises it before each request.
     */
    private int page = 1;

    /**
     * A page with fewer rows than this is taken as the last one. For example, 20 rows keep
     * load-more active, while 13 rows end it.
     */
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Inflating with attachToRoot false only borrows the parent's layout params; the adapter
        // decides where the view appears once it is set as the empty view.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mLikeRecyclerView.getParent(), false);
        emptyTip = emptyView.findViewById(R.id.tv_empty_tip);
        emptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mLikeRecyclerView.getParent(), false);
        errTip = errorView.findViewById(R.id.tv_err_tip);
        errTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        likeAdapter = new HotspotAdapter(null);
        // With both flags true the header stays visible while the grid shows its loading, empty or
        // error view, so the shortcuts and hot groups remain on screen even when the recommended
        // list fails.
        likeAdapter.setHeaderFooterEmpty(true, true);
        // The header must exist before loadRecommended runs. Building it also starts the hot-group
        // request.
        likeAdapter.setHeaderView(createHeaderView());
        likeLayoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
        mLikeRecyclerView.setLayoutManager(likeLayoutManager);
        mLikeRecyclerView.setAdapter(likeAdapter);
        // Tapping the error view reloads from page 1 rather than repeating the page that failed.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRecommended();
            }
        });

        likeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is tied to mLikeRecyclerView, and each trigger fetches the next page through
        // loadMoreRecommended.
        likeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreRecommended();
            }
        }, mLikeRecyclerView);

        likeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Hotspot hotspot = (Hotspot) adapter.getData().get(position);
                // Navigation happens only when requireLogin returns true; otherwise the tap does
                // nothing further here.
                if (UserSession.getInstance().requireLogin(getActivity())) {
                    // Group type 0 opens a single-item detail screen, and any other value opens
                    // the group screen.
                    if (hotspot.getGroupType() == 0) {
                        // The detail screen receives an Emoji parcelable under "picDetail", so the
                        // needed Hotspot fields are copied one by one into a new Emoji.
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
                        IntentUtils.startActivity(activity, EmojiDetailActivity.class, bundle);
                    } else {
                        // The group screen gets only these four values, under the keys "id",
                        // "createBy", "randomStr" and "description".
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", hotspot.getId());
                        bundle.putInt("createBy", hotspot.getCreateby());
                        bundle.putString("randomStr", hotspot.getRandomStr());
                        bundle.putString("description", hotspot.getDescription());
                        IntentUtils.startActivity(activity, EmojiGroupAcyivity.class, bundle);
                    }
                }

            }
        });
        loadRecommended();
    }

    private View createHeaderView() {
        // Inflated against mLlParent for layout params only; the caller attaches the result to
        // likeAdapter as its header.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.home_header, mLlParent, false);
        headerView.findViewById(R.id.ll_openMore).setOnClickListener(this);
        headerView.findViewById(R.id.gaoqingbizi).setOnClickListener(this);
        headerView.findViewById(R.id.biaoqingduanju).setOnClickListener(this);
        headerView.findViewById(R.id.quanshenbiaoqing).setOnClickListener(this);
        headerView.findViewById(R.id.shenpeitu).setOnClickListener(this);
        headerView.findViewById(R.id.gaoxiao).setOnClickListener(this);
        hotspotRecyclerView = headerView.findViewById(R.id.hotspot_recyclerView);

        // These views are sized against the header grid's parent and are shown as hotspotAdapter's
        // empty view while the header is on screen.
        hotspotEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) hotspotRecyclerView.getParent(), false);
        hotspotEmptyTip = hotspotEmptyView.findViewById(R.id.tv_empty_tip);
        hotspotEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        hotspotErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) hotspotRecyclerView.getParent(), false);
        hotspotErrTip = hotspotErrorView.findViewById(R.id.tv_err_tip);
        hotspotErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));


        hotspotAdapter = new HotspotAdapter(null);
        hotspotLayoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
        hotspotRecyclerView.setLayoutManager(hotspotLayoutManager);
        hotspotRecyclerView.setAdapter(hotspotAdapter);

        // Same routing as the recommended grid, but here the login check runs before the row is
        // read from the adapter.
        hotspotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UserSession.getInstance().requireLogin(getActivity())) {
                    Hotspot hotspot = (Hotspot) adapter.getData().get(position);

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
                        IntentUtils.startActivity(activity, EmojiDetailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", hotspot.getId());
                        bundle.putInt("createBy", hotspot.getCreateby());
                        bundle.putString("randomStr", hotspot.getRandomStr());
                        bundle.putString("description", hotspot.getDescription());
                        IntentUtils.startActivity(activity, EmojiGroupAcyivity.class, bundle);
                    }
                }
            }
        });

        // The request starts before the header is attached. Its callbacks touch only
        // hotspotAdapter and the header's tip views, and these already exist at this point.
        loadTopHotspots();
        return headerView;
    }

    private void loadRecommended() {
        // A reload always starts over: page goes back to 1, and the old rows are cleared so that
        // the loading view can show.
        page = 1;
        likeAdapter.setNewData(null);
        likeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mLikeRecyclerView.getParent());
        ApiRequests.getInstance().listRecommended(page, pageSize, new SimpleResultCallback<ResultBean<List<Hotspot>>>() {

            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                // The callback receives a raw ResultBean, so the data is cast back to the list
                // type the request was declared with.
                List<Hotspot> list = (List<Hotspot>) result.getData();
                likeAdapter.setNewData(list);

                // With pageSize 20, a full page of 20 leaves load-more active, 13 rows call
                // loadMoreEnd(false) so no further page is requested, and 0 rows or null show the
                // empty view.
                if (list != null) {
                    if (list.size() == 0) {
                        errTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        likeAdapter.setEmptyView(emptyView);
                    } else if (list.size() < pageSize) {
                        likeAdapter.loadMoreEnd(false);
                    }
                } else {
                    errTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    likeAdapter.setEmptyView(emptyView);
                }
            }

            @Override
            protected void onCodeError(Call call, int code, Exception exception) {
                super.onCodeError(call, code, exception);
                // The err_code resource is a format string that is filled with the status code as
                // text, so code 500 is inserted as "500".
                String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                errTip.setText(errMsg);
                likeAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNetworkError(Call call, IOException exception) {
                super.onNetworkError(call, exception);
                errTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                likeAdapter.setEmptyView(errorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                // Same error view as a failed request, but with the no-network tip.
                errTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                likeAdapter.setEmptyView(errorView);
            }
        });
    }

    /**
     * page is raised before the request, so it already holds the number being fetched when the
     * callback runs; a failure lowers it again.
     */
    private void loadMoreRecommended() {
        page++;
        ApiRequests.getInstance().listRecommended(page, pageSize, new SimpleResultCallback<ResultBean<List<Hotspot>>>() {

            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                // Rows are added to the existing list rather than replacing it, so earlier pages
                // stay visible.
                List<Hotspot> list = (List<Hotspot>) result.getData();

                // An empty or null page adds no rows and just ends load-more.
                if (list == null || list.size() == 0) {
                    likeAdapter.loadMoreEnd(false);
                } else {
                    likeAdapter.addData(list);
                    // For example, with pageSize 20 a page of 20 calls loadMoreComplete so that
                    // the next page can load, while a page of 7 calls loadMoreEnd.
                    if (list.size() < pageSize) {
                        likeAdapter.loadMoreEnd(false);
                    } else {
                        likeAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onCodeError(Call call, int code, Exception exception) {
                super.onCodeError(call, code, exception);
                // Stepping page back means the next load-more asks for the same page again. For
                // example, if page 3 fails, page returns to 2, and the retry requests 3.
                page--;
                likeAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkError(Call call, IOException exception) {
                super.onNetworkError(call, exception);
                page--;
                likeAdapter.loadMoreFail();
            }
        });
    }

    private void loadTopHotspots() {
        // Clearing the rows first lets the loading view show while the request runs.
        hotspotAdapter.setNewData(null);
        hotspotAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) hotspotRecyclerView.getParent());
        ApiRequests.getInstance().listHotspot(new SimpleResultCallback<ResultBean<List<Hotspot>>>() {

            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                List<Hotspot> list = (List<Hotspot>) result.getData();

                // A null list and an empty list both end on the empty view. For longer lists, 12
                // groups show only the first 8, while 5 groups show all 5.
                if (list != null) {
                    // the header shows at most 8 groups
                    if (list.size() > 8) {
                        // subList returns a view backed by the received list, and that view is
                        // what the adapter keeps.
                        list = list.subList(0, 8);
                    }
                    hotspotAdapter.setNewData(list);
                    if (list.size() == 0) {
                        hotspotEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        hotspotAdapter.setEmptyView(hotspotEmptyView);
                    }
                } else {
                    hotspotEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    hotspotAdapter.setEmptyView(hotspotEmptyView);
                }

            }

            @Override
            protected void onCodeError(Call call, int code, Exception exception) {
                super.onCodeError(call, code, exception);
                // Same status-code message as the recommended grid, but shown in the header's own
                // error view.
                String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                hotspotErrTip.setText(errMsg);
                hotspotAdapter.setEmptyView(hotspotErrorView);
            }

            @Override
            protected void onNetworkError(Call call, IOException exception) {
                super.onNetworkError(call, exception);
                hotspotErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                hotspotAdapter.setEmptyView(hotspotErrorView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                hotspotErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                hotspotAdapter.setEmptyView(hotspotErrorView);
            }
        });
    }

    /**
     * Bound through the view binding to the search bar only; the id check repeats that binding.
     */
    @OnClick(R.id.ll_search)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }

    /**
     * Handles the header shortcuts registered in createHeaderView. ll_openMore opens the full
     * hot-group list with no extras, and each other shortcut passes a fixed title and typeId
     * string to its list screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_openMore:
                IntentUtils.startActivity(activity, MoreEmojiGroupActivity.class);
                break;
            case R.id.gaoqingbizi:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "高清壁纸");
                bundle1.putString("typeId", "2");
                IntentUtils.startActivity(activity, PicListActivity.class, bundle1);
                break;
            case R.id.biaoqingduanju:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "表情短剧");
                bundle2.putString("typeId", "5");
                IntentUtils.startActivity(activity, EmojiListActivity.class, bundle2);
                break;
            case R.id.quanshenbiaoqing:
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", "全身表情");
                bundle3.putString("typeId", "3");
                IntentUtils.startActivity(activity, EmojiQuanShenActivity.class, bundle3);
                break;
            case R.id.shenpeitu:
                Bundle bundle4 = new Bundle();
                bundle4.putString("title", "神配图");
                bundle4.putString("typeId", "1");
                IntentUtils.startActivity(activity, PicListActivity.class, bundle4);
                break;
            case R.id.gaoxiao:
                Bundle bundle5 = new Bundle();
                bundle5.putString("title", "搞笑");
                bundle5.putString("typeId", "5");
                IntentUtils.startActivity(activity, EmojiListActivity.class, bundle5);
                break;
        }
    }

}
