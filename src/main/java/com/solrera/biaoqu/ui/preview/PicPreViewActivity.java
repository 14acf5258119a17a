/*
 * Shows a list of pictures as full-screen pages in a vertical RecyclerView that snaps one item at
 * a time. It reads the list and a starting index from the intent extras, builds the layout
 * manager, snap helper and adapter in that order, then jumps to the starting page. The back icon
 * closes the screen.
 */
package com.solrera.biaoqu.ui.preview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.entity.PreviewBean;
import com.solrera.biaoqu.ui.preview.adapter.PicPreviewAdapter;
import com.solrera.biaoqu.widget.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PicPreViewActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerviewPreView;

    private MyLinearLayoutManager layoutManager;
    private PicPreviewAdapter adapter;
    private List<Pic> pics;
    /**
     * Starting page, 0 unless the extras supply one.
     */
    private int position = 0;
    private PagerSnapHelper snapHelper;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_preview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PreviewBean previewBean = bundle.getParcelable("previewBean");
            // Bundle.getInt returns 0 when currentPosition is absent, so the pager then opens at
            // the first picture.
            position = bundle.getInt("currentPosition");
            pics = previewBean.getList();
        } else {
            // With no extras the pager starts empty.
            pics = new ArrayList<>();
        }

        layoutManager = new MyLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerviewPreView.setHasFixedSize(true);
        mRecyclerviewPreView.setLayoutManager(layoutManager);

        snapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles each fling on a single item, giving page-by-page swiping.
        snapHelper.attachToRecyclerView(mRecyclerviewPreView);
        adapter = new PicPreviewAdapter(this, this, pics);
        mRecyclerviewPreView.setAdapter(adapter);

        // This runs after the adapter is set, so the target index exists in the list; it jumps
        // there without animation.
        mRecyclerviewPreView.scrollToPosition(position);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
