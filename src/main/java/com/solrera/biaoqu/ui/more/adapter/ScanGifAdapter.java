/*
 * Shows GIF results as tappable tiles loaded with Glide, and tracks which ones the user has
 * picked. Each bind attaches a click handler to the tile. The handler either deselects the item,
 * replaces the whole selection in single-select mode, or adds the item in multi-select mode unless
 * maxCount is reached. Selection is kept in two places that the click handler and clearSelection
 * keep in step: each GifResult's selected flag and the selectedItems list. The check overlay is
 * drawn from the flag.
 */
package com.solrera.biaoqu.ui.more.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.GifResult;
import com.solrera.biaoqu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanGifAdapter

        extends BaseQuickAdapter {
    /**
     * Items in the order they were tapped; membership checks go through List.contains and remove,
     * so they depend on GifResult.equals.
     */
    private ArrayList<GifResult> selectedItems = new ArrayList<>();
    private boolean singleSelect;
    private int maxCount;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The adapter is raw-typed, so each item is cast here; an item of another type in the data
        // would throw ClassCastException.
        bindItem(holder, (GifResult) item);
    }

    /**
     * A maxCount of zero or less means no limit. The limit is only checked when singleSelect is
     * false.
     */
    public ScanGifAdapter(@Nullable List<GifResult> data, boolean singleSelect, int maxCount) {
        super(R.layout.item_scan_gif, data);
        this.singleSelect = singleSelect;
        this.maxCount = maxCount;
    }

    protected void bindItem(BaseViewHolder holder, final GifResult gif) {
        ImageView img = holder.getView(R.id.iv_emoji);

        // The default picture is shown while Glide is still fetching the GIF.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_pic_default);

        if (gif != null) {

            Glide.with(mContext)
                    .asGif()
                    .load(gif.getPath())
                    .apply(options)
                    .into(img);
        }
        RelativeLayout itemContainer = holder.getView(R.id.ll_item);
        RelativeLayout checkContainer = holder.getView(R.id.rl_selected);
        // The listener is replaced on every bind and captures this bind's gif, so a recycled view
        // always toggles the item it currently shows.
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already selected item deselects it in either mode, and the limit is
                // not consulted.
                if (selectedItems.contains(gif)) {
                    gif.setSelected(false);
                    // 从选中图片list中删除他
                    selectedItems.remove(gif);
                    // 设置当前点击false
                    notifyItemChanged(holder.getAdapterPosition());
                } else {
                    // When singleSelect is true, any earlier pick is dropped first, so at most one
                    // item stays selected. The full refresh is needed because other rows' check
                    // marks may have changed.
                    if (singleSelect) {
                        // 只保留当前这一项
                        clearSelection();
                        selectedItems.add(gif);
                        gif.setSelected(true);
                        notifyDataSetChanged();

                    } else if (maxCount > 0 && selectedItems.size() >= maxCount) {
                        // Example: with maxCount 9 and nine items selected, a tenth tap only shows
                        // this toast and changes nothing.
                        ToastUtil.show("最多选择" + maxCount + "张图片");
                    } else {
                        gif.setSelected(true);
                        selectedItems.add(gif);
                        // getAdapterPosition is read at click time, so it reflects the row's
                        // current position rather than the one at bind time.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                }
            }
        });
        // Both branches are needed because views are recycled; a reused row must drop the overlay
        // left by its previous item.
        if (gif.isSelected()) {
            checkContainer.setVisibility(View.VISIBLE);
        } else {
            checkContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 清楚之前的选中的项
     */

    private void clearSelection() {
        // Resets the flag on every item in the data, not only those in selectedItems, so no stale
        // check marks remain.
        for (int i = 0; i < getData().size(); i++) {
            ((GifResult) getData().get(i)).setSelected(false);
        }
        selectedItems.clear();
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter this adapter's
     * selection.
     */
    public List<GifResult> getSelectedItems() {
        return selectedItems;
    }

}
