/*
 * Lets the user edit a profile (avatar, nickname, sex, age, constellation and country) and save it
 * to the server. initData fills each view from UserSession first and falls back to the UserInfo
 * passed in the "userInfo" extra. Dialogs and the country picker change only the views plus the
 * sex and constellationIndex fields, and nothing is stored until save. Save reads the views, calls
 * updateUserInfo, and on success copies the values into UserSession and posts a UserInfo on
 * EventBus. The avatar takes one of two paths, each ending in uploadAvatar and an UpdateIconEvent:
 * camera (permission, capture, system crop) or gallery (permission, PictureSelector with crop and
 * compression).
 */
package com.solrera.biaoqu.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.luck.picture.lib.tools.PictureFileUtils;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.LoadingResultCallback;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.DisplayUtil;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpdateIcon;
import com.solrera.biaoqu.entity.UpdateIconEvent;
import com.solrera.biaoqu.entity.UserInfo;
import com.solrera.biaoqu.view.WheelView;
import com.solrera.biaoqu.widget.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing PermissionCallbacks lets EasyPermissions call back into onPermissionsGranted and
 * onPermissionsDenied once onRequestPermissionsResult forwards the system result.
 */
public class SettingInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.rl_icon)
    RelativeLayout mRlIcon;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.rl_sex)
    RelativeLayout mRlSex;
    @BindView(R.id.et_age)
    EditText mEtAge;
    @BindView(R.id.rl_age)
    RelativeLayout mRlAge;
    @BindView(R.id.brn_save)
    Button mBrnSave;

    /**
     * Set by buildCropIntent to a file URI for the crop output, then read in the 121 result to
     * decode and upload that file; it stays null until the camera path has built a crop intent.
     */
    private Uri cropUri;

    /**
     * Loaded in initData; positions here are 0-based, while constellationIndex and the server's
     * star value are 1-based, so entry i maps to index i + 1.
     */
    private String[] constellationArray;
    /**
     * Written by the wheel listener as selectedIndex - 2, offsetting the setOffset(2) padding; for
     * example selectedIndex 4 gives 2, and confirming the dialog turns that into
     * constellationIndex 3.
     */
    private int wheelIndex = 1;
    /**
     * "M" or "F": the stored sex from initData, or the sex dialog's choice.
     */
    private String sex;//性别
    /**
     * Filled from the trimmed name view only when save is pressed, and read again in the success
     * callback.
     */
    private String nickName;
    /**
     * Stays 0, or its last saved value, when the age view is empty; non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    private Integer age= 0;
    /**
     * Copied from the country view on save only when that view has text, so an empty view keeps
     * the previous value (null at first) for UserSession.
     */
    private String country;
    /**
     * Copied from the constellation view on save only when it has text; it is written to
     * UserSession as text, while the server gets constellationIndex.
     */
    private String constellation;
    /**
     * A 1-based position in constellationArray, sent to the server as a string; it stays 1 if
     * neither the session text nor the star value matches.
     */
    private int constellationIndex = 1;
    /**
     * The text that the constellation view shows when the dialog's positive button is pressed.
     */
    private String selectedConstellation;
    /**
     * Built on first use and reused; its content and listeners are set again on each show.
     */
    private AlertDialog sexDialog;
    private Window sexDialogWindow;
    /**
     * Built on first use and reused; it gets a freshly inflated content view on every
     * showIconDialog call.
     */
    private Dialog bottomDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_info;
    }


    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views are bound before this runs, so they can be written here directly.
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.set_info));
        constellationArray = getResources().getStringArray(R.array.constellation_array);

        //星座
        String sessionConstellation = UserSession.getInstance().getConstellation();
        // Finds the session's constellation text in the array and records its 1-based index; for
        // example a match at i = 0 gives constellationIndex 1. Calling equals on the session value
        // requires it to be non-null.
        for (int i = 0; i < constellationArray.length; i++) {
            if (sessionConstellation.equals(constellationArray[i])) {
                constellationIndex = i + 1;
                selectedConstellation = constellationArray[i];
            }
        }

        //拿到用户信息
        UserInfo userInfo = (UserInfo) getIntent().getExtras().get("userInfo");

        //拿到头像
        if (ObjectUtil.isNotEmpty(UserSession.getInstance().getUserIcon())) {
            Glide.with(this).load(UserSession.getInstance().getUserIcon()).into(mIvIcon);
        } else {
            if (ObjectUtil.isNotEmpty(userInfo)) {
                String userIcon = userInfo.getIcoUrl();
                if (ObjectUtil.isNotEmpty(userIcon)) {
                    Glide.with(this).load(userIcon).into(mIvIcon);
                } else {
                    Glide.with(this).load(R.drawable.icon_default).into(mIvIcon);
                }
            } else {
                Glide.with(this).load(R.drawable.icon_default).into(mIvIcon);
            }
        }

        //拿到性别
        if (ObjectUtil.isNotEmpty(UserSession.getInstance().getSex())) {
            sex = UserSession.getInstance().getSex();
            if (ObjectUtil.isNotEmpty(sex)) {
                if (sex.equals("M")) {
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                } else if (sex.equals("F")) {
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                }
            }
        } else {
            //如果缓存没有就用传入的用户信息
            if (ObjectUtil.isNotEmpty(userInfo)) {
                sex = userInfo.getSex();
                if (ObjectUtil.isNotEmpty(sex)) {
                    if (sex.equals("M")) {
                        mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                    } else if (sex.equals("F")) {
                        mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                    }
                }
            }
        }

        //昵称
        if (ObjectUtil.isNotEmpty(UserSession.getInstance().getUserName())) {
            mEtName.setText(UserSession.getInstance().getUserName());
        } else {
            if (ObjectUtil.isNotEmpty(userInfo)) {
                String nickName = userInfo.getNickName();
                if (ObjectUtil.isNotEmpty(nickName)) {
                    mEtName.setText(nickName);
                }
            }
        }

        //年龄
        if (UserSession.getInstance().getAge() != 0) {
            mEtAge.setText(UserSession.getInstance().getAge() + "");
        } else {
            if (ObjectUtil.isNotEmpty(userInfo)) {
                Integer age = userInfo.getAge();
                if (ObjectUtil.isNotEmpty(age) && age != 0) {
                    mEtAge.setText(age + "");
                } else {
                    mEtAge.setText("0");
                }
            }
        }

        //星座
        if (ObjectUtil.isNotEmpty(UserSession.getInstance().getConstellation())) {
            mTvConstellation.setText(UserSession.getInstance().getConstellation());
        } else {
            if (ObjectUtil.isNotEmpty(userInfo)) {
                String star = userInfo.getStar();
                if (ObjectUtil.isNotEmpty(star)) {
                    int intStar = Integer.parseInt(star);
                    if (intStar > 0) {
                        constellationIndex = intStar;
                        selectedConstellation = constellationArray[intStar - 1];
                        mTvConstellation.setText(constellationArray[intStar - 1]);
                    } else {
                        mTvConstellation.setText(null);
                    }
                }
            }
        }

        //国家
        if (ObjectUtil.isNotEmpty(UserSession.getInstance().getCountry())) {
            mTvCountry.setText(UserSession.getInstance().getCountry());
        } else {
            if (ObjectUtil.isNotEmpty(userInfo)) {
                String country = userInfo.getCountry();
                if (ObjectUtil.isNotEmpty(country)) {
                    mTvCountry.setText(country);
                }
            }
        }
    }




    /**
     * Bound through the view-binding class, whose debounced listeners forward every listed view
     * here.
     */
    @OnClick({R.id.iv_back, R.id.rl_constellation, R.id.rl_country, R.id.rl_icon, R.id.tv_sex, R.id.brn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_constellation:
                showConstellationDialog();
                break;
            case R.id.rl_country:
                // The picker is started with request code 201 and the same value under "swith";
                // its reply is handled in onActivityResult, which expects result code 202.
                Bundle bundle = new Bundle();
                bundle.putInt("swith", 201);
                IntentUtils.startActivityForResult(activity, ChooseCountryActivity.class, 201, bundle);
                break;
            case R.id.rl_icon:
                showIconDialog();
                break;
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.brn_save:

                // Save snapshots the views into fields first, so the success callback uses what
                // was on screen at the moment of the click.
                nickName = mEtName.getText().toString().trim();
                String ageStr = mEtAge.getText().toString().trim();
                if (ObjectUtil.isNotEmpty(ageStr)) {
                    age = Integer.parseInt(ageStr);
                }

                if (ObjectUtil.isNotEmpty(mTvCountry.getText().toString())) {
                    country = mTvCountry.getText().toString();
                }

                if (ObjectUtil.isNotEmpty(mTvConstellation.getText().toString())) {
                    constellation = mTvConstellation.getText().toString();
                }

                //最后保存
                final int userId = UserSession.getInstance().getUserId();

                // A blank nickname only shows a toast and sends no request.
                if (ObjectUtil.isEmpty(mEtName.getText().toString().trim())) {
                    ToastUtil.show(BaseApplication.getAppResources().getString(R.string.no_nick_name));
                } else {
                    // The server gets the country view's text directly and constellationIndex as a
                    // string, while sex comes from the field set by initData or the sex dialog.
                    ApiRequests.getInstance().updateUserInfo(userId, nickName, sex, age, mTvCountry.getText().toString(),
                            String.valueOf(constellationIndex),
                            new LoadingResultCallback<ResultBean>(context, BaseApplication.getAppResources().getString(R.string.update_userinfo)) {
                                @Override
                                protected void handleSuccess(Call call, Response response, ResultBean result) {
                                    // Success mirrors the saved values into a new UserInfo for
                                    // EventBus subscribers and into UserSession, so the next
                                    // initData prefers them.
                                    ToastUtil.show(BaseApplication.getAppResources().getString(R.string.info_save_success));
                                    UserInfo newUserInfo = new UserInfo();
                                    newUserInfo.setAge(age);
                                    newUserInfo.setNickName(nickName);
                                    newUserInfo.setSex(sex);
                                    newUserInfo.setCountry(country);
                                    newUserInfo.setStar(String.valueOf(constellationIndex));

                                    UserSession.getInstance().setUserName(nickName);
                                    UserSession.getInstance().setSex(sex);
                                    UserSession.getInstance().setAge(age);
                                    UserSession.getInstance().setCountry(country);
                                    UserSession.getInstance().setConstellation(constellation);

                                    EventBus.getDefault().post(newUserInfo);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择星座的dialog
     */
    private void showConstellationDialog() {

        // A new wheel view is inflated on each call, so no wheel state carries over from an
        // earlier dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = view.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(constellationArray));

        // Converts the 1-based constellationIndex to the wheel's 0-based selection; for example
        // index 3 selects position 2.
        wv.setSeletion(constellationIndex - 1);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                wheelIndex = selectedIndex - 2;
                selectedConstellation = item;

            }
        });

        new AlertDialog.Builder(this).setTitle(BaseApplication.getAppResources().getString(R.string.select_constellation))
                .setView(view).setPositiveButton(BaseApplication.getAppResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button commits the choice to the view and to
                // constellationIndex; Cancel leaves both unchanged.
                mTvConstellation.setText(selectedConstellation);
                constellationIndex = wheelIndex + 1;
            }

        }).setNegativeButton(BaseApplication.getAppResources().getString(R.string.cancel), null).show();


    }


    /**
     * 选择性别的dialog
     */
    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new AlertDialog.Builder(context).create();
        }
        // The window content is replaced only after show(), and the two rows are looked up after
        // that, so their listeners attach to the layout actually displayed.
        sexDialog.show();
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.setCancelable(true);
        sexDialogWindow = sexDialog.getWindow();
        sexDialogWindow.setContentView(R.layout.dialog_sex);

        LinearLayout llMan = sexDialogWindow.findViewById(R.id.ll_man);
        LinearLayout llWomen = sexDialogWindow.findViewById(R.id.ll_women);

        // Each choice sets the label and the sex code together, then closes the dialog.
        llMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                sex = "M";
                sexDialog.dismiss();
            }
        });
        llWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                sex = "F";
                sexDialog.dismiss();
            }
        });
    }

    /**
     * 选择头像的dialog
     */
    private void showIconDialog() {
        if (bottomDialog == null) {
            bottomDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        }
        // Tapping outside does not close the sheet; only Cancel or one of the two actions
        // dismisses it.
        bottomDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_camera2, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvSelectCamera = view.findViewById(R.id.tv_select_camrera);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // The permission check either opens the camera at once or starts a permission request, and
        // then the sheet is dismissed.
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPer();
                bottomDialog.dismiss();
            }
        });
        tvSelectCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPicPer();
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(view);
        // Places the sheet at the bottom of the screen at full width and content height; the
        // attributes are set after setContentView so they apply to this window.
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        bottomDialog.show();
    }

    /**
     * 照相所需权限
     */
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Opens the camera at once when both permissions are held; otherwise requests them under code
     * 111, and onPermissionsGranted resumes with openCamera.
     */
    private void checkCameraPer() {
        if (hasCameraPermission()) {
            // 相机和文件读写权限已经申请
            openCamera();
        } else {
            // 没有申请，去申请
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_startcamera_camera_storage),
                    111, cameraPermissions);
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, cameraPermissions);
    }

    //检查图片权限
    public void checkPicPer() {
        if (hasStoragePermission()) {
            // 存储权限已经申请
            openGallery();
        } else {
            // 没有申请，就去申请存储权限
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic_storage),
                    112, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * EasyPermissions calls this when any permission in a request was granted; the request code
     * then picks which action to resume.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Codes here must stay in step with the requestPermissions calls.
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
     * A plain denial does nothing; only a permanent denial opens the system settings dialog so the
     * user can grant the permission there.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets EasyPermissions invoke the granted and denied
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        //首先在应用的专属的存储卡目录下新建一个存放图片的文件
        File imgFile = new File(activity.getExternalCacheDir(), "output.png");

        try {
            //如果文件存在则先删除
            if (imgFile.exists()) {
                imgFile.delete();
            }
            imgFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri photoUri = null;

        //通过FileProvider创建一个Uri对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                photoUri = FileProvider.getUriForFile(BaseApplication.getAppContext(), "com.am.biaoqu.fileprovider", imgFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //通过Uri的fromFile()方法创建一个Uri对象
            photoUri = Uri.fromFile(imgFile);
        }

        // 启动相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 119 sends the result to onActivityResult, which starts the crop step.
        startActivityForResult(intent, 119);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Single image selection with a square, circle-masked crop and compression; the result
        // comes back under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行多少个图片
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath") // 自定义拍照保存路径
                .enableCrop(true) // 是否裁剪
                .compress(true) // 是否压缩
                .glideOverride(160, 160) // glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false) // 是否隐藏uCrop工具栏
                .isGif(false) // 是否显示gif图片
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                .circleDimmedLayer(true) // 是否圆形裁剪
                .showCropFrame(false) // 是否显示裁剪矩形边框
                .showCropGrid(false)//是否显示裁剪矩形网格
                .openClickSound(false) // 是否开启点击声音
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多少KB的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 构建一个用于开启 调取系统裁剪的 intent
     *
     * @param fileDir  文件夹
     * @param fileName 文件名
     * @return 裁剪图片的 intent
     */
    @Nullable
    private Intent buildCropIntent(String fileDir, String fileName) {
        // Returns null only when creating the crop output file throws IOException; the caller then
        // skips the crop step.
        Intent cropIntent = null;
        try {
            // The crop output file is recreated on each call, and its file URI is kept in cropUri
            // for the 121 result.
            File cropFile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (cropFile.exists()) {
                cropFile.delete();
            }
            cropFile.createNewFile();
            cropIntent = new Intent("com.android.camera.action.CROP");

            //传入图片路径  把这个路径下的图片进行裁剪
            File sourceFile = new File(fileDir, fileName);
            Uri inputUri;
            // On API 24 and above the source photo is shared as a content URI, with a read grant,
            // so the crop app can open it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果版本在24以上 应该通过FileProvider 来获取uri
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                inputUri = FileProvider.getUriForFile(activity, "com.am.biaoqu.fileprovider", sourceFile);
            } else {
                //不然直接通过Uri 获取
                inputUri = Uri.fromFile(sourceFile);
            }

            //设置输出图片的路径
            cropUri = Uri.fromFile(cropFile);

            //设置开启裁剪的参数

            //是否支持裁剪
            cropIntent.putExtra("crop", true);
            //宽高比例
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //设置分辨率
            cropIntent.putExtra("outputX", DisplayUtil.dpToPx(300));
            cropIntent.putExtra("outputY", DisplayUtil.dpToPx(300));
            //支持缩放
            cropIntent.putExtra("scale", true);

            //把裁剪的结果输出  输出到设置的路径
            cropIntent.putExtra("return-data", false);
            if (inputUri != null) {
                cropIntent.setDataAndType(inputUri, "image/*");
            }
            //设置输出
            if (cropUri != null) {
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

            }
            cropIntent.putExtra("noFaceDetection", true); // no face detection
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cropIntent;
    }


    /**
     * Camera, crop and gallery results are handled only with RESULT_OK; the country reply is
     * checked separately because it uses the custom result code 202.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 119:
                    //执行裁剪操作
                    Intent intent = buildCropIntent(activity.getExternalCacheDir().getPath(), "output.png");
                    if (intent != null) {
                        startActivityForResult(intent, 121);
                    }
                    break;
                case 121:

                    try {
                        // Decodes the cropped file from cropUri so the callback can show it, then
                        // uploads the path part of that same file URI.
                        InputStream cropStream = activity.getContentResolver().openInputStream(cropUri);
                        Bitmap cropImg = BitmapFactory.decodeStream(cropStream);
                        cropStream.close();
                        String encodedPath = cropUri.getEncodedPath();

                        //网络请求
                        ApiRequests.getInstance().uploadAvatar(encodedPath, new SimpleResultCallback<ResultBean<UpdateIcon>>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> result) {
                                // On success the URL the server returns becomes the session
                                // avatar, the decoded bitmap is shown, and an UpdateIconEvent
                                // tells other screens.
                                String userIcon = result.getData().getIcoUrl();
                                UserSession.getInstance().setUserIcon(userIcon);
                                mIvIcon.setImageBitmap(cropImg);

                                //通知全局更新头像
                                EventBus.getDefault().post(new UpdateIconEvent(userIcon));

                                ToastUtil.show(BaseApplication.getAppResources().getString(R.string.icon_success));
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection stops here without uploading.
                    if (selectList.size() <= 0) return;
                    LocalMedia media = selectList.get(0);
                    final String imagePath;
                    // The upload path prefers the compressed file, then the cropped file, then the
                    // original.
                    if (media.isCompressed()) {
                        imagePath = media.getCompressPath();
                    } else if (media.isCut()) {
                        imagePath = media.getCutPath();//裁剪
                    } else {
                        imagePath = media.getPath();//原图
                    }
                    ApiRequests.getInstance().uploadAvatar(imagePath, new LoadingResultCallback<ResultBean<UpdateIcon>>(context,
                            BaseApplication.getAppResources().getString(R.string.waitting)) {
                        @Override
                        protected void handleSuccess(Call call, Response response, ResultBean<UpdateIcon> result) {
                            String userIcon = result.getData().getIcoUrl();
                            UserSession.getInstance().setUserIcon(userIcon);
                            Glide.with(context).load(imagePath).into(mIvIcon);

                            //通知全局更新头像
                            EventBus.getDefault().post(new UpdateIconEvent(userIcon));

                            //清空缓存
                            PictureFileUtils.deleteCacheDirFile(SettingInfoActivity.this);
                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.icon_success));
                        }
                    });
                    break;
            }
        }

        //接收国家返回的数据
        if (resultCode == 202 && requestCode == 201) {

            //取出bundle数据
            Bundle bundle = data.getExtras();
            String countryName = (String) bundle.get("name");
            String areaCode = (String) bundle.get("areaCode");
            mTvCountry.setText(countryName);

        }


    }

}
