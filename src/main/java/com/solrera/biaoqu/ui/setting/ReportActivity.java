/*
 * Lets the user report a video or a comment for one of nine reasons. initData reads the target ids
 * from the intent extras, and each radio click stores its index in selectedReason. The confirm
 * button calls reportContent when a video id is set, otherwise reportComment. Every server outcome
 * shows a toast and closes the screen two seconds later through finishDelayed. The value -1 marks
 * both "no reason chosen" and "no id passed".
 */
package com.solrera.biaoqu.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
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
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.IOException;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.rb0)
    RadioButton mRb0;
    @BindView(R.id.rb1)
    RadioButton mRb1;
    @BindView(R.id.rb2)
    RadioButton mRb2;
    @BindView(R.id.rb3)
    RadioButton mRb3;
    @BindView(R.id.rb4)
    RadioButton mRb4;
    @BindView(R.id.rb5)
    RadioButton mRb5;
    @BindView(R.id.rb6)
    RadioButton mRb6;
    @BindView(R.id.rb7)
    RadioButton mRb7;
    @BindView(R.id.rb8)
    RadioButton mRb8;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * Index 0 to 8 of the tapped radio button, matching rb0 to rb8, and passed unchanged to the
     * report call. It is -1 until the user taps one, and the confirm step refuses to send while it
     * is -1.
     */
    private int selectedReason = -1;
    /**
     * -1 means the extra was absent; initData overwrites both ids from the intent.
     */
    private int videoId = -1;
    private int commentId = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.report));
        Bundle extras = getIntent().getExtras();
        // The keys are "videoId" and "commetId". A missing key yields -1, and the ids must be put
        // as ints, because getInt returns the default for values of any other type.
        videoId = extras.getInt("videoId", -1);
        commentId = extras.getInt("commetId", -1);
    }

    /**
     * The radio ids are listed here so that each tap records a reason; the buttons' checked state
     * is never read.
     */
    @OnClick({R.id.iv_back,R.id.rb0,R.id.rb1,R.id.rb2,R.id.rb3,R.id.rb4,R.id.rb5,R.id.rb6,R.id.rb7,R.id.rb8,R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb0:
                selectedReason = 0;
                break;
            case R.id.rb1:
                selectedReason = 1;
                break;
            case R.id.rb2:
                selectedReason = 2;
                break;
            case R.id.rb3:
                selectedReason = 3;
                break;
            case R.id.rb4:
                selectedReason = 4;
                break;
            case R.id.rb5:
                selectedReason = 5;
                break;
            case R.id.rb6:
                selectedReason = 6;
                break;
            case R.id.rb7:
                selectedReason = 7;
                break;
            case R.id.rb8:
                selectedReason = 8;
                break;
            // The reason is checked first and the ids second. With no reason the choose-a-cause
            // toast shows; with a reason but neither id the failure toast shows and the screen
            // stays open.
            case R.id.tv_sure:
                if (selectedReason != -1){
                    // The video id takes priority: videoId 12 with commentId 5 sends
                    // reportContent(12, reason, null), and the comment id is ignored.
                    if (videoId != -1 || commentId != -1){
                        //两个参数中有值 说明传过来了 视频或者评论的id 说明是视频举报或者评论举报
                        if (videoId != -1){
                            //请求举报视频接口
                            ApiRequests.getInstance().reportContent(videoId,selectedReason,null,
                                    new LoadingResultCallback<ResultBean>(context, BaseApplication.getAppResources().getString(R.string.waitting)) {
                                        // Success and both error paths end the same way, with a
                                        // toast followed by finishDelayed, so the screen closes
                                        // even when the report failed.
                                        @Override
                                        protected void handleSuccess(Call call, Response response, ResultBean resultBean) {
                                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_success));
                                            finishDelayed();
                                        }

                                        @Override
                                        protected void onCodeError(Call call, int errorCode, Exception exception) {
                                            // super is called first, so the base callback's own
                                            // error handling runs before the failure toast.
                                            super.onCodeError(call, errorCode, exception);
                                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishDelayed();
                                        }

                                        @Override
                                        protected void onNetworkError(Call call, IOException exception) {
                                            super.onNetworkError(call, exception);
                                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishDelayed();
                                        }
                                    });
                        }else {
                            //请求举报评论接口
                            ApiRequests.getInstance().reportComment(commentId,selectedReason,null,
                                    new LoadingResultCallback<ResultBean>(context, BaseApplication.getAppResources().getString(R.string.waitting)) {
                                        // Mirrors the video branch and differs only in the API
                                        // call and the id it passes.
                                        @Override
                                        protected void handleSuccess(Call call, Response response, ResultBean resultBean) {
                                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_success));
                                            finishDelayed();
                                        }

                                        @Override
                                        protected void onCodeError(Call call, int errorCode, Exception exception) {
                                            super.onCodeError(call, errorCode, exception);
                                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishDelayed();
                                        }

                                        @Override
                                        protected void onNetworkError(Call call, IOException exception) {
                                            super.onNetworkError(call, exception);
                                            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishDelayed();
                                        }
                                    });
                        }
                    }else {
                        ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_faile));
                    }
                }else {
                    ToastUtil.show(BaseApplication.getAppResources().getString(R.string.report_cause));
                }
            default:
                break;
        }
    }

    /**
     * Posts the finish on mTvTitle's handler with a 2000 ms delay so that the result toast appears
     * over this screen first; the Runnable holds a reference to the activity until it runs.
     */
    private void finishDelayed() {
        mTvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReportActivity.this.finish();
            }
        }, 2000);
    }
}
