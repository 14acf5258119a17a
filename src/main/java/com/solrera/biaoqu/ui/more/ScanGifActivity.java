/*
 * Lets the user pick GIF images found on the device and returns their file paths to the caller.
 * initData reads the "isSingle" and "maxCount" extras, sets the title and state tips, and builds a
 * three-column grid with a ScanGifAdapter; it then starts the scan through onRetry. onRetry clears
 * the list, shows loadingView, and runs a GifScanTask whose listener either fills the adapter or
 * shows emptyView. Tapping tv_sure collects the paths of the adapter's selected items into the
 * "selectedGif" extra and finishes with RESULT_OK.
 */
package com.solrera.biaoqu.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseRevActivity;
import com.solrera.biaoqu.net.GifScanTask;
import com.solrera.biaoqu.entity.GifResult;
import com.solrera.biaoqu.ui.more.adapter.ScanGifAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScanGifActivity extends BaseRevActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private boolean single;
    private int maxCount;
    private ScanGifAdapter adapter;

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras. Missing keys fall back to single false and maxCount 1, and
        // both values are only passed on to ScanGifAdapter.
        single = extras.getBoolean("isSingle", false);
        maxCount = extras.getInt("maxCount", 1);
        mTvTitle.setText(getResources().getString(R.string.selected_gif));
        setEmptyTip("抱歉！没有搜索到GIF图片。");
        setTip("正在扫描手机中得到GIF图片...");
        setErrorTip("抱歉！没有搜索到GIF图片。");
        GridLayoutManager manager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with no data; onRetry fills it once the scan reports back.
        adapter = new ScanGifAdapter(null, single, maxCount);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // onRetry returns at once while adapter is null, so this call has to come after the
        // adapter is created for the scan to start.
        onRetry();
    }

    @Override
    protected void onRetry() {
        if (adapter == null)
            return;
        // Clearing the data first lets the adapter show the loadingView empty view while the scan
        // runs, since BaseQuickAdapter shows its empty view only when it has no items.
        adapter.setNewData(null);
        adapter.setEmptyView(loadingView);
        // A null result and an empty list both end in emptyView; any non-empty list replaces the
        // adapter's data with the scan results.
        GifScanTask gifScanTask = new GifScanTask(context, new GifScanTask.GifScanListener() {
            @Override
            public void onGifsLoaded(List<GifResult> results) {
                if (results != null) {
                    if (results.size() > 0) {
                        for (int i = 0; i < results.size(); i++) {
                            adapter.setNewData(results);
                        }
                    } else {
                        adapter.setEmptyView(emptyView);
                    }
                } else {
                    adapter.setEmptyView(emptyView);
                }
            }
        });
        gifScanTask.execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_gif;
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                if (adapter != null) {
                    // Only a non-empty selection produces a result; with nothing selected the tap
                    // leaves the screen open. For example, two selected GIFs yield a two-element
                    // "selectedGif" list in the order getSelectedItems returns them.
                    List<GifResult> gifResults = adapter.getSelectedItems();
                    if (gifResults != null && gifResults.size() > 0) {
                        ArrayList<String> selectedPaths = new ArrayList<>();
                        for (int i = 0; i < gifResults.size(); i++) {
                            selectedPaths.add(gifResults.get(i).getPath());
                        }
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("selectedGif", selectedPaths);
                        // Leaving through iv_back calls finish without setResult, so the caller
                        // then receives RESULT_CANCELED and no paths.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            default:
                break;
        }
    }
}
