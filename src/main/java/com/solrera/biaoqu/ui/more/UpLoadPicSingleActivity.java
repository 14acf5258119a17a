/*
 * Lets the user pick one image, either from the gallery through PictureSelector or by taking a
 * photo and cropping it, then name it and upload it in two requests. A pick starts at
 * showSelectDialog, passes a permission check and ends in onActivityResult, which stores the local
 * file in picPath and shows a preview. The confirm button checks the name and picPath, then
 * uploads the file with uploadGirlImage. On success it registers the returned url and thumbnail
 * url with addGirlImage under the trimmed name. Once that second request succeeds, an UpLoadPic
 * event is posted and the screen closes a second later.
 */
package com.solrera.biaoqu.ui.more;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpLoadPic;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.DisplayUtil;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UpLoadPicSingleActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_up_load)
    RelativeLayout mLlUpLoad;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_name)
    TextView mTvName;

    /**
     * Local path of the chosen image. It is null until onActivityResult fills it from the crop or
     * gallery result, and each new pick overwrites it. checkInput refuses to upload while it is
     * empty.
     */
    private String picPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_load_single;
    }


    /**
     * Fills the header title, the name label and the input hint; the layout itself comes from
     * getLayoutId.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.up_load_pic_single));
        mTvName.setText("给该图片命名为:");
        mEtName.setHint("为图片命名");
    }


    /**
     * The preview and the add icon both open the source chooser, so tapping the preview replaces
     * the picture. The confirm case shows the spinner before the upload and leaves it up across
     * both requests; each failure callback hides it.
     */
    @OnClick({R.id.iv_add, R.id.iv_back, R.id.iv_pic, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pic:
                showSelectDialog();
                break;
            case R.id.iv_add:
                showSelectDialog();
                break;
            case R.id.tv_sure:
                if(checkInput()) {
                    showProgress();
                    // The upload's success callback does not hide the progress dialog;
                    // savePicture's callbacks do, so one spinner covers both the upload and the
                    // registration.
                    ApiRequests.getInstance().uploadGirlImage(picPath, new SimpleResultCallback<ResultBean<UpLoadPic>>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<UpLoadPic> result) {
                            ToastUtil.show("上传成功");
                            UpLoadPic upLoadPic = result.getData();
                            // The url and thumbnail url returned by this upload are the inputs of
                            // the second request.
                            savePicture(upLoadPic.getUrl(), upLoadPic.getThumburl());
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
     * Second request: registers the uploaded image under the text of mEtName with surrounding
     * spaces trimmed. The field is read when the upload finishes, not when confirm was tapped, so
     * edits made during the upload are included.
     */
    private void savePicture(String imgUrl, String thumbUrl) {
        ApiRequests.getInstance().addGirlImage(imgUrl, thumbUrl, mEtName.getText().toString().trim(), new SimpleResultCallback<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                // An empty UpLoadPic posted on the default bus tells any subscriber of that type
                // that an image was added.
                EventBus.getDefault().post(new UpLoadPic());
                hideProgress();
                // Finishing waits 1000 ms and is posted on the name field's handler; the
                // isFinishing check skips the call when the user has already left the screen.
                mEtName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            finish();
                        }
                    }
                }, 1000);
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
     * The name is checked before the image, so when both are missing only the name toast appears.
     */
    private boolean checkInput() {
        if(TextUtils.isEmpty(mEtName.getText())) {
            ToastUtil.show("图片命名不能为空！");
            return false;
        }
        if(ObjectUtil.isEmpty(picPath)) {
            ToastUtil.show("请先上传图片！");
            return false;
        }
        return true;
    }

    /**
     * The camera writes the photo to a file, so storage write is requested together with the
     * camera permission in the 111 request.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Created by the first showProgress call and reused for every later upload.
     */
    private ProgressDialog progressDialog;

    /**
     * Request code 112 marks the storage request. onPermissionsGranted maps the same code to
     * openGallery.
     */
    public void checkPicPer() {
        // When the permission is already held, the gallery opens at once; otherwise the answer
        // comes back through onRequestPermissionsResult.
        if(hasStoragePermission()) {
            openGallery();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic_storage),
                    112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Request code 111 marks the camera request, and it matches the case in onPermissionsGranted.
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
     * Takes a photo into a fixed file, output.png in the external cache directory. The 119 branch
     * of onActivityResult passes that same directory and name to buildCropIntent, so the two must
     * be changed together.
     */
    private void openCamera() {
        final File file = new File(activity.getExternalCacheDir(), "output.png");
        try {
            // Any earlier capture is deleted and an empty file is created so the camera writes a
            // fresh image; a failure here is only logged.
            if(file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri imageUri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                imageUri = FileProvider.getUriForFile(BaseApplication.getAppContext(), "com.am.biaoqu.fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 119 is the capture request code that onActivityResult answers by starting the crop step.
        startActivityForResult(intent,119);
    }

    private void openGallery() {
        // Single selection of one image, cropped 1:1 and compressed by PictureSelector. The result
        // returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)        //  最大图片选择数量 int
                .minSelectNum(1)        // 最小选择数量 int
                .imageSpanCount(4)        //  每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)        //  多选 or 单选 int
                .previewImage(true)        //  是否可预览图片 true or false
                .previewVideo(true)        //  是否可预览视频 true or false
                .enablePreviewAudio(true) //  是否可播放音频 true or false
                .isCamera(false)      //  是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)    //  图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)   //  压缩size 多少 float
                .setOutputCameraPath("/CustomPath")  //  自定义拍照保存路径
                .enableCrop(true)    //  是否裁剪 true or false
                .compress(true)        //  是否压缩 true or false
                .glideOverride(160, 160)    //  int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)   //  int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)    //  是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)        //  是否显示gif图片 true or false
                .freeStyleCropEnabled(true)  //  裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)    //  是否圆形裁剪 true or false
                .showCropFrame(false)    //  是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)    //  是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)    //  是否开启点击声音 true or false
                .cropCompressQuality(90)    // 裁剪压缩质量 默认为100 int
                .minimumCompressSize(100)    //  小于100kb的图片不压缩
                .synOrAsy(true) //  同步true或异步false 压缩 默认同步
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
    }

    /**
     * 111 continues to the camera and 112 to the gallery; any other code falls through without
     * action.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 111:
                openCamera();
                break;
            case 112:
                openGallery();
                break;
        }
    }

    /**
     * A plain denial does nothing, so the user can ask again. Once a permission is permanently
     * denied, the system prompt no longer appears, and AppSettingsDialog sends the user to the
     * app's system settings instead.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //  提示已经拒绝的权限
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted/Denied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Creates the dialog on first use and shows it only when it is not already showing, so two
     * calls in a row leave one dialog on screen.
     */
    private void showProgress() {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("上传中...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already dismissed, so any of the
     * failure callbacks may call it.
     */
    private void hideProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private Uri cropUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera, crop or gallery leaves picPath
        // and the preview as they were.
        if(resultCode == RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case 119:
                    // After the photo is taken, the cache file that openCamera wrote is sent to
                    // the crop activity under code 121. When buildCropIntent returns null,
                    // cropping is skipped and no picture is set.
                    Intent cropIntent = buildCropIntent(activity.getExternalCacheDir().getPath(), "output.png");
                    if(cropIntent != null) {
                        startActivityForResult(cropIntent, 121);
                    }
                    break;
                case 121:
                    try {
                        // Decodes the cropped file for the preview and takes its path for the
                        // upload, so the cropped image is what gets sent, not the raw photo. An
                        // unreadable file lands in the IOException catch before picPath is
                        // assigned, so picPath keeps its earlier value.
                        InputStream in = activity.getContentResolver().openInputStream(cropUri);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        picPath = cropUri.getEncodedPath();
                        // These views are checked for null because a result can arrive after the
                        // view binding has cleared them.
                        if(mIvAdd != null) {
                            mIvAdd.setVisibility(View.INVISIBLE);
                        }
                        if(mTvAdd != null) {
                            mTvAdd.setVisibility(View.INVISIBLE);
                        }
                        if(mIvPic != null) {
                            mIvPic.setVisibility(View.VISIBLE);
                            Glide.with(context).load(bitmap).into(mIvPic);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true，注意：音频和视频不会有压缩的，所以没有此字段，压缩可大大减小体积，避免上传大文件，取率失败。
                    if(selectList.isEmpty())
                        return;
                    // The picker allows one item, so only the first counts; an empty list has
                    // already returned above. The compressed path wins over the cropped one, which
                    // wins over the original, to match the crop and compress options set in
                    // openGallery.
                    LocalMedia localMedia = selectList.get(0);
                    if(localMedia.isCompressed()) {
                        picPath = localMedia.getCompressPath();
                    } else if(localMedia.isCut()) {
                        picPath = localMedia.getCutPath();
                    } else {
                        picPath = localMedia.getPath();
                    }
                    if(mIvAdd != null) {
                        mIvAdd.setVisibility(View.INVISIBLE);
                    }
                    if(mTvAdd != null) {
                        mTvAdd.setVisibility(View.INVISIBLE);
                    }
                    if(mIvPic != null) {
                        mIvPic.setVisibility(View.VISIBLE);
                        // This branch loads the preview from the path, while the camera branch
                        // loads the decoded bitmap.
                        Glide.with(UpLoadPicSingleActivity.this).load(picPath).into(mIvPic);
                    }
                    break;
            }
        }
    }

    /**
     * 裁截照片
     */
    @Nullable
    private Intent buildCropIntent(String path, String fileName) {
        // Returns null only when creating the output file throws IOException before the intent
        // exists; the caller then skips cropping.
        Intent intent = null;
        File cropFile = null;
        try {
            // The crop output goes to cutcamera.png in the external storage root and is recreated
            // empty each time, so an older crop is never read back.
            cropFile = new File(android.os.Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if(cropFile.exists()) {
                cropFile.delete();
            }
            cropFile.createNewFile();
            intent = new Intent("com.android.camera.action.CROP");
            File tempFile = new File(path, fileName);
            Uri originalUri = null, saveUri = null;
            // On N and later the source needs a content URI plus a read grant so the crop app can
            // open it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                originalUri = FileProvider.getUriForFile(activity, "com.am.biaoqu.fileprovider", tempFile);
            } else {
                originalUri = Uri.fromFile(tempFile);
            }
            saveUri = Uri.fromFile(cropFile);
            // Kept in a field so the 121 branch of onActivityResult can open the file the crop app
            // writes.
            cropUri = saveUri;
            intent.putExtra("crop", true);  //可裁剪
            //X方向上的比例
            intent.putExtra("aspectX", 1);
            //Y方向上的比例
            intent.putExtra("aspectY", 1);
            //裁剪区的宽
            intent.putExtra("outputX", DisplayUtil.dpToPx(300));
            //裁剪区的高
            intent.putExtra("outputY", DisplayUtil.dpToPx(300));
            intent.putExtra("scale", true);
            //是否将数据保留在Bitmap中返回
            intent.putExtra("return-data", false);
            if(originalUri != null) {
                intent.setDataAndType(originalUri, "image/*");
            }
            // With return-data false set above, the crop app writes to this output instead of
            // packing a bitmap into the result, which is why onActivityResult reads cropUri rather
            // than data.
            if(saveUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
            }
            intent.putExtra("noFaceDetection", true);
            //输出图片格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Replaced by a new dialog on each showSelectDialog call; the click listeners read this field,
     * not the dialog they were built with.
     */
    private Dialog bottomDialog;
    /**
     * Bottom sheet offering album or camera. Each choice dismisses the sheet first and then runs
     * its own permission check.
     */
    private void showSelectDialog() {
        bottomDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        bottomDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_upload, null);
        RelativeLayout photoAlbumLayout = dialogView.findViewById(R.id.rl_photo_album);
        RelativeLayout cameraLayout = dialogView.findViewById(R.id.rl_camera);

        photoAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the dismissal the isShowing guard fails, so a second quick tap starts no
                // second permission flow.
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                    checkPicPer();
                }
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                    checkCameraPer();
                }
            }
        });

        bottomDialog.setContentView(dialogView);
        Window dialogWindow = bottomDialog.getWindow();
        // Pinned to the bottom at full width and content height so it behaves as an action sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        bottomDialog.setCancelable(true);
        // This later call overrides the false set when the dialog was created, so a tap outside
        // the sheet dismisses it.
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

}
