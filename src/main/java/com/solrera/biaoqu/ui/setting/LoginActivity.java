/*
 * Signs the user in with a phone number and SMS code, and tries to fill in the country and area
 * code from the device location. initData starts the location path: checkPerAndOpenGps either
 * requests location permission through EasyPermissions with code 11 or calls requestLocation,
 * which registers locationListener on the network and GPS providers. The first fix is
 * reverse-geocoded off the main thread and matched against a country list. The country can also be
 * chosen in ChooseCountryActivity (request 508). Submitting validates the fields, calls login,
 * stores the returned token in UserSession and opens MainActivity.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.LoadingResultCallback;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.Token;
import com.solrera.biaoqu.util.AppUtils;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.widget.ActivityStack;
import com.solrera.biaoqu.widget.UserSession;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the outcome of request code 11
 * to onPermissionsGranted and onPermissionsDenied.
 */
public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Both location permissions are checked and requested together; hasLocationPermission and the
     * EasyPermissions request use this same array.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.ll_country)
    LinearLayout mLlCountry;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    /**
     * Set only in requestLocation. isGpsEnabled and isNetworkEnabled dereference it, so they must
     * run after that assignment. onDestroy checks it for null because requestLocation never runs
     * if permission is never granted.
     */
    private LocationManager locationManager;
    /**
     * Kept in a field so that each button handler can dismiss the dialog it belongs to;
     * showGpsDialog reassigns it every time it runs.
     */
    private AlertDialog gpsDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
    /**
     * Limits the no-location dialog to one showing per screen instance. requestLocation clears the
     * flag the first time neither provider has a last-known fix, so later retries after a
     * permission grant or a return from settings fail without a prompt.
     */
    private boolean firstLocationPrompt=true;
    //创建倒计时类
    private CountDownTimer countDownTimer =  new CountDownTimer(60 * 1000, 1000) {

        // Shows whole seconds left, truncated by integer division: a tick at 59000 ms shows 59,
        // and a tick at 58400 ms shows 58.
        @Override
        public void onTick(long millisUntilFinished) {
            //用于倒计时显示
            mTvGetCode.setText(millisUntilFinished / 1000 + " "+getResources().getString(R.string.seconds));
        }

        // Runs once the 60 seconds have elapsed, or never if onDestroy cancels the timer first. It
        // is the only place that re-enables the code button and the phone field that the get-code
        // click disabled.
        @Override
        public void onFinish() {
            /***
             * 倒计时结束之后调用
             * 关键在于将button上的文本设置回来
             */
            mTvGetCode.setText(getResources().getString(R.string.get_code_again));
            mTvGetCode.setEnabled(true);
            mEtTel.setEnabled(true);
        }
    };
    /**
     * Runs the permission and location check each time the screen is created; the phone field is
     * enabled here because the get-code flow disables it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.login));
        mEtTel.setEnabled(true);
        checkPerAndOpenGps();
    }

    /**
     * A single handler serves every clickable view; the ids listed here must match the cases below
     * and the listeners set in LoginActivity_ViewBinding.
     */
    @OnClick({R.id.iv_back,R.id.ll_country,R.id.tv_get_code,R.id.tv_agreement,R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_country:
                // Request code 508 pairs with result code 507 in onActivityResult, which copies
                // the chosen country name and area code into the two text views.
                IntentUtils.startActivityForResult(activity, ChooseCountryActivity.class, 508, null);
                break;
            case R.id.tv_agreement:
                IntentUtils.startActivity(context, AgreementWebActivity.class);
                break;
            case R.id.tv_get_code:
                // Only the phone field is checked before a code is sent; the area code sent is
                // whatever mTvCountryCode shows at that moment.
                if (checkPhoneEntered()){
                    // The phone field and the button stay disabled until the countdown finishes,
                    // whether or not the request succeeds, because only onSuccess is overridden
                    // and it touches neither view.
                    mEtTel.setEnabled(false);
                    countDownTimer.start();
                    mTvGetCode.setEnabled(false);
                    ApiRequests.getInstance().sendVerifyCode(mEtTel.getText().toString(),mTvCountryCode.getText().toString(),
                            new SimpleResultCallback<ResultBean<String>>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean<String> resultBean) {
                                    ToastUtil.show(getResources().getString(R.string.send_code_success));

                                }
                            });
                }
                break;
            // Checks run in the order country, phone, code, agreement. The first one that fails
            // shows its toast and stops the rest, so a missing country hides a missing code until
            // the next tap.
            case R.id.btn_submit:
                if (checkCountrySelected()){
                    if (checkPhoneEntered()){
                        if (checkCodeEntered()){
                            // Sends the phone, code, area code and country name, the app version
                            // code from AppUtils, the platform name and an OS string built from
                            // Build.VERSION.RELEASE, for example "Android 9".
                            if (checkAgreementChecked()) {

                                //点击登录请求登录接口
                                ApiRequests.getInstance().login(
                                        mEtTel.getText().toString(), mEtCode.getText().toString(),
                                        mTvCountryCode.getText().toString(), mTvCountry.getText().toString(),
                                        String.valueOf(AppUtils.getVersionCode(this.context)),
                                        "Android",
                                        "Android " + android.os.Build.VERSION.RELEASE,
                                        new LoadingResultCallback<ResultBean<String>>(context,
                                                BaseApplication.getAppContext().getResources().getString(R.string.dialog_login)) {

                                            // The response data is a JSON string parsed into
                                            // Token; its sing value becomes the session token and
                                            // its ai value becomes the user id.
                                            @Override
                                            protected void handleSuccess(Call call, Response response, ResultBean<String> resultBean) {
                                                //登录成功，解析返回的token并保存登录信息
                                                Token token = new Gson().fromJson(resultBean.getData(), Token.class);
                                                UserSession.getInstance().setLogin(true);
                                                UserSession.getInstance().setToken(token.getSing());
                                                UserSession.getInstance().setUserId(token.getAi());
                                                UserSession.getInstance().setTel(mEtTel.getText().toString());
                                                UserSession.getInstance().setAreaCode(mTvCountryCode.getText().toString());
                                                UserSession.getInstance().setCountry(mTvCountry.getText().toString());
                                                ActivityStack.getInstance().finishActivitiesOf(MainActivity.class);
                                                IntentUtils.startActivity(LoginActivity.this.context, MainActivity.class);
                                                LoginActivity.this.finish();
                                            }
                                        });
                            }
                        }
                    }
                }
            default:
                break;
        }
    }

    /**检查是否选择了国家和区号
     */
    private boolean checkCountrySelected() {
        // Each check helper reads one input and, when it is empty or unticked, shows a localized
        // toast and returns false; ObjectUtil.isEmpty decides what counts as empty.
        if (ObjectUtil.isEmpty(mTvCountry.getText().toString())){
            ToastUtil.show(getResources().getString(R.string.choose_country_pls));
            return false;
        }
        return true;
    }

    /**检查是否输入了手机号
     */
    private boolean checkPhoneEntered() {
        if (ObjectUtil.isEmpty(mEtTel.getText().toString())) {
            ToastUtil.show(getResources().getString(R.string.please_enter_phone));
            return false;
        }
        return true;
    }

    /**检查是否输入了验证码
     */
    private boolean checkCodeEntered() {
        if (ObjectUtil.isEmpty(mEtCode.getText().toString())) {
            ToastUtil.show(getResources().getString(R.string.pls_input_code));
            return false;
        }
        return true;
    }

    /**检查是否同意协议
     */
    private boolean checkAgreementChecked() {
        if (!mCheckBox.isChecked()) {
            ToastUtil.show(getResources().getString(R.string.pls_read_agreement));
            return false;
        }
        return true;
    }

    /**
     * 获取当前位置
     */
    private Location requestLocation(){
        // Returns the newer of the last-known network and GPS fixes, or null when neither provider
        // has one. It also registers locationListener on each enabled provider, and that listener,
        // not this return value, is what fills in the country.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE );  //设置标准为粗略精度
        criteria.setAltitudeRequired(false);  // 不要求海拔
        criteria.setBearingRequired(false);   //不要求方位
        criteria.setCostAllowed(true);      //允许产生资费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 低功耗

        // LocationManager对象管理Android地理定位服务
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Code 11 is the same code used by EasyPermissions. A grant from this request also reaches
        // onRequestPermissionsResult and runs the lookup again.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // This runtime check runs only on API levels above 23 (M). Execution goes on to the
            // provider calls right after asking, without waiting for the answer.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
        }
        Location gpsLocation = null;
        Location networkLocation = null;
        // Each enabled provider is asked for updates every 2000 ms or every 5 m of movement. Both
        // registrations share one listener, so the first fix from either provider removes both.
        if (isNetworkEnabled()){
            //开启网络定位时，采用网络定位
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,2000,5f,locationListener);
            //通过location对象的getLatitude()和getLongitude()返回经纬度。
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        }
        if (isGpsEnabled()) {
            //当GPS使能时，采用GPS进行定位
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 5f, locationListener);
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Reached when both providers are off, or on but without a cached fix; the settings dialog
        // is offered only on the first such miss.
        if (gpsLocation == null && networkLocation == null)
        {
            if (firstLocationPrompt) {
                showGpsDialog();
                firstLocationPrompt = false;
            }
            return null;
        }
        else if (gpsLocation != null && networkLocation != null)
        {
            // Location.getTime is the fix time in UTC milliseconds. The later fix wins and a tie
            // goes to GPS; for example, GPS at 1000 and network at 1000 returns the GPS fix.
            Long gpsTime = gpsLocation.getTime();
            Long networkTime = networkLocation.getTime();
            if (gpsTime < networkTime) {
                return networkLocation;
            } else {
                return gpsLocation;
            }
        }
        else if (gpsLocation == null){
            return networkLocation;
        }
        return gpsLocation;
    }
    /**
     * 检查位置权限并且检查定位是否开启,没有授权就去请求授权并且弹出提示框去开启定位
     */
    public void checkPerAndOpenGps() {
        // Once request code 11 is fully granted, onPermissionsGranted runs the lookup.
        if (hasLocationPermission()) {
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_gps), 11, LOCATION_PERMISSIONS);
        }
    }

    /**
     * 检查是否有位置权限
     * @return boolen
     */
    private boolean hasLocationPermission(){
        // True only when both entries of LOCATION_PERMISSIONS are granted; either one alone is not
        // enough.
        return EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 507 for request 508 carries the chosen country in the extras "name" and
        // "areaCode". Any other result code, such as a back press, leaves the fields unchanged.
        if (requestCode == 508 && resultCode == 507){
            Bundle extras = data.getExtras();
            String name = (String) extras.get("name");
            String areaCode = (String) extras.get("areaCode");
            mTvCountry.setText(name);
            mTvCountryCode.setText(areaCode);
        }
        // Request 12 is the system location settings screen opened from showGpsDialog. Returning
        // from it, whatever the result, re-runs the permission and location check, which then sees
        // any provider the user switched on.
        if (requestCode == 12){
            checkPerAndOpenGps();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Other request codes are ignored; a grant of code 11 starts the location lookup that
        // initData could not start without permission.
        if (requestCode == 11){
            requestLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("LoginActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // After "don't ask again" the system prompt can no longer appear, so the app settings
        // screen shown by AppSettingsDialog is the remaining way to grant the permission; a plain
        // denial is only logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted/Denied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Only the first location fix is handled: onLocationChanged unregisters this listener from
     * every provider before geocoding, so later fixes start no further lookups.
     */
    private LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函 数
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged. The messages name GPS, but the listener is also
            // registered on the network provider, so a change may come from either one.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Log.e("LoginActivity", "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.e("LoginActivity", "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE:
                    Log.e("LoginActivity", "当前GPS状态为可见状态");
                    break;
                default:
                    break;
            }
        }

        // Provider被enable时触发此函数，比如GPS被打开
        public void onProviderEnabled(String provider) {
        }

        // Provider被disable时触发此函数，比如GPS被关闭
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        public void onLocationChanged(Location location) {
            LogUtil.log("LoginActivity", location.toString()+"....");
            if (location != null) {
                LogUtil.log("LoginActivity", location.toString());
                // Removing the updates first makes this the only fix that is processed, even if
                // the other provider delivers one before the geocoder returns.
                locationManager.removeUpdates(locationListener);
                // The geocoder may wait on the network, so it runs on its own thread, and the
                // address is used back on the main thread, unless the screen is closing by then.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker thread; a null list means the geocoder threw inside
                        // getAddressFromLocation.
                        final List<Address> address = getAddressFromLocation(location);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (address != null && !isFinishing()) {
                                    LogUtil.log("LoginActivity", "address.size():" + address.size());
                                    // Only the first address is read, because
                                    // getAddressFromLocation asks the geocoder for at most one.
                                    if (address.size()>0){
                                        LogUtil.log("LoginActivity", "getCountryName():" + address.get(0).getCountryName());
                                        LogUtil.log("LoginActivity", "getCountryCode():" + address.get(0).getCountryCode());
                                        LogUtil.log("LoginActivity", "getAdminArea():" + address.get(0).getAdminArea());
                                        LogUtil.log("LoginActivity", "getLocality():" + address.get(0).getLocality());
                                        String[] countryCodes = null;
                                        // The device locale's country picks both the list and the
                                        // stored language: CN uses the Chinese list and "zh", and
                                        // every other country uses the English list, with "ru" for
                                        // RU and "en" otherwise. The language is stored only when
                                        // a non-empty address came back.
                                        if (getResources().getConfiguration().locale.getCountry().equals("CN")){
                                            LogUtil.log("LoginActivity", "CN");
                                            //中文
                                            UserSession.getInstance().setLanguage("zh");
                                            countryCodes = getResources().getStringArray(R.array.country_code_list_ch);
                                        }else {
                                            LogUtil.log("LoginActivity", "EN");
                                            countryCodes = getResources().getStringArray(R.array.country_code_list_en);
                                            if (getResources().getConfiguration().locale.getCountry().equals("RU")){
                                                //俄语
                                                UserSession.getInstance().setLanguage("ru");
                                            }else {
                                                //除中文、俄语外，其他用英文
                                                UserSession.getInstance().setLanguage("en");
                                            }
                                        }
                                        if (ObjectUtil.isNotEmpty(countryCodes)){
                                            for (int i=0; i<countryCodes.length;i ++){
                                                // Each entry has the form name*code and is split on
                                                // a literal asterisk, which the regex escapes; an
                                                // entry "France * +33" gives the name "France" and
                                                // the code "+33" after trimming.
                                                String[] split = countryCodes[i].split("\\*");
                                                String countryName = split[0].trim();
                                                String countryCode = split[1].trim();
                                                // The geocoder's country name must equal the list
                                                // name exactly. The loop does not stop at a match,
                                                // so if several entries match, the last one is
                                                // shown; if none matches, the fields keep their
                                                // previous values.
                                                if (address.get(0).getCountryName() != null && address.get(0).getCountryName().equals(countryName)){
                                                    mTvCountry.setText(countryName);
                                                    mTvCountryCode.setText(countryCode);
                                                }
                                            }
                                        }
                                        // Only a missing country name falls back to China and +86;
                                        // a name that matches no list entry does not get this
                                        // fallback.
                                        if (address.get(0).getCountryName() == null){
                                            mTvCountry.setText("中国");
                                            mTvCountryCode.setText("+86");
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            } else {
                Log.e("LoginActivity", "获取不到数据");
            }
        }
    };
    /**
     * 将Location转换为Address
     * @param location 位置
     */
    private List<Address> getAddressFromLocation(Location location) {
        List<Address> address = null;
        if (location != null) {
            try {
                // Uses the device's default locale, so country names come back in that locale's
                // language, and the exact name comparison in onLocationChanged depends on this.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // Asks for at most one address. The call can block on network I/O, which is why it
                // runs off the main thread; any exception is printed and leaves the result null.
                address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return address;
    }
    /**
     * 判断是否开启了GPS
     * @return true 开启 or false 没开启
     */
    private boolean isGpsEnabled() {
        // Reports whether the GPS provider is switched on and logs when it is off; locationManager
        // must already have been set by requestLocation.
        boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isOpenGps) {
            Log.e("LoginActivity", "没有开启GPS");
            return false;
        }
        return true;
    }

    /**
     * 判断是否开启了网络定位
     * @return true 开启 or false 没有开启
     */
    private boolean isNetworkEnabled() {
        // Same check for the network provider, with the same requirement that locationManager has
        // been set.
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isNetworkEnabled) {
            Log.e("LoginActivity", "没有开启网络定位");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is an inner object that references this activity, so removing its updates
        // stops further callbacks into a destroyed screen.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cancelling the timer stops onTick and onFinish from touching the views of a destroyed
        // screen.
        countDownTimer.cancel();
    }

    /**
     * 显示打开设置的dialog
     */
    private void showGpsDialog(){
        // Shown when no provider has a last-known fix. Cancel only dismisses the dialog; the
        // settings button opens the system location settings with request 12, which
        // onActivityResult turns into a fresh check.
        gpsDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.gpsNotifyMsg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gpsDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 12);
                        gpsDialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }
}
