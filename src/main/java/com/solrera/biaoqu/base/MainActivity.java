/*
 * Hosts four tab fragments in one container and switches between them with hide and show, so each
 * tab keeps its state; the message and profile tabs need a login. It also handles avatar changes.
 * An EventBus event opens a bottom sheet. The camera path runs capture (119), system crop (121)
 * and then upload, while the gallery path uses PictureSelector, which crops and compresses before
 * the upload. For logged-in users it compares the server version on start, offers an update and
 * downloads the APK; a local broadcast then triggers the install, which may first send the user to
 * the unknown-sources settings (33). Permission request codes 125–127 must match between each
 * request and onPermissionsGranted, and the EventBus register in afterBind is paired with the
 * unregister in onDestroy.
 */
package com.solrera.biaoqu.base;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.appupdate.DownloadService;
import com.solrera.biaoqu.appupdate.ForceUpdateManager;
import com.solrera.biaoqu.appupdate.UpdateDialog;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.LoadingResultCallback;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.DisplayUtil;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.AppUtils;
import com.solrera.biaoqu.util.StorageUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.entity.AppUpDate;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpdateIcon;
import com.solrera.biaoqu.entity.UpdateIconEvent;
import com.solrera.biaoqu.ui.home.HomeFragment;
import com.solrera.biaoqu.ui.me.MeFragment;
import com.solrera.biaoqu.ui.message.MessageFragment;
import com.solrera.biaoqu.ui.more.UpLoadSelectActivity;
import com.solrera.biaoqu.ui.redPerson.RedPersonFragment;
import com.solrera.biaoqu.widget.UserSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks, which are reached only because onRequestPermissionsResult
 * forwards the system result to EasyPermissions.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;

    private static final String[] PERMISSIONS_ALL = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * These are created once on a fresh start, or looked up by tag after recreation; the tags here
     * must match the ones used in initFragments.
     */
    private HomeFragment homeFragment;
    private RedPersonFragment redPersonFragment;
    private MessageFragment messageFragment;
    private MeFragment meFragment;

    /**
     * Tab index from 1 to 4 (home, red person, message, me), kept in step with the RadioGroup; it
     * starts on home.
     */
    private int currentTab = 1;
    /**
     * Set by buildCropIntent and read back when request 121 returns, so the crop output is found
     * in the same place it was requested.
     */
    private File cropFile;
    private Uri cropUri;
    /**
     * Created on first use and then reused; showCameraDialog gives it a new content view each
     * time.
     */
    private Dialog cameraDialog;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fragments are set up first, so the tab bar has content before the receiver and the
        // network check start.
        initFragments(savedInstanceState);
        registerInstallReceiver();
        // The version check runs only for a logged-in session; otherwise no update dialog is shown
        // in this activity.
        if (UserSession.getInstance().isLogin()) {
            checkAppUpdate();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * On a fresh start all four fragments are added to the same container with fixed tags. After
     * recreation the fragment manager has already re-added them, so they are only looked up by
     * tag; adding them again would stack duplicate copies.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
            redPersonFragment = (RedPersonFragment) getSupportFragmentManager().findFragmentByTag("RedPersonFragment");
            messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("MessageFragment");
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("MeFragment");
            // If the key is absent, getInt yields 0, which matches no case in showTab, so that
            // call changes no visibility.
            currentTab = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            homeFragment = HomeFragment.createFragment(HomeFragment.class, null);
            redPersonFragment = RedPersonFragment.createFragment(RedPersonFragment.class, null);
            messageFragment = MessageFragment.createFragment(MessageFragment.class, null);
            meFragment = MeFragment.createFragment(MeFragment.class, null);
            transaction.add(R.id.fl_content, homeFragment, "HomeFragment");
            transaction.add(R.id.fl_content, redPersonFragment, "RedPersonFragment");
            transaction.add(R.id.fl_content, messageFragment, "MessageFragment");
            transaction.add(R.id.fl_content, meFragment, "MeFragment");
        }
        // The commit is queued, and the transaction from showTab is queued after it, so hide and
        // show apply to fragments that are already added.
        transaction.commit();
        showTab(currentTab);
    }

    /**
     * Hides the other three fragments and shows the one asked for, so all four stay attached and
     * keep their views and state. A value outside 1–4 does nothing. commitAllowingStateLoss lets a
     * tab switch happen after state has been saved, at the risk that it is not restored.
     */
    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tab) {
            case 1:
                transaction.hide(redPersonFragment);
                transaction.hide(messageFragment);
                transaction.hide(meFragment);
                transaction.show(homeFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.hide(homeFragment);
                transaction.hide(messageFragment);
                transaction.hide(meFragment);
                transaction.show(redPersonFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                transaction.hide(homeFragment);
                transaction.hide(meFragment);
                transaction.hide(redPersonFragment);
                transaction.show(messageFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 4:
                transaction.hide(homeFragment);
                transaction.hide(redPersonFragment);
                transaction.hide(messageFragment);
                transaction.show(meFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Tab buttons change currentTab only when the tab really changes, so a second tap on the
     * current tab does no transaction.
     */
    @OnClick({R.id.rb_home, R.id.rb_red_person, R.id.rb_message, R.id.rb_me, R.id.ll_more})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rb_home:
                if (currentTab != 1) {
                    currentTab = 1;
                    showTab(1);
                }

                break;
            case R.id.rb_red_person:
                if (currentTab != 2) {
                    currentTab = 2;
                    showTab(2);
                }

                break;
            case R.id.rb_message:
                // By the time this runs, the RadioGroup has already checked the tapped button.
                // When requireLogin returns false, the previous button is checked again: home if
                // currentTab is 1, otherwise red person. For example, tapping message while logged
                // out from tab 2 re-checks rb_red_person.
                if (UserSession.getInstance().requireLogin(this)) {
                    if (currentTab != 3) {
                        currentTab = 3;
                        showTab(3);
                    }
                } else {
                    if (currentTab == 1) {
                        mRgTab.check(R.id.rb_home);
                    } else {
                        mRgTab.check(R.id.rb_red_person);
                    }
                }

                break;
            case R.id.rb_me:
                // Same login gate and check rollback as the message tab.
                if (UserSession.getInstance().requireLogin(this)) {
                    if (currentTab != 4) {
                        currentTab = 4;
                        showTab(4);
                    }
                } else {
                    if (currentTab == 1) {
                        mRgTab.check(R.id.rb_home);
                    } else {
                        mRgTab.check(R.id.rb_red_person);
                    }
                }

                break;
            // This is not a tab: it leaves currentTab and the fragments alone and opens the upload
            // screen only after the login gate passes.
            case R.id.ll_more:
                if (!UserSession.getInstance().requireLogin(this)) {
                    return;
                }
                IntentUtils.start(context, UpLoadSelectActivity.class);
        }
    }

    /**
     * Builds the system crop intent for the photo at pathDir/picName. It first recreates cropFile
     * as an empty file at the root of external storage, and the crop app writes its result there.
     * If creating that file throws IOException, the intent has not yet been built, so null is
     * returned and the caller skips the crop.
     */
    @Nullable
    private Intent buildCropIntent(String pathDir, String picName) {

        Intent intent = null;
        try {
            cropFile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (cropFile.exists()) {
                cropFile.delete();
            }
            cropFile.createNewFile();

            Uri sourceUri;
            intent = new Intent("com.android.camera.action.CROP");
            File tempFile = new File(pathDir, picName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sourceUri = FileProvider.getUriForFile(activity, "com.am.biaoqu.fileprovider", tempFile);
            } else {
                sourceUri = Uri.fromFile(tempFile);
            }
            cropUri = Uri.fromFile(cropFile);
            // These extras are read by the crop app: a square aspect, a 200dp square output, and
            // scaling.
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", DisplayUtil.dpToPx(200f));
            intent.putExtra("outputY", DisplayUtil.dpToPx(200f));
            intent.putExtra("scale", true);
            // The result comes back through the EXTRA_OUTPUT file and not as a bitmap inside the
            // result intent.
            intent.putExtra("return-data", false);
            if (sourceUri != null){
                intent.setDataAndType(sourceUri, "image/*");
            }
            if (cropUri != null){
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }


        return intent;
    }

    /**
     * Set by InstallReceiver; request 33 uses it again to retry the install after the user returns
     * from the unknown-sources settings.
     */
    private File apkFile;

    /**
     * Only RESULT_OK results are handled; a cancelled camera, crop, picker or settings screen is
     * ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //更新相关
                case 33:
                    // installApk checks the install permission again, so if it is still missing
                    // the settings dialog appears again.
                    installApk(context, apkFile);
                    break;

                //拍照之后裁剪
                case 119:
                    // Uses the same external cache directory and file name that startCamera gave
                    // the camera, so the crop reads the photo that was just taken.
                    Intent intent = buildCropIntent(activity.getExternalCacheDir().getPath(), "output.png");
                    if (intent != null) {
                        startActivityForResult(intent, 121);
                    }
                    break;
                //裁剪并上传
                case 121:
                    try {
                        // The crop output is decoded here only to refresh the profile image on
                        // screen; the upload itself sends the file path taken from cropUri.
                        InputStream in = activity.getContentResolver().openInputStream(cropUri);
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        final String encodedPath = cropUri.getEncodedPath();
                        LogUtil.log("aaa", "encodedPath:" + encodedPath);
                        // This upload shows no loading UI and ignores errors, unlike the gallery
                        // path, which uses LoadingResultCallback.
                        ApiRequests.getInstance().uploadAvatar(encodedPath, new SimpleResultCallback<ResultBean<UpdateIcon>>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> result) {
                                String userIconUrl = result.getData().getIcoUrl();
                                //当前用户头像
                                UserSession.getInstance().setUserIcon(userIconUrl);
                                // The decoded bitmap lets the profile tab update at once, without
                                // fetching the new remote URL.
                                if (ObjectUtil.isNotEmpty(meFragment)) {
                                    meFragment.updateIcon(bitmap);
                                }

                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                //图片选择后
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // If nothing was selected, this returns from the whole method and not just
                    // from the switch.
                    if (selectList.isEmpty()) {
                        return;
                    }
                    LocalMedia media = selectList.get(0);
                    String imgPath = "";
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准
                    if (media.isCompressed()) {
                        Log.e("MainActivity", "压缩的");
                        imgPath = media.getCompressPath();
                    } else if (media.isCut()) {
                        Log.e("MainActivity", "裁剪了的");
                        imgPath = media.getCutPath();
                    } else {
                        Log.e("MainActivity", "原生的");
                        imgPath = media.getPath();
                    }
                    // When both are present the compressed path wins over the cropped one, and the
                    // original is used only when neither exists. Because openGallery turns on both
                    // crop and compression, a compressed image normally takes priority. The path
                    // is copied to a final local so the anonymous callback can capture it.
                    final String iconPath = imgPath;
                    ApiRequests.getInstance().uploadAvatar(imgPath, new LoadingResultCallback<ResultBean<UpdateIcon>>(context,
                            BaseApplication.getAppResources().getString(R.string.waitting)) {
                        @Override
                        protected void handleSuccess(Call call, Response response, ResultBean<UpdateIcon> result) {
                            String userIconUrl = result.getData().getIcoUrl();
                            //当前用户头像
                            UserSession.getInstance().setUserIcon(userIconUrl);
                            // The picker's cache files are cleared only after the server accepts
                            // the upload, so a failed upload leaves them in place.
                            PictureFileUtils.deleteCacheDirFile(MainActivity.this);
                            if (ObjectUtil.isNotEmpty(meFragment)) {
                                meFragment.updateIconUrl(iconPath);
                                ToastUtil.show(BaseApplication.getAppResources().getString(R.string.icon_success));
                            }
                        }
                    });
                    break;
            }
        }

    }

    /**
     * EventBus picks the handler by parameter type, so these same-named overloads stay separate:
     * an UpdateIcon event opens the camera or gallery sheet. Both handlers are delivered on the
     * main thread, so they can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UpdateIcon updateIcon) {
        showCameraDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UpdateIconEvent updateIconEvent) {
        String iconUrl = updateIconEvent.getIconUrl();
        if (ObjectUtil.isNotEmpty(meFragment)) {
            meFragment.updateIconUrl(iconUrl);
        }
    }

    // 拍照或者本地相册选择dialog
    private void showCameraDialog() {
        // The dialog uses the bottom-sheet style and cannot be dismissed by tapping outside; only
        // its three buttons close it.
        if (cameraDialog == null) {
            cameraDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        }
        //填充对话框的布局
        cameraDialog.setCanceledOnTouchOutside(false);
        // A new layout is inflated on each call and replaces the old content view, so the
        // listeners always belong to the view being shown.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_camera2, null);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvCamera = dialogView.findViewById(R.id.tv_camera);
        TextView tvSelectCameraPic = dialogView.findViewById(R.id.tv_select_camrera);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraDialog.dismiss();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes even when startCamera only asks for permissions; once they are
                // granted, onPermissionsGranted calls startCamera again.
                startCamera();
                cameraDialog.dismiss();
            }
        });
        tvSelectCameraPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPic();
                cameraDialog.dismiss();
            }
        });

        cameraDialog.setContentView(dialogView);
        // Window attributes are set after setContentView and before show, which makes a full-width
        // sheet pinned to the bottom with its content's height.
        Window dialogWindow = cameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        cameraDialog.show();
    }

    /**
     * Permissions for the camera path, requested with code 126.
     */
    private static final String[] PERMISSIONS_CAMERA_WRITE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * With permission, it recreates an empty output.png in the external cache directory and gives
     * its URI to the camera as EXTRA_OUTPUT, so request 119 finds the photo there. Without
     * permission it asks with code 126, and a grant leads back here through onPermissionsGranted.
     */
    public void startCamera() {
        if (hasCameraPermission()) {
            File tempFile = new File(activity.getExternalCacheDir(), "output.png");
            try {
                if (tempFile.exists()) {  //拍照前先清除照片，因为调用裁剪时会使用到
                    tempFile.delete();
                }
                tempFile.createNewFile();   //拍照前先创建这个文件，只有创建文件才能生效

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Uri outputUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    outputUri = FileProvider.getUriForFile(BaseApplication.getAppContext(), "com.am.biaoqu.fileprovider",
                            tempFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                outputUri = Uri.fromFile(tempFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(intent, 119);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_startcamera_camera_storage),
                    126, PERMISSIONS_CAMERA_WRITE);
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA_WRITE);
    }


    /**
     * Permissions for the gallery path, requested with code 127.
     */
    private static final String[] PERMISSIONS_CAMERA_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Opens the picker if all three permissions are held; otherwise it asks with code 127, and a
     * grant calls this method again.
     */
    public void startPic() {
        if (hasGalleryPermission()) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic_storage), 127, PERMISSIONS_CAMERA_STORAGE);
        }
    }

    /**
     * Asks for exactly one image. The picker crops it 1:1 with a circular dim layer and compresses
     * it when it is over 100 KB, and the result returns to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)// glide 加载缩略图大小
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// 显示大小 越小图片加载速度越快
                .withAspectRatio(1, 1)// 图片裁剪比例
                .hideBottomControls(false)// 是否显示裁剪工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 图片裁剪边框是否可拖动
                .circleDimmedLayer(true)// 圆形头像
                .showCropFrame(false)// 是否显示裁剪边框
                .showCropGrid(false)// 剪切线条
                .openClickSound(false)// 是否开启拍照音效
                .cropCompressQuality(90)// 裁剪压缩后的质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)// 同步压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult
    }

    private boolean hasGalleryPermission() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA_STORAGE);
    }


    /**
     * Each code reruns the action that asked for it, and that action checks its full permission
     * set again before going on.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 125:
                starDownload();
                break;
            case 126:
                startCamera();
                break;
            case 127:
                startPic();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The app settings screen is offered only when a permission was denied with "don't ask
        // again"; an ordinary denial gives no feedback.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what makes EasyPermissions call onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void afterBind() {
        // Registration happens after view binding, so handlers that reach the fragments run
        // against a built layout.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers the case where registerInstallReceiver never ran.
        unregisterInstallReceiver();

    }



    //***********检查更新相关*******//


    private StringBuilder updateMessage;
    /**
     * These fields are filled by checkAppUpdate's success callback and read later by
     * showUpdateDialog and starDownload.
     */
    private int localVersionCode;//当前应用的版本号
    private String serverVersionName;
    private String localVersionName;

    private int serverVersionCode;

    private String updateDescribe;
    /**
     * Chooses the download path in starDownload: ForceUpdateManager when true, DownloadService
     * when false.
     */
    private boolean forceUpdate = false;


    /**
     * Fetches the server version and shows the dialog only when the server's version code is
     * higher. Code and network errors are ignored on purpose, so a failed check gives no feedback.
     */
    private void checkAppUpdate() {
        ApiRequests.getInstance().checkAppVersion(new SimpleResultCallback<ResultBean<AppUpDate>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<AppUpDate> result) {
                updateMessage = new StringBuilder();
                AppUpDate data = result.getData();
                serverVersionCode = data.getVersionCode();
                serverVersionName = data.getVersionName();
                int isForceUpdate = data.getForceUpdate();
                updateDescribe = data.getDescribe();
                if (ObjectUtil.isNotEmpty(updateDescribe)) {
                    // Each sentence ending in the full-width full stop goes on its own line. For
                    // example, "A。B。" becomes "A\nB\n", because split drops the trailing empty
                    // piece. Text without that stop is copied unchanged.
                    if (updateDescribe.contains("。")) {
                        String[] sentences = updateDescribe.split("。");
                        for (int i = 0; i < sentences.length; i++) {
                            updateMessage.append(sentences[i] + "\n");
                        }
                    } else {
                        updateMessage.append(updateDescribe);
                    }
                }

                // Only the value 1 means a forced update; every other value, or a missing one,
                // means optional.
                if (ObjectUtil.isNotEmpty(isForceUpdate)) {
                    if (isForceUpdate == 1) {
                        forceUpdate = true;
                    } else {
                        forceUpdate = false;
                    }
                } else {
                    forceUpdate = false;
                }

                localVersionCode = AppUtils.getVersionCode(context);
                localVersionName = AppUtils.getVersionName(context);
                LogUtil.log("MainActivity", "mServerVersioncode:" + serverVersionCode);
                LogUtil.log("MainActivity", "mVersionCode:" + localVersionCode);
                // Only the integer version codes are compared, and the names are just for display.
                // For example, server 12 against local 11 shows the dialog, while 11 against 11
                // does not.
                if (serverVersionCode > localVersionCode) {
                    showUpdateDialog();
                }
            }

            @Override
            protected void onCodeError(Call call, int code, Exception e) {

            }

            @Override
            protected void onNetworkError(Call call, IOException e) {

            }
        });
    }

    /**
     * Passes forceUpdate to the dialog, and choosing update goes to starDownload; cancel does
     * nothing here.
     */
    public void showUpdateDialog() {
        UpdateDialog updateDialog = new UpdateDialog(context, serverVersionName, updateMessage.toString(), forceUpdate, new UpdateDialog.UpdateListener() {
            @Override
            public void onUpdate() {
                starDownload();
            }

            @Override
            public void onCancel() {
            }
        });
        updateDialog.show();
    }

    //开始下载
    boolean downloading = false;

    /**
     * The downloading flag stops repeated taps from starting a second download. Once it is set,
     * later calls in this activity's lifetime return early.
     */
    public void starDownload() {
        // InstallReceiver builds the same URL to work out the APK file name, so the two strings
        // must stay the same.
        final String apkUrl = getString(R.string.server_url) + "shortvideo/biaoqu.apk";
        if (hasWritePermission()) {
            if (downloading) {
                return;
            }
            downloading = true;
            if (forceUpdate) {
                new ForceUpdateManager(context, apkUrl);
            } else {
                startDownloadService(context, apkUrl);
            }
        } else {
            // Code 125 brings the user back here through onPermissionsGranted after a grant.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_update_write),
                    125, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private boolean hasWritePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The intent uses the application context, and the URL goes under the "url" extra.
     */
    private void startDownloadService(Context context, String url) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        context.startService(intent);
    }


    /**
     * Handles the local install broadcast. It rebuilds the expected APK path: the disk cache
     * directory "biaoqu" plus the URL's last segment, which lastIndexOf("/") + 1 turns into
     * "biaoqu.apk". It stores that path in apkFile so request 33 can retry, then installs.
     */
    private class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String apkUrl = getString(R.string.server_url) + "shortvideo/biaoqu.apk";
            File installDir = StorageUtil.getDiskCacheDir(MainActivity.this.context, "biaoqu");
            String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
            apkFile = new File(installDir, fileName);
            installApk(MainActivity.this.context, apkFile);
        }
    }

    private InstallReceiver installReceiver;

    /**
     * LocalBroadcastManager delivers only within this process; the action string must match the
     * one the sender uses.
     */
    private void registerInstallReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        IntentFilter intentFilter = new IntentFilter("com.am.biaoqu.INSTALL_ACTION");
        installReceiver = new InstallReceiver();
        lbm.registerReceiver(installReceiver, intentFilter);
    }

    private void unregisterInstallReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        if (installReceiver != null) {
            lbm.unregisterReceiver(installReceiver);
        }
    }

    /**
     * Returns silently if the APK is missing. From Android O, without unknown-sources permission,
     * it shows the settings dialog and does not install. Otherwise it opens the system installer
     * with a content URI (N and later) or a file URI (earlier).
     */
    private void installApk(Context context, File file) {
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {//未知来源权限
            showUnknownSourcesDialog();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "com.solrera.biaoqu.update.provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            intent.setDataAndType(getApkUri(file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    // 如果没有未知来源权限,提供一个设置按钮,让用户去授权
    private void showUnknownSourcesDialog() {
        // The button opens this app's unknown-sources settings with request 33, whose result calls
        // installApk again with apkFile.
        new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.install_apk_tip)
                .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageUri = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        startActivityForResult(intent, 33);
                    }
                }).setCancelable(true).show();
    }

    /**
     * Before Android N the installer reads the APK by file path, so the file is made
     * world-readable with chmod first. The chmod process is not waited on, an IOException from
     * starting it is swallowed, and the file URI is returned either way.
     */
    private Uri getApkUri(File file) {
        Uri uri;
        Log.d("MainActivity", file.toString());
        try {
            String[] command = {"chmod", "777", file.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException e) {
        }
        uri = Uri.fromFile(file);
        Log.d("MainActivity", uri.toString());
        return uri;
    }


}
