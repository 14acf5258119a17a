/*
 * Lets the user change the account's phone number: they pick a country, or get one filled from
 * their location, enter a number, request a verification code and submit. Sending a code locks the
 * number field and the code button and starts a 60-second countdown that unlocks them at its end.
 * Submitting calls updatePhone, stores the new number in the user session and closes the screen
 * two seconds later. On start the screen checks location permission and requests updates from the
 * network and GPS providers; the first fix is reverse-geocoded on a worker thread and matched
 * against a localized name*code list. If no provider gives a fix at once, a dialog offers the
 * location settings a single time, and returning from them runs the check again.
 */
package com.solrera.biaoqu.ui.setting;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.LoadingResultCallback;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.widget.UserSession;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that the result of the location permission request,
 * code 11, can start location updates.
 */
public class ChangePhoneActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.ll_country)
    LinearLayout mLlCountry;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.ll_tel)
    LinearLayout mLlTel;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    private boolean submitEnabled = true;
    private boolean codeButtonEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.change_phone));
        mEtTel.setEnabled(true);
        // Starts the location lookup that may fill the country name and area code from the
        // device's position.
        checkPerAndOpenGps();


    }

    /**
     * 选择国家及从定位设置界面返回的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A country pick started with request 508 counts only when it returns result 507; then
        // data and its extras must be non-null and hold "name" and "areaCode" as strings, or the
        // cast throws.
        if (requestCode == 508 && resultCode == 507) {
            Bundle bundle = data.getExtras();
            String countryName = (String) bundle.get("name");
            String areaCode = (String) bundle.get("areaCode");
            mTvCountry.setText(countryName);
            mTvCountryCode.setText(areaCode);

        }
        // Request 12 is the location settings screen opened by the GPS dialog; whatever the
        // result, location is checked again, and because gpsPromptPending is already false the
        // dialog will not show a second time.
        if (requestCode == 12) {//打开定位设置后返回此activity
            checkPerAndOpenGps();
        }
    }

    @OnClick({R.id.ll_country, R.id.tv_get_code ,R.id.btn_submit,R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_country://国家码
                // Opens the country list with request 508; the choice comes back through
                // onActivityResult.
                IntentUtils.startActivityForResult(activity, ChooseCountryActivity.class, 508, null);
                break;
            case R.id.tv_get_code://发送验证码

                if (isPhoneValid()) {
                    // The field and the button are locked and the countdown started before the
                    // request goes out, and only the timer's onFinish unlocks them, 60 s later,
                    // whatever the request returns.
                    mEtTel.setEnabled(false);
                    codeCountDownTimer.start();
                    mTvGetCode.setEnabled(false);
                    // The number is sent as typed, without trimming, together with the area code
                    // currently shown; success only shows a toast.
                    ApiRequests.getInstance().sendVerifyCode(mEtTel.getText().toString(), mTvCountryCode.getText().toString(), new SimpleResultCallback<ResultBean<String>>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<String> resultBean) {
                            ToastUtil.show(getResources().getString(R.string.send_code_success));
                        }


                    });
                }
                break;
            case R.id.btn_submit://提交
                // The checks short-circuit in order, so only the first failing one shows its
                // toast; the country check reads the country name view, not the area code.
                if (isCountryValid() && isPhoneValid() && isCodeValid()) {
                    // All three values are trimmed before sending, and the callback is built with
                    // the context and the dialog_login text.
                    ApiRequests.getInstance().updatePhone(mTvCountryCode.getText().toString().trim(), mEtTel.getText().toString().trim(), mEtCode.getText().toString().trim(), new LoadingResultCallback<ResultBean>(context,getResources().getString(R.string.dialog_login)) {

                        @Override
                        protected void handleSuccess(Call call, Response response, ResultBean resultBean) {

                            // The session gets the trimmed number read from the field again at
                            // success time.
                            UserSession.getInstance().setTel(mEtTel.getText().toString().trim());
                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.change_phone_success));
                            // Closing is delayed 2000 ms after the toast; the view's handler runs
                            // the task on the main thread, and the isFinishing check skips finish
                            // if the screen is already closing.
                            mEtTel.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (!isFinishing()) {
                                                finish();
                                            }
                                        }
                                    },
                                    2000);


                        }
                    });

                }
                break;
            case R.id.iv_back:
            finish();
                break;

        }
    }

    /**
     * 判断是否选择国家
     */
    private boolean isCountryValid() {
        // The country name view is filled either from the country list or from a geocoded match,
        // so a located country also passes this check.
        if (ObjectUtil.isEmpty(mTvCountry.getText().toString())) {
            ToastUtil.show(getResources().getString(R.string.choose_country_pls));
            return false;
        }
        return true;
    }

    /**
     * 判断是否输入手机号码
     */
    private boolean isPhoneValid() {
        // Each check shows its own toast before returning false, so callers only need to chain
        // them.
        if (ObjectUtil.isEmpty(mEtTel.getText().toString())) {
            ToastUtil.show(getResources().getString(R.string.please_enter_phone));
            return false;
        }
        return true;
    }

    /**
     * 判断是否输入验证码
     */
    private boolean isCodeValid() {
        if (ObjectUtil.isEmpty(mEtCode.getText().toString())) {
            ToastUtil.show(getResources().getString(R.string.pls_input_code));
            return false;
        }
        return true;
    }

    /**
     * 验证码倒计时
     */
    private CountDownTimer codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        // One timer instance serves every send; it can start again only after onFinish has
        // re-enabled the button, and onDestroy cancels it so no tick writes to views of a
        // destroyed screen.
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer runs 60 s with 1 s ticks, and millisUntilFinished / 1000 truncates. For
            // example, 59980 ms left shows "59".
            mTvGetCode.setText(millisUntilFinished / 1000 + " " + getResources().getString(R.string.seconds));
        }

        @Override
        public void onFinish() {
            // Unlocks both the code button and the number field, which the send step locked.
            mTvGetCode.setText(getResources().getString(R.string.get_code_again));
            mTvGetCode.setEnabled(true);
            mEtTel.setEnabled(true);

        }
    };


    /**
     * Set false after the first GPS dialog and never reset, so the settings prompt appears at most
     * once per screen instance.
     */
    private boolean gpsPromptPending = true;
    /**
     * Registered with every enabled provider in requestLocation, so fixes from network and GPS
     * both arrive here.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.e("ChangePhoneActivity", location.toString() + "....");
            if (location != null) {
                Log.e("ChangePhoneActivity", location.toString());
                // Removing the listener from all providers on the first fix stops later fixes from
                // starting more geocoding threads.
                locationManager.removeUpdates(locationListener);
                // The geocoder may wait on the network, so it runs on its own thread, and the
                // address is used back on the main thread, unless the screen is closing by then.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // geocodeLocation returns null when the geocoder throws, and that case is
                        // skipped below.
                        final List<Address> address = geocodeLocation(location);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (address != null && !isFinishing()) {

                                    Log.e("ChangePhoneActivity", "address.size():" + address.size());
                                    // Only the first address is used, and an empty list changes
                                    // nothing.
                                    if (address.size() > 0) {
                                        LogUtil.log("ChangePhoneActivity", "getCountryName():" + address.get(0).getCountryName());
                                        LogUtil.log("ChangePhoneActivity", "getCountryCode():" + address.get(0).getCountryCode());
                                        LogUtil.log("ChangePhoneActivity", "getAdminArea():" + address.get(0).getAdminArea());
                                        LogUtil.log("ChangePhoneActivity", "getLocality():" + address.get(0).getLocality());
                                        String[] countryCodeList;
                                        // The list follows the configured locale's country: "CN"
                                        // picks the Chinese list, anything else the English one;
                                        // the geocoder's country name must equal a list name
                                        // exactly, and the geocoder itself runs with
                                        // Locale.getDefault().
                                        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {//中文
                                            Log.e("ChangePhoneActivity", "CN");
                                            countryCodeList = getResources().getStringArray(R.array.country_code_list_ch);
                                        } else {//英文
                                            Log.e("ChangePhoneActivity", "EN");
                                            countryCodeList = getResources().getStringArray(R.array.country_code_list_en);
                                        }
                                        if (ObjectUtil.isNotEmpty(countryCodeList)) {
                                            for (int i = 0; i < countryCodeList.length; i++) {
                                                // Every entry must contain "*", or parts[1] throws
                                                // ArrayIndexOutOfBoundsException. For example, "Foo * 12" gives
                                                // the name "Foo" and the code "12".
                                                String[] parts = countryCodeList[i].split("\\*");
                                                String countryName = parts[0].trim();
                                                String countryCode = parts[1].trim();
                                                // The loop does not stop at a match, so with
                                                // duplicate names the last matching entry wins, and
                                                // with no match both views keep their current text.
                                                if (address.get(0).getCountryName() != null && address.get(0).getCountryName().equals(countryName)) {
                                                    mTvCountry.setText(countryName);
                                                    mTvCountryCode.setText(countryCode);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            } else {
                Log.e("ChangePhoneActivity", "获取不到数据");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged; they neither restart nor stop updates.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.e("ChangePhoneActivity", "当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.e("ChangePhoneActivity", "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.e("ChangePhoneActivity", "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    private LocationManager locationManager;
    private AlertDialog gpsDialog;
    /**
     * Fine and coarse location are asked for together, and hasLocationPermission needs both.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 检查定位权限，已有权限则获取位置，否则申请权限
     */
    public void checkPerAndOpenGps() {
        // Once all permissions of code 11 are granted, onPermissionsGranted calls requestLocation.
        if (hasLocationPermission()) {
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_gps),
                    11, locationPermissions);
        }
    }

    /**
     * 判断当前设备是否具有位置权限
     *
     * @return 返回true表示具有权限，返回false则表示缺少权限
     */
    private boolean hasLocationPermission() {
        // True only when both listed permissions are granted.
        return EasyPermissions.hasPermissions(this, locationPermissions);
    }


    /**
     * 成功获取到权限的回调
     *
     * @param requestCode 请求码
     * @param perms       权限数组
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions calls this when any permission of the request was granted, so with only
        // coarse location allowed requestLocation still runs; it then finds fine location missing
        // and asks again.
        if (requestCode == 11) {
            requestLocation();
        }

    }

    /**
     * 权限没有获取到的回调
     *
     * @param requestCode 请求码
     * @param perms       权限数组
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        Log.e("ChangePhoneActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        //用户点击了“拒绝并不再询问”按钮，弹出询问框
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    /**
     * 权限回调接口实现
     *
     * @param requestCode  受权码
     * @param permissions  权限数组
     * @param grantResults 不同权限对应的授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to the callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * 获取地理位置
     */
    private Location requestLocation() {
        Criteria criteria = new Criteria();//创建Criteria对象
        criteria.setAccuracy(criteria.ACCURACY_COARSE);//设置精度
        criteria.setAltitudeRequired(false);//设置是否需要海拔
        criteria.setBearingRequired(false);//设置是否需要方位
        criteria.setCostAllowed(true);//设置是否允许运营商收费
        criteria.setPowerRequirement(criteria.POWER_LOW);//设置对电源的需求

        // locationManager is assigned only here, so other members must check it for null before
        // requestLocation has run, as onDestroy does.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //其次，判断手机版本，是否>6.0,以便进一步确认动态权限的设置；
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {                              //判断版本是否是6.0以上

            // If either permission is missing, both are requested again under code 11, whose
            // result comes back through onRequestPermissionsResult and EasyPermissions; the
            // provider calls below still run at once.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
            }
        }

        Location networkLocation, gpsLocation;
        if (isNetworkEnabled()) {
            // Each enabled provider sends fixes to the shared listener no more often than every
            // 2000 ms and only after at least 5 m of movement, and its last known fix, which may
            // be null, is read at once.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 5, locationListener);
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } else {
            networkLocation = null;
        }

        if (isGpsEnabled()) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 5, locationListener);
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } else {
            gpsLocation = null;
        }

        // The newer of the two last fixes wins: GPS at time 1000 and network at 2000 returns
        // network, and on equal times GPS is returned.
        if (networkLocation != null || gpsLocation != null) {

            if (networkLocation != null && gpsLocation != null) {
                if (gpsLocation.getTime() < networkLocation.getTime()) {
                    return networkLocation;
                }
                return gpsLocation;
            } else {
                if (networkLocation == null) {
                    return gpsLocation;
                }
                return networkLocation;
            }

        }
        //无法定位：1、提示用户打开定位服务；2、跳转到设置界面
        if (gpsPromptPending == true) {
            showGpsDialog();
            gpsPromptPending = false;
        }
        return null;
    }

    /**
     * 从指定坐标中获取该处的位置信息和详细地址信息
     *
     * @param location 指定的一个坐标点
     * @return 返回从这个坐标点得到的位置信息和详细地址信息
     */
    private List<Address> geocodeLocation(Location location) {
        List<Address> addressList = null;
        // Asks for at most one address; a null location or any exception yields null, and the
        // geocoder may also give an empty list.
        try {
            if (location != null) {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }

    /**
     * 判断是否开启GPS
     *
     * @return 开启则返回true, 否则需要用户打开
     */
    private boolean isGpsEnabled() {
        // Logs and returns false when the GPS provider is switched off in the device settings.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.e("ChangePhoneActivity", "没有开启GPS");
            return false;
        }
        return true;
    }

    /**
     * 判断是否开启网络定位
     *
     * @return 开启则返回true，否则需要用户打开
     */
    private boolean isNetworkEnabled() {
        // Same check for the network provider.
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.e("ChangePhoneActivity", "没有开启网络定位");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 未获得定位权限时locationManager尚未初始化
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cancelling stops ticks that would write to views after the screen is gone.
        codeCountDownTimer.cancel();
    }

    /**
     * 显示Dialog的方法
     */
    private void showGpsDialog() {
        // The dialog is kept in gpsDialog so both button listeners can dismiss it; Cancel just
        // closes it, while the settings button opens the location source settings with request 12,
        // which onActivityResult uses to check location again.
        gpsDialog = new AlertDialog.Builder(this).
                setTitle(R.string.notifyTitle).
                setMessage(R.string.gpsNotifyMsg).
                setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gpsDialog.dismiss();
                            }
                        }).
                setPositiveButton(R.string.go_setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转GPS设置界面
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 12);
                                gpsDialog.dismiss();
                            }
                        }).setCancelable(true).show();
    }
}
