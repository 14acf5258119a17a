/*
 * Lays out chosen image paths as 100dp tiles, followed by one trailing add tile. getItemCount is
 * paths.size() + 1, and getItemViewType gives the last slot the add type. Each image tile loads
 * its path as a GIF and has a cancel icon. Tapping it removes that path from the shared list and
 * refreshes every row. The add tile shrinks to zero size and hides once its position reaches
 * maxCount. A listener set through setOnItemClickListener is attached only during binding, so rows
 * already bound pick it up on their next bind.
 */
package com.solrera.biaoqu.ui.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrera.biaoqu.R;

import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids: 0 is the trailing add tile, 1 is an ordinary image tile.
     */
    private static int TYPE_ADD = 0;
    private static int TYPE_COMMON = 1;
    /**
     * The caller's list is kept as given, so removals from the cancel icon change that same list.
     */
    private List<String> paths;
    private Context context;
    private LayoutInflater inflater;
    private int maxCount;

    private OnItemClickListener onItemClickListener;

    public SelectedImageAdapter(Context context, List<String> paths, int maxCount) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ADD) {
            holder = new AddImageViewHolder(inflater.inflate(R.layout.item_album_selected_add, parent, false));
        } else {
            holder = new SelectedImageViewHolder(inflater.inflate(R.layout.item_album_selected_common, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The size is reset on every bind because a recycled add tile may have been shrunk to 0;
        // without this it would stay invisible.
        params.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(100);
        params.height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(100);
        View itemView = null;
        if (holder instanceof AddImageViewHolder) {
            AddImageViewHolder addHolder = (AddImageViewHolder) holder;
            // The add tile sits at position paths.size(). With maxCount 9 it shows for eight paths
            // (8 < 9) and hides for nine (9 >= 9).
            if (position >= maxCount) {
                params.width = 0;
                params.height = 0;
                addHolder.itemView.setVisibility(View.GONE);

            } else {
                addHolder.itemView.setVisibility(View.VISIBLE);
                itemView = addHolder.itemView;
            }
        } else if (holder instanceof SelectedImageViewHolder) {

            // Image tiles fill positions 0 to paths.size() - 1, so this index is always within the
            // list.
            String path = paths.get(position);
            // glide加载图片
            Glide.with(context).asGif().load(path).into(((SelectedImageViewHolder) holder).image);
            itemView = holder.itemView;
            ((SelectedImageViewHolder) holder).cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除数据
                    paths.remove(position);
                    // A full refresh is used because removing one path shifts every later tile and
                    // the add tile's position.
                    notifyDataSetChanged();
                }
            });
        }
        // A hidden add tile has a null itemView here, so it gets no click listener.
        if (onItemClickListener != null && itemView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition reports where the row is laid out at click time, not the
                    // position captured at bind.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot one past the last path is the add tile; an empty list yields a single add
        // tile at position 0.
        if (position == paths.size()) {

            return TYPE_ADD;
        }
        return TYPE_COMMON;
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the add tile.
        return paths.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 普通的view
     */
    public static class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView cancelView;

        public SelectedImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_gif);
            cancelView = view.findViewById(R.id.iv_cancel);
        }
    }

    /**
     * 添加图片的view
     */
    public static class AddImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView addIcon;

        public AddImageViewHolder(View view) {
            super(view);
            addIcon = view.findViewById(R.id.iv_add);
        }
    }
}
