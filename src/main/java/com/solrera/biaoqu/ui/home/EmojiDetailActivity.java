/*
 * Shows one emoji received as a Parcelable extra: its description, animated image and uploader,
 * with actions to open the uploader's profile or save the image. initData copies the extra into
 * emoji, imageUrl and emojiId, and the click handler and startDownLoad later read those fields.
 * Saving needs the storage write permission. Without it, startDownLoad asks through
 * EasyPermissions under request code 127, and onPermissionsGranted calls startDownLoad again when
 * that code comes back granted. A finished download is announced to the media scanner so the saved
 * file becomes visible to other apps.
 */
package com.solrera.biaoqu.ui.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.DownloadTask;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.storage.StoragePaths;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.widget.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;

public class EmojiDetailActivity extends BaseActivity implements PermissionCallbacks {
    /**
     * Only external storage write is asked for, because the download writes its file under
     * StoragePaths.photoDir.
     */
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_gif)
    ImageView mIvGif;
    @BindView(R.id.ll_down_load)
    LinearLayout mLlDownLoad;
    @BindView(R.id.ll_collection)
    LinearLayout mLlCollection;
    @BindView(R.id.ll_wechat)
    LinearLayout mLlWechat;
    @BindView(R.id.ll_qq)
    LinearLayout mLlQq;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.ll_user)
    LinearLayout mLlUser;

    /**
     * Set in initData from the "picDetail" extra and stays null when the intent has no extras,
     * which is why the ll_user branch checks it.
     */
    private Emoji emoji;
    /**
     * imageUrl and emojiId are copied from the emoji for startDownLoad; without extras they stay
     * null and 0, and a null URL makes startDownLoad return before doing anything.
     */
    private String imageUrl;
    private int emojiId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gif_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            emoji = bundle.getParcelable("picDetail");
            // A null or empty description falls back to a fixed placeholder title instead of
            // leaving the title blank.
            if (!TextUtils.isEmpty(emoji.getDescription())){
                mTvTitle.setText(emoji.getDescription());
            }else {
                mTvTitle.setText("表情描述");
            }
            Glide.with(this).load(emoji.getUrl()).into(mIvGif);
            imageUrl = emoji.getUrl();
            emojiId = emoji.getId();
            // A null nickname or icon URL leaves those views as the layout defines them.
            String nickName = emoji.getNickName();
            if (nickName != null){
                mTvName.setText(nickName);
            }
            String userIcoUrl = emoji.getUserIcoUrl();
            if (userIcoUrl != null){
                Glide.with(this).load(userIcoUrl).into(mIvIcon);
            }
        }
    }

    /**
     * One handler serves every bound clickable view, and the clicked view's id picks the action.
     */
    @OnClick({R.id.iv_back, R.id.ll_down_load, R.id.ll_collection, R.id.ll_wechat, R.id.ll_qq, R.id.ll_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_down_load:
                startDownLoad();
                break;
            case R.id.ll_collection:
                ToastUtil.show("收藏成功");
                break;
            case R.id.ll_user:
                if (emoji != null){
                    int createby = emoji.getCreateby();
                    // isMySelf is true only when the session's user id equals the creator id, e.g.
                    // session 42 and createby 42; UserInfoActivity receives both values under
                    // "user_id" and "isMySelf".
                    boolean isMySelf = UserSession.getInstance().getUserId() == createby;
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_id",createby);
                    bundle.putBoolean("isMySelf",isMySelf);
                    IntentUtils.startActivity(context, UserInfoActivity.class,bundle);
                }
            default:
                break;
        }
    }

    /**
     * Checks the permission, builds a target path from the URL's last segment, and skips the work
     * if that file exists. Otherwise it starts DownloadTask and, right after, sends
     * downloadClownImage with emojiId without waiting for the download to end.
     */
    private void startDownLoad() {
        if (checkStoragePermission()){
            if (ObjectUtil.isEmpty(imageUrl))
                return;
            // lastIndexOf keeps the slash, so "x/y/cat.gif" gives "/cat.gif" and the path becomes
            // photoDir + "/cat.gif"; two URLs ending in the same name map to the same file.
            String saveName = imageUrl.substring(imageUrl.lastIndexOf('/'));
            final String savePath = StoragePaths.photoDir + saveName;
            final File file = new File(savePath);
            // An existing file counts as already saved: the success toast is shown and nothing is
            // downloaded or reported.
            if (file.exists()) {
                ToastUtil.show(BaseApplication.getAppResources().getString(R.string.save_emoji_to_camera));
                return;
            }
            DownloadTask.DownloadListener listener = new DownloadTask.DownloadListener() {
                @Override
                public void onDownloadFinished(String result) {
                    // The task reports a path, and only a result equal to savePath counts as
                    // success; any other result shows nothing.
                    if (!TextUtils.isEmpty(savePath) && savePath.equals(result)) {
                        ToastUtil.show(BaseApplication.getAppResources().getString(R.string.save_emoji_to_camera));
                        // The scan broadcast asks the media store to index the new file so gallery
                        // apps list it.
                        Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        activity.sendBroadcast(intent);
                    }
                }
            };
            // If starting the task throws, the exception is only printed and the report call below
            // still runs.
            try {
                new DownloadTask(savePath,listener,activity).execute(imageUrl);
            }catch (Exception e){
                e.printStackTrace();
            }
            ApiRequests.getInstance().downloadClownImage(emojiId, new SimpleResultCallback<ResultBean>() {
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
            // The request code must match the 127 checked in onPermissionsGranted, or a grant
            // would not restart the download.
            EasyPermissions.requestPermissions(this,getString(R.string.rationale_storage),127,storagePermissions);
        }
    }

    private boolean checkStoragePermission(){
        return EasyPermissions.hasPermissions(this, storagePermissions);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions learns of the result only through this forward, and it then calls
        // onPermissionsGranted or onPermissionsDenied on this activity.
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
        // A plain denial does nothing. Only when the user has blocked future prompts is the app
        // settings screen offered, because the system prompt would no longer appear.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
