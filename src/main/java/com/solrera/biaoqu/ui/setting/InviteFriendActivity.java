/*
 * Invite-friends screen whose contacts row opens ContactsActivity, but only once READ_CONTACTS is
 * granted. Without that permission it asks through EasyPermissions, which reports back to the
 * callbacks below after the system dialog. A grant for request code 128 calls openContact again,
 * and this time the check passes. A denial marked permanent shows the app-settings dialog; any
 * other denial does nothing, so the user can tap again.
 */
package com.solrera.biaoqu.ui.setting;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.IntentUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InviteFriendActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.invite_friend));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    /**
     * 128 is shared by the request call and the callback check, and both must match.
     * onPermissionsGranted calls this method again once the permission is granted.
     */
    public void openContact() {
        if (hasContactsPermission()) {
            IntentUtils.startActivity(context, ContactsActivity.class);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_read_contacts),
                    128,
                    Manifest.permission.READ_CONTACTS);
        }
    }


    private boolean hasContactsPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Codes other than 128 are ignored, since no other request is made here.
        if (requestCode == 128) {
            openContact();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial means the dialog will no longer show, so the only way left is the
        // system settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, the callbacks do not run after the system dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @OnClick({R.id.iv_back, R.id.ll_contacts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_contacts:
                openContact();
                break;
        }
    }
}
