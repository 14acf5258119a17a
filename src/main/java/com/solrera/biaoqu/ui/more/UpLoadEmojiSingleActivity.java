/*
 * Uploads one emoji image with a name. The image comes from the GIF picker or from a camera photo,
 * and onActivityResult shows it as a preview. On confirm, uploadClownImage sends the file, and its
 * url and thumbnail url are then registered under the trimmed name by addClownImage. A final
 * success posts an UpLoadEmoji event and closes the screen a second later. The progress dialog
 * stays up across both requests and is hidden on whichever outcome ends the chain. The camera and
 * the album route through the bottom sheet are gated by EasyPermissions under request codes 111
 * and 112.
 */
package com.solrera.biaoqu.ui.more;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpLoadEmoji;
import com.solrera.biaoqu.entity.UpLoadPic;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UpLoadEmojiSingleActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.ll_up_load)
    RelativeLayout mLlUpLoad;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    /**
     * Null until onActivityResult stores a picker path or the camera file path; checkInput blocks
     * the upload while it is empty.
     */
    private String selectedPath;
    /**
     * The bottom sheet most recently built by showPickerDialog; its click listeners dismiss it
     * through this field.
     */
    private Dialog dialog;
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

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_load_single;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.up_load_emoji_single));
        mTvName.setText("给该表情命名为:");
        mEtName.setHint("为表情命名");
    }

    @OnClick({R.id.iv_back, R.id.iv_add, R.id.tv_sure, R.id.iv_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The add icon opens the picker at once, without the storage check that the album
            // route in the bottom sheet makes.
            case R.id.iv_add:
                pickGif();
                break;
            // Tapping the preview opens the bottom sheet to choose album or camera.
            case R.id.iv_pic:
                showPickerDialog();
                break;
            case R.id.tv_sure:
                if (checkInput()) {
                    showProgress();
                    // First of two requests: the file upload, which returns the url and thumbnail
                    // url that submitEmoji needs.
                    ApiRequests.getInstance().uploadClownImage(selectedPath, new SimpleResultCallback<ResultBean<UpLoadPic>>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<UpLoadPic> upLoadPicResultBean) {
                            ToastUtil.show("上传成功");
                            UpLoadPic upLoadPic = upLoadPicResultBean.getData();
                            // The progress dialog stays up here; submitEmoji's callbacks hide it.
                            submitEmoji(upLoadPic.getUrl(), upLoadPic.getThumburl());
                        }

                        @Override
                        protected void onNetworkError(Call call, IOException e) {
                            super.onNetworkError(call, e);
                            ToastUtil.show("上传失败！");
                            hideProgress();
                        }

                        @Override
                        protected void onCodeError(Call call, int code, Exception e) {
                            super.onCodeError(call, code, e);
                            ToastUtil.show("上传失败！");
                            hideProgress();
                        }

                        // Unlike the two error paths above, no failure toast is shown here; only
                        // the base callback's handling and hiding the dialog.
                        @Override
                        protected void onNoNetwork() {
                            super.onNoNetwork();
                            hideProgress();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Second request, registering the uploaded image under the trimmed name. Each outcome hides
     * the progress dialog.
     */
    private void submitEmoji(String picUrl, String thumburl) {
        ApiRequests.getInstance().addClownImage(picUrl, thumburl, mEtName.getText().toString().trim(),
                new SimpleResultCallback<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        EventBus.getDefault().post(new UpLoadEmoji());
                        hideProgress();
                        // Closes after one second; the isFinishing check skips finish when the
                        // activity is already closing.
                        mEtName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        },1000);
                    }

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
     * Checks the name first, so with neither a name nor an image only the name message is shown.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mEtName.getText())) {
            ToastUtil.show("表情命名不能为空！");
            return false;
        }
        if (ObjectUtil.isEmpty(selectedPath)) {
            ToastUtil.show("请先上传表情！");
            return false;
        }
        return true;
    }

    // 上传图片功能
    public void checkPicPer() {             //上传图片权限
        // Request code 112 must match the case in onPermissionsGranted.
        if (hasStoragePermission()) {
            pickGif();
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
     * Deletes any old output.png in the external cache directory and creates a new one for the
     * camera to write into. onActivityResult reads that same path back under request code 119.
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
        startActivityForResult(intent, 119);
    }

    /**
     * Opens the picker in single mode with a limit of 1; onActivityResult takes its paths under
     * request code 11.
     */
    private void pickGif() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSingle", true);
        bundle.putInt("maxCount", 1);
        IntentUtils.startForResult(activity, ScanGifActivity.class, 11, bundle);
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
                pickGif();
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
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK && (requestCode == 11 || requestCode == 119)) {
            // The camera (119) wrote output.png, as openCamera asked. The GIF picker (11) in single
            // mode returns one entry, so only the first is used.
            selectedPath = requestCode == 119 ? new File(activity.getExternalCacheDir(), "output.png").getPath()
                    : data.getStringArrayListExtra("selectedGif").get(0);
            // Hides the add prompt and shows the preview. A new result replaces the earlier
            // selectedPath and its preview.
            if (mIvAdd != null) {
                mIvAdd.setVisibility(View.INVISIBLE);
            }
            if (mTvAdd != null) {
                mTvAdd.setVisibility(View.INVISIBLE);
            }
            if (mIvPic != null) {
                mIvPic.setVisibility(View.VISIBLE);
                // A GIF is shown animated, the camera's photo as a still frame.
                Glide.with(this).load(selectedPath).into(mIvPic);
            }
        }
    }

    /**
     * Builds a new bottom sheet on each call: album goes through checkPicPer, camera through
     * checkCameraPer.
     */
    private void showPickerDialog() {
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_upload, null);
        RelativeLayout photoAlbumLayout = view.findViewById(R.id.rl_photo_album);
        RelativeLayout cameraLayout = view.findViewById(R.id.rl_camera);
        photoAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the sheet is showing, so the sheet is dismissed first and a
                // repeated tap after that does nothing.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        checkPicPer();
                    }
                }
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        checkCameraPer();
                    }
                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Pins the sheet to the bottom edge at full screen width, with height set by its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        // This later call overrides the false set when the dialog was created, so a tap outside
        // does close the sheet.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
