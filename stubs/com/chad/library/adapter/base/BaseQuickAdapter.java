// Stands in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library.adapter.base),
// which no registry serves: a working RecyclerView adapter over a list, with one header row, an
// empty view shown while the list is empty, a load-more footer, item, child and long clicks, and
// full-span special rows in grid and staggered layouts. Written from the app's callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library adapter, it keeps a single header view that is the row itself rather than a
 * header layout, and it has no footer views, no item load animations and no default load-more
 * view, so the footer only appears after setLoadMoreView.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x00100111;
    private static final int EMPTY_VIEW = 0x00100555;
    private static final int LOADING_VIEW = 0x00100222;

    /**
     * The RecyclerView's context, set when the first row is created, so it is valid in convert.
     */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;

    private View headerView;
    private boolean headAndEmpty;
    /**
     * Holds whatever setEmptyView was last given; it is a row only while the data is empty.
     */
    private FrameLayout emptyLayout;

    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = true;
    private boolean nextLoadEnable = true;
    private boolean loadEndGone;
    private boolean loading;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private RecyclerView recyclerView;
    private GridLayoutManager.SpanSizeLookup spanLookup;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Binds one data row; called with the item at the row's data index.
     */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    /**
     * Keeps the given list itself (null becomes a new empty list) and starts load-more afresh.
     */
    public void setNewData(@Nullable List<T> data) {
        // The library's setNewData also turns load more back on; here a prior
        // setEnableLoadMore(false) stays in force.
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadEndGone = false;
            loading = false;
            if (loadMoreView != null) {
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        boolean wasEmpty = data.isEmpty();
        data.add(position, item);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getHeaderCount());
        }
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = data.isEmpty();
        int start = data.size();
        data.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderCount(), newData.size());
        }
    }

    /**
     * The library also notifies a range change for the rows after the removed one; here only the
     * removal is notified, or a full change when the list becomes empty.
     */
    public void remove(int position) {
        data.remove(position);
        if (data.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderCount());
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The item at this data index, or null outside the list.
     */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    // ---- header and empty view ----

    /**
     * Puts the view in the header row, at adapter position 0.
     */
    public int setHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
        return 0;
    }

    /**
     * Whether the header stays while the empty view shows. There are no footer views here, so
     * the second flag has nothing to act on.
     */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    /**
     * Shows this view as the only row while the data is empty. Its layout width and height, when
     * it has them, size the row; otherwise the row fills the list.
     */
    public void setEmptyView(View emptyView) {
        boolean created = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            created = true;
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        if (params != null) {
            ViewGroup.LayoutParams own = emptyLayout.getLayoutParams();
            own.width = params.width;
            own.height = params.height;
            emptyLayout.setLayoutParams(own);
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        if (created) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * Turns the load-more footer on: when it is bound, the listener is asked for the next page.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // The library also sets load more enabled again at this point; this stub leaves the
        // setEnableLoadMore flag as it was.
        loadMoreListener = listener;
        nextLoadEnable = true;
        loadEndGone = false;
        loading = false;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreCount();
        loadMoreEnable = enable;
        if (before != getLoadMoreCount()) {
            notifyDataSetChanged();
        }
    }

    /**
     * The page asked for has arrived; the footer asks again the next time it is bound.
     */
    public void loadMoreComplete() {
        if (getLoadMoreCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = true;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMorePosition());
    }

    /**
     * No more pages: the footer shows its no-more view, or goes away when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = false;
        loadEndGone = gone;
        if (gone) {
            notifyItemRemoved(getLoadMorePosition());
        } else {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMorePosition());
        }
    }

    /**
     * The page failed: the footer shows its failed view, and a tap on it asks again.
     */
    public void loadMoreFail() {
        if (getLoadMoreCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMorePosition());
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    // ---- rows ----

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean isEmptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    private int getLoadMoreCount() {
        // A null loadMoreView means no footer here, while the library falls back to its
        // SimpleLoadMoreView.
        if (loadMoreListener == null || loadMoreView == null || !loadMoreEnable) {
            return 0;
        }
        if (!nextLoadEnable && loadEndGone) {
            return 0;
        }
        return data.isEmpty() ? 0 : 1;
    }

    private int getLoadMorePosition() {
        return getHeaderCount() + data.size();
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return (headAndEmpty ? getHeaderCount() : 0) + 1;
        }
        return getHeaderCount() + data.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return position == 0 && headAndEmpty && headerView != null ? HEADER_VIEW : EMPTY_VIEW;
        }
        if (position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        return position - getHeaderCount() < data.size() ? ITEM_VIEW : LOADING_VIEW;
    }

    private static boolean isSpecialRow(int viewType) {
        return viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final BaseViewHolder holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = new BaseViewHolder(detached(headerView));
                break;
            case EMPTY_VIEW:
                holder = new BaseViewHolder(detached(emptyLayout));
                break;
            case LOADING_VIEW:
                holder = new BaseViewHolder(LayoutInflater.from(mContext)
                        .inflate(loadMoreView.getLayoutId(), parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getLoadMorePosition());
                        }
                    }
                });
                break;
            default:
                holder = new BaseViewHolder(LayoutInflater.from(mContext)
                        .inflate(layoutResId, parent, false));
                // Every data row gets click and long-click listeners and checks for a listener on
                // each click, whereas the library attaches them only when a listener is already
                // set as the row is created.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getDataPosition(holder);
                        if (position >= 0 && onItemClickListener != null) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getDataPosition(holder);
                        return position >= 0 && onItemLongClickListener != null
                                && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                    }
                });
                break;
        }
        holder.adapter = this;
        return (K) holder;
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                autoLoadMore();
                loadMoreView.convert(holder);
                break;
            default:
                convert(holder, getItem(position - getHeaderCount()));
                break;
        }
    }

    /**
     * The footer has come into view: unless a page is already on its way, or the footer shows
     * failed or no-more, ask the listener for the next page (posted, as the list is mid-layout).
     */
    private void autoLoadMore() {
        if (loading || loadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        loading = true;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        final RequestLoadMoreListener listener = loadMoreListener;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        });
    }

    /**
     * The row's index in the data, with the header taken off; -1 when it has none.
     */
    private int getDataPosition(BaseViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        position -= getHeaderCount();
        return position < data.size() ? position : -1;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = getDataPosition(holder);
        if (position >= 0 && onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        spanSpecialRows(recyclerView);
    }

    /**
     * In a grid, the header, empty and load-more rows take the whole width.
     */
    private void spanSpecialRows(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        // The library swaps in its own lookup, giving data rows one span or the adapter's own span
        // lookup; this stub keeps the lookup the manager already had for data rows.
        final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
        if (previous == spanLookup) {
            return;
        }
        spanLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSpecialRow(getItemViewType(position))
                        ? grid.getSpanCount() : previous.getSpanSize(position);
            }
        };
        grid.setSpanSizeLookup(spanLookup);
    }

    /**
     * In a staggered grid, the header, empty and load-more rows take the whole width.
     */
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (isSpecialRow(holder.getItemViewType())
                && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
