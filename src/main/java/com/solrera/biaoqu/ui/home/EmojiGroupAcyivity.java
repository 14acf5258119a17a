/*
 * Lists the emojis of one group in a three-column grid, with actions to open any emoji or save the
 * group's cover image. initData reads the group id, creator, randomStr and description from the
 * extras, sets up the adapter and calls loadData. The loadData callback fills the grid and records
 * the first emoji's URL as coverUrl. A child click on an item opens EmojiDetailActivity with that
 * Emoji under "picDetail", the key that activity reads. Saving goes through startDownLoad, which
 * is gated by the storage permission under request code 127 and retried from onPermissionsGranted.
 */
package com.solrera.biaoqu.ui.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.DownloadTask;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.storage.StoragePaths;
import com.solrera.biaoqu.ui.home.adapter.EmojiGroupAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.AppSettingsDialog;

public class EmojiGroupAcyivity extends BaseActivity implements PermissionCallbacks {
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_all_gif_title)
    TextView mTvAllGifTitle;
    @BindView(R.id.iv_load)
    ImageView mIvLoad;
    @BindView(R.id.ll_collection)
    LinearLayout mLlCollection;
    @BindView(R.id.ll_down_load)
    LinearLayout mLlDownLoad;

    private EmojiGroupAdapter adapter;
    /**
     * createBy and randomStr are the query arguments for listClownImageGroup, while groupId is
     * sent only by startDownLoad.
     */
    private int createBy;
    private String randomStr;
    private String description;
    private int groupId;
    /**
     * Taken from the first item of a non-empty loaded list and null until then; startDownLoad
     * returns early while it is empty.
     */
    private String coverUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_gif;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Without extras the ids stay 0 and the strings null; the titles are then set from a
            // null description, and the list request still goes out with those values.
            groupId = bundle.getInt("id");
            createBy = bundle.getInt("createBy");
            randomStr = bundle.getString("randomStr");
            description = bundle.getString("description");
        }
        mTvTitle.setText(description);
        mTvAllGifTitle.setText(description);
        // The adapter starts with no data, and loadData later supplies the list through
        // setNewData.
        adapter = new EmojiGroupAdapter(null);
        // Three columns, scrolling vertically and not reversed.
        GridLayoutManager manager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        // This tells RecyclerView that adapter changes never change the list's own size, so it can
        // skip a relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the Emoji passed on is the one
                // shown in the tapped cell.
                Emoji emoji = (Emoji) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("picDetail",emoji);
                IntentUtils.startActivity(context, EmojiDetailActivity.class,bundle);
            }
        });
        loadData();
    }

    private void loadData(){
        ApiRequests.getInstance().listClownImageGroup(createBy, randomStr, new SimpleResultCallback<ResultBean<List<Emoji>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Emoji>> data) {
                List<Emoji> emojis = data.getData();
                // setNewData replaces the whole list, so a second load would drop the earlier
                // items instead of appending to them.
                adapter.setNewData(emojis);
                // A null or empty result leaves coverUrl unchanged, so the download button does
                // nothing until a non-empty load arrives.
                if (emojis != null && !emojis.isEmpty()) {
                    coverUrl = emojis.get(0).getUrl();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_collection, R.id.ll_down_load})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_collection:
                ToastUtil.show("收藏");
                break;
            case R.id.ll_down_load:
                startDownLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Saves only coverUrl, the first emoji of the loaded list, and not every image in the group.
     * It follows the same steps as the single-emoji screen but sends groupId to
     * downloadClownImage.
     */
    private void startDownLoad() {
        if (checkStoragePermission()){
            if (ObjectUtil.isEmpty(coverUrl))
                return;
            // For example "x/y/cover.gif" gives "/cover.gif"; the slash is kept and the name is
            // appended to photoDir.
            String saveName = coverUrl.substring(coverUrl.lastIndexOf('/'));
            final String savePath = StoragePaths.photoDir + saveName;
            final File file = new File(savePath);
            // An existing file is treated as already saved: only the success toast is shown, with
            // no download and no report.
            if (file.exists()) {
                ToastUtil.show(BaseApplication.getAppResources().getString(R.string.save_emoji_to_camera));
                return;
            }
            DownloadTask.DownloadListener listener = new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadFinished(String result) {
                    // Success is reported only when the task's result equals savePath, and only
                    // then is the media scanner told about the file.
                    if (!TextUtils.isEmpty(savePath) && savePath.equals(result)) {
                        ToastUtil.show(BaseApplication.getAppResources().getString(R.string.save_emoji_to_camera));
                        Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        activity.sendBroadcast(intent);
                    }
                }
            };
            // If starting the task throws, the exception is only printed and the report request
            // still follows.
            try {
                new DownloadTask(savePath,listener,activity).execute(coverUrl);
            }catch (Exception e){
                e.printStackTrace();
            }
            ApiRequests.getInstance().downloadClownImage(groupId, new SimpleResultCallback<ResultBean>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean data) {

                }

                @Override
                protected void onCodeError(Call call, int code, Exception exception) {

                }

                @Override
                protected void onNetworkError(Call call, IOException exception) {

                }
            });
        }else {
            // The code 127 must match the check in onPermissionsGranted so that a grant retries
            // the download.
            EasyPermissions.requestPermissions(this,getString(R.string.rationale_storage),127,storagePermissions);
        }
    }

    private boolean checkStoragePermission(){
        return EasyPermissions.hasPermissions(this, storagePermissions);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions sees the result only through this forward, and then calls back
        // onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 127) {
            startDownLoad();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when the user has blocked further prompts; an ordinary
        // denial leaves the screen unchanged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
