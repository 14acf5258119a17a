/*
 * Lets the user pick up to six images into a three-column grid, name them as one group and upload
 * them. On confirm, each path goes to uploadClownImage, and every callback appends "1" or "0" to
 * uploadResults; successes also store a url/thumbnail pair in uploadedBeans. A background thread
 * polls those Vectors until every upload has reported. Only if all succeeded does submitEmojiGroup
 * send the pairs with the trimmed name to addClownImageGroup. The picker and the camera are gated
 * by EasyPermissions under request codes 112 and 111, and picked paths come back through
 * onActivityResult under request code 12.
 */
package com.solrera.biaoqu.ui.more;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpLoadEmoji;
import com.solrera.biaoqu.entity.UpLoadGroupBean;
import com.solrera.biaoqu.entity.UpLoadPic;
import com.solrera.biaoqu.ui.more.adapter.SelectedImageAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UpLoadEmojiGroupActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Built over selectedPaths in initRecycler; onActivityResult notifies it after appending
     * paths.
     */
    private SelectedImageAdapter picAdapter;
    /**
     * Paths in the order they were picked; both the grid and the upload loop read this list.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private int maxCount;
    /**
     * One entry per finished upload, "1" for success and "0" for failure, so its size counts the
     * uploads that have reported. Vector's synchronized methods let the callbacks append while the
     * polling thread reads.
     */
    private Vector<String> uploadResults;
    /**
     * Url and thumbnail pairs of the successful uploads, in the order their success callbacks ran.
     */
    private Vector<UpLoadGroupBean> uploadedBeans;
    /**
     * Asked for together under request code 111 before openCamera runs.
     */
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest
            .permission.WRITE_EXTERNAL_STORAGE};

    private ProgressDialog progressDialog;

    /**
     * Creates the dialog once and reuses it; the isShowing check keeps a second call from showing
     * it again.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("上传中...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already dismissed, so every outcome
     * path can call it.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_load_group;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecycler();
    }

    /**
     * Sets up the grid once, from initData, with a limit of six images.
     */
    private void initRecycler() {
        maxCount = 6;
        mTvTitle.setText("表情组上传");
        picAdapter = new SelectedImageAdapter(this, selectedPaths, maxCount);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new SelectedImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Positions 0 to size-1 are chosen images, and the cell right after them is the
                // add cell. With 2 images, tapping position 2 opens the picker, while tapping 0 or
                // 1 does nothing here.
                if (selectedPaths.size() == position) {
                    pickGifs();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                startUpload();
                break;
        }
    }

    /**
     * Returns at once when checkInput fails; otherwise the progress dialog stays up until the
     * polling thread or submitEmojiGroup's callbacks hide it.
     */
    private void startUpload() {
        if (checkInput()) {
            showProgress();
            // Fresh Vectors on each run, so a second tap of confirm starts its count from zero.
            uploadResults = new Vector<>();
            uploadedBeans=new Vector<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Starts one upload per selected path without waiting for any of them to
                    // finish.
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        ApiRequests.getInstance().uploadClownImage(selectedPaths.get(i), new SimpleResultCallback<ResultBean<UpLoadPic>>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean<UpLoadPic> upLoadPicResultBean) {
                                UpLoadPic upLoadPic = upLoadPicResultBean.getData();
                                UpLoadGroupBean upLoadGroupBean = new UpLoadGroupBean(upLoadPic.getUrl(), upLoadPic.getThumburl());
                                uploadedBeans.addElement(upLoadGroupBean);
                                uploadResults.addElement("1");
                            }

                            @Override
                            protected void onNetworkError(Call call, IOException e) {
                                uploadResults.addElement("0");

                            }

                            @Override
                            protected void onCodeError(Call call, int code, Exception e) {
                                uploadResults.addElement("0");
                            }

                            @Override
                            protected void onNoNetwork() {
                                uploadResults.addElement("0");
                            }
                        });
                    }
                    // Sleeps 200 ms between checks until the number of reported results equals the
                    // number of paths.
                    boolean isWating = true;
                    while (isWating) {
                        SystemClock.sleep(200);
                        int sum = 0;
                        if (uploadResults.size() == selectedPaths.size()) {       //全部上传完成
                            for (int i = 0; i < uploadResults.size(); i++) {
                                sum += Integer.parseInt(uploadResults.get(i));
                            }
                            // The sum equals the number of successes. With 3 paths and results
                            // "1", "0", "1", the sum is 2, which is less than 3, so the failure
                            // branch runs and nothing is submitted.
                            if (sum >= selectedPaths.size()) {
                                submitEmojiGroup();
                            } else {
                                // This code runs on the polling thread, so the toast and the
                                // dialog change are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show("上传失败！！！");
                                        hideProgress();
                                    }
                                });
                            }
                            // Ends the loop whichever branch ran, so the group is submitted at
                            // most once per run.
                            isWating = false;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Called from the polling thread after every upload succeeded. Copies the Vector into a plain
     * list and sends it with the trimmed name.
     */
    private void submitEmojiGroup() {
        List<UpLoadGroupBean> upLoadGroupBeans=new ArrayList<>();
        if(uploadedBeans==null){
            return;
        }
        for (int i = 0; i < uploadedBeans.size(); i++) {
            upLoadGroupBeans.add(uploadedBeans.get(i));
        }
        ApiRequests.getInstance().addClownImageGroup(upLoadGroupBeans, mEtName.getText().toString().trim(), new SimpleResultCallback<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new UpLoadEmoji());
                ToastUtil.show("上传成功！");
                hideProgress();
                // Waits one second before closing, after the success toast. The isFinishing check
                // skips finish when the activity is already closing.
                mEtName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }, 1000);
            }

            // Each failure path keeps the base callback's handling, then hides the progress dialog
            // so the screen is usable again.
            @Override
            protected void onNetworkError(Call call, IOException e) {
                super.onNetworkError(call, e);
                hideProgress();
            }

            @Override
            protected void onCodeError(Call call, int code, Exception e) {
                super.onCodeError(call, code, e);
                hideProgress();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                hideProgress();
            }
        });
    }

    /**
     * Both a name and at least one image are required; the first missing one is reported by toast
     * and stops the upload.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mEtName.getText())) {
            ToastUtil.show("表情命名不能为空！");
            return false;
        }
        if (ObjectUtil.isEmpty(selectedPaths)) {
            ToastUtil.show("请先上传表情！");
            return false;
        }
        return true;
    }

    // 上传图片功能
    public void checkPicPer() {             //上传图片权限
        // Request code 112 must match the case in onPermissionsGranted.
        if (hasStoragePermission()) {
            pickGifs();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic_storage),
                    112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the camera right away when both permissions are held; otherwise EasyPermissions asks,
     * and onPermissionsGranted reaches openCamera through request code 111.
     */
    private void checkCameraPer() {
        if (hasCameraPermission()) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_startcamera_camera_storage), 111, cameraPermissions);
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, cameraPermissions);
    }

    /**
     * Points the camera at a fresh output.png in the external cache directory. Any old file is
     * deleted first, so an earlier photo can't be left in place.
     */
    private void openCamera() {
        File imageFile = new File(activity.getExternalCacheDir(), "output.png");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                imageUri = FileProvider.getUriForFile(BaseApplication.getAppContext(),
                        "com.am.biaoqu.fileprovider", imageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageUri = Uri.fromFile(imageFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 119 is the camera result; onActivityResult here acts only on request code
        // 12.
        startActivityForResult(intent, 119);
    }
    // 访问相册
    private void pickGifs() {
        // The picker is limited to the free slots. With 4 images already chosen, remainingCount is
        // 2.
        int remainingCount=6-selectedPaths.size();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSingle", false);
        bundle.putInt("maxCount", remainingCount);
        // Request code 12 is the one onActivityResult checks before reading "selectedGif".
        IntentUtils.startForResult(activity, ScanGifActivity.class, 12, bundle);
    }

    /**
     * Runs the action that was waiting on the permission, chosen by the request code used when
     * asking.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {          //已授权
        switch (requestCode) {
            case 111:
                openCamera();
                break;
            case 112:
                pickGifs();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {          //未授权
        // When the user has chosen not to be asked again, only the system settings screen can
        // grant it, so that dialog is offered; otherwise nothing happens.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets EasyPermissions run the callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends every returned path in order; the picker's maxCount is what keeps the total
        // within six.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 12) {
            ArrayList<String> selectedGifs = data.getStringArrayListExtra("selectedGif");
            for (int i = 0; i < selectedGifs.size(); i++) {
                if (selectedPaths != null) {
                    selectedPaths.add(selectedGifs.get(i));
                }
                if (picAdapter != null) {
                    // Runs after each appended path, so the grid redraws once per returned image.
                    picAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
