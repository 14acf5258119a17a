/*
 * Shows which of the phone's contacts have accounts on the service, and lets the user follow or
 * unfollow them. loadContacts reads every contact's phone numbers on an io thread. It strips the
 * numbers to digits and uploads them. The returned Attention list then replaces the adapter's rows
 * on the main thread. The adapter's single empty-view slot is reused for the loading, no-data and
 * error states, and tapping the no-data or error view reloads. Tapping a row opens that user's
 * profile, and tapping its follow button calls the follow or unfollow API, then updates the button
 * and the row's status.
 */
package com.solrera.biaoqu.ui.setting;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.entity.PhoneBean;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UserAddressBean;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.ui.setting.adapter.ContactsAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;

    /**
     * emptyView and errorView are each inflated once in initView and reused on every load; their
     * tip text is rewritten just before each is shown.
     */
    private View emptyView;
    private View errorView;
    private TextView emptyTipView;
    private TextView errorTipView;
    /**
     * Digit-only numbers for the upload, rebuilt from scratch on each load that finds at least one
     * contact.
     */
    private List<PhoneBean> phoneBeans;
    /**
     * Created with null data; its rows are replaced by the server's Attention list in setNewData,
     * while setUserList hands it the raw contact pairs.
     */
    private ContactsAdapter adapter;



    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.contacts));
        initView();
    }

    private void initView(){
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(manager);
        adapter = new ContactsAdapter(null);
        // Inflated against the RecyclerView's parent with attachToRoot false, so it takes layout
        // params from that parent but is only attached when passed to setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContacts();
            }
        });
        emptyTipView = emptyView.findViewById(R.id.tv_empty_tip);
        emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        errorView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContacts();
            }
        });
        errorTipView = errorView.findViewById(R.id.tv_err_tip);
        errorTipView.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        adapter.setOnItemClickListener(onItemClickListener);
        // The whole list comes back in one response, so paging is switched off.
        adapter.setEnableLoadMore(false);
        loadContacts();
    }


    /**
     * Puts the loading layout in the empty slot first, so something shows until a callback swaps
     * it out. Each call, including retries from the empty and error views, starts a fresh contacts
     * query and upload. An exception thrown while reading contacts reaches onError, which shows
     * the empty view with the failure text.
     */
    public void loadContacts() {
        adapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Observable.create(new ObservableOnSubscribe<List<UserAddressBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserAddressBean>> e) throws Exception {
                long queryStartTime = System.currentTimeMillis();
                // The content resolver queries block, which is why this runs under
                // subscribeOn(Schedulers.io()) and only the result is moved to the main thread.
                List<UserAddressBean> usersList = readContacts();
                LogUtil.log("testTime","查询通讯录耗时-->" + (System.currentTimeMillis() - queryStartTime));
                e.onNext(usersList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserAddressBean>>() {

                    // Set just before the upload and read in onSuccess to log how long the server
                    // took.
                    private long startTime;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UserAddressBean> userAddressBeans) {
                        handleContacts(userAddressBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.contacts_fail));
                        adapter.setEmptyView(emptyView);
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Every digit of each number is sent, without the separators. For "+86 138-0000"
                    // that is "861380000", and for "(010) 5555" it is "0105555".
                    public void handleContacts(List<UserAddressBean> usersList) {
                        // With no contacts, nothing is uploaded and the retryable empty view shows
                        // the no-data text.
                        if (usersList.size() > 0) {
                            phoneBeans = new ArrayList<>();
                            long stripStartTime = System.currentTimeMillis();
                            for (int i = 0; i < usersList.size(); i++) {
                                String phoneNumber = usersList.get(i).getPhone();
                                // There is one PhoneBean per UserAddressBean, so a contact with
                                // two numbers is uploaded twice. A number with no digits at all
                                // becomes an empty string and is still added.
                                phoneBeans.add(new PhoneBean(phoneNumber.replaceAll("\\D", "")));
                            }
                            LogUtil.log("testTime","去符号录耗时-->"+(System.currentTimeMillis() - stripStartTime));
                            // Gives the adapter the raw name and number pairs before the server
                            // reply arrives.
                            adapter.setUserList(usersList);
                            startTime  = System.currentTimeMillis();
                            // Exactly one of these callbacks replaces the loading view: the result
                            // list, the no-data view, or the error view with a message that
                            // depends on the kind of failure.
                            ApiRequests.getInstance().uploadContacts(phoneBeans, new SimpleResultCallback<ResultBean<List<Attention>>>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> bean) {
                                    LogUtil.log("testTime","服务器录耗时-->"+(System.currentTimeMillis() - startTime));
                                    List<Attention> attentions = bean.getData();
                                    // When the server returns an empty list, the rows are cleared
                                    // and the loading view is swapped for the no-data view;
                                    // otherwise the loading view would stay.
                                    adapter.setNewData(attentions);
                                    if (attentions.size() == 0) {
                                        emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                                        adapter.setEmptyView(emptyView);
                                    }
                                }

                                @Override
                                protected void onCodeError(Call call, int code, Exception e) {
                                    super.onCodeError(call, code, e);
                                    // The err_code string is used as a format with the code as its
                                    // argument, so code 500 is filled in as "500".
                                    String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                                    errorTipView.setText(errMsg);
                                    adapter.setEmptyView(errorView);
                                }

                                @Override
                                protected void onNetworkError(Call call, IOException e) {
                                    super.onNetworkError(call, e);
                                    errorTipView.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                                    adapter.setEmptyView(errorView);
                                }

                                @Override
                                protected void onNoNetwork() {
                                    super.onNoNetwork();
                                    errorTipView.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                                    adapter.setEmptyView(errorView);
                                }
                            });

                        } else {
                            LogUtil.log(ContactsActivity.class.getSimpleName(), "没有获取到联系人...");
                            emptyTipView.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                            adapter.setEmptyView(emptyView);
                        }
                    }

                });

    }


    /**
     * Reads the Attention at the tapped position and opens UserInfoActivity with its id; isMySelf
     * is true when that id matches the logged-in session's user id.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Attention attention = (Attention) adapter.getData().get(position);
            Integer userId = attention.getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id",userId);
            bundle.putBoolean("isMySelf", UserSession.getInstance().getUserId() == userId);
            IntentUtils.startActivityWithBundle(context, UserInfoActivity.class,bundle);
        }
    };

    /**
     * Only the tv_is_attention button is handled. The status codes change in pairs: "0" follows
     * and becomes 1, "1" unfollows and becomes 0, "2" follows and becomes 3, and "3" unfollows and
     * becomes 2. Any other status sends no request. The button changes only in onSuccess, so a
     * failed request leaves it as it was.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            final TextView textView = (TextView) view;
            switch (view.getId()) {
                case R.id.tv_is_attention:
                    final Attention attention = (Attention) adapter.getData().get(position);
                    final Integer attentionUserId = attention.getId();
                    if (attention.getAttentionStatus().equals("0")) {//如果没关注，点击进行关注
                        ApiRequests.getInstance().attentionUser(attentionUserId, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                updateAttentionButton(attention, 1, textView);
                            }
                        });

                    } else if (attention.getAttentionStatus().equals("1")) {//如果已经关注，点击取消关注
                        ApiRequests.getInstance().cancelAttention(attentionUserId, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                updateAttentionButton(attention, 0, textView);
                            }
                        });
                    }else if (attention.getAttentionStatus().equals("2")) {//如果没关注，点击进行关注
                        ApiRequests.getInstance().attentionUser(attentionUserId, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                updateAttentionButton(attention, 3, textView);
                            }
                        });
                    }else if(attention.getAttentionStatus().equals("3")){
                        ApiRequests.getInstance().cancelAttention(attentionUserId, new SimpleResultCallback<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                updateAttentionButton(attention, 2, textView);
                            }
                        });
                    }
                    break;

            }
        }
    };



    /**
     * 根据是否关注，更改其背景色和文本
     */
    private void updateAttentionButton(Attention attention, int attentionStatus, TextView textView) {
        // The Attention is posted before its status is set, so a subscriber run during post still
        // sees the old status. The same object is changed right after, so a later reader sees the
        // new one. Statuses 0, 2 and any unknown value look the same; 1 and 3 share the followed
        // background but differ in text.
        EventBus.getDefault().post(attention);
        attention.setAttentionStatus(String.valueOf(attentionStatus));
        if (attentionStatus == 0){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        }else if (attentionStatus == 1){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_attentioned));
        }else if (attentionStatus == 2){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        }else if (attentionStatus == 3){
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_attentioned));
        }else {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_unattention));
        }
    }


    /**
     * Runs one query for every contact's id and name, then one phone-number query per contact,
     * filtered by that contact's CONTACT_ID. Each number becomes its own entry, so a contact with
     * no number is left out. Returns an empty list when the query gives a null or empty cursor.
     */
    private List<UserAddressBean> readContacts() {
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
        String[] attr = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
        List<UserAddressBean> list = new ArrayList<>();
        Cursor cursor = getContentResolver().query(contactsUri, attr, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Column indices 0 and 1 follow the order of the attr projection, _ID then
                // DISPLAY_NAME.
                Long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String[] attrOfNumber = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Uri numberUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                Cursor cursorNumber = getContentResolver().query(numberUri, attrOfNumber,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (cursorNumber != null && cursorNumber.moveToFirst()) {
                    do {
                        String number = cursorNumber.getString(0);
                        list.add(new UserAddressBean(name, number));
                    } while (cursorNumber.moveToNext());
                }
                // Each per-contact cursor is closed inside the loop, so only one number cursor is
                // open at a time.
                if (cursorNumber != null) {
                    cursorNumber.close();
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }


    /**
     * Only the back arrow is wired to this handler.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
