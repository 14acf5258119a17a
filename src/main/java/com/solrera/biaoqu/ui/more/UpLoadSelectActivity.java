/*
 * Entry screen for uploads. The picture row opens UpLoadPicSingleActivity directly. The gif row
 * opens a bottom sheet where the user picks a single upload or a group import. showTypeDialog then
 * starts the matching emoji screen, or the picture screens when given TYPE_PIC.
 */
package com.solrera.biaoqu.ui.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.util.IntentUtils;

public class UpLoadSelectActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_pic)
    LinearLayout mLlPic;
    @BindView(R.id.ll_gif)
    LinearLayout mLlGif;

    /**
     * Type codes for showTypeDialog. Any value other than TYPE_PIC leads to the emoji screens.
     */
    public static int TYPE_PIC = 1;
    public static int TYPE_GIF = 2;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.up_load));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_load_select;
    }


    /**
     * The picture row skips the type sheet and goes straight to the single-picture upload. Only
     * the gif row opens the sheet, with TYPE_GIF.
     */
    @OnClick({R.id.iv_back, R.id.ll_pic, R.id.ll_gif})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pic:
                IntentUtils.startActivity(context, UpLoadPicSingleActivity.class);
                break;
            case R.id.ll_gif:
                showTypeDialog(TYPE_GIF);
                break;
        }
    }

    private Dialog dialog;

    /**
     * type is final so the anonymous listeners can capture it. The sheet is rebuilt on every call,
     * and the later setCanceledOnTouchOutside(true) overrides the earlier false.
     */
    private void showTypeDialog(final int type) {
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_camera, null);
        LinearLayout singleLayout = dialogView.findViewById(R.id.ll_single);
        LinearLayout groupLayout = dialogView.findViewById(R.id.ll_group);

        singleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the dialog is dismissed, isShowing is false, so a quick second tap launches
                // nothing more.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    //单个上传
                    if(type == TYPE_PIC)
                        IntentUtils.startActivity(context, UpLoadPicSingleActivity.class);
                    else
                        IntentUtils.startActivity(context, UpLoadEmojiSingleActivity.class);
                }
            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    //批量导入
                    if(type == TYPE_PIC)
                        IntentUtils.startActivity(context, UpLoadPicGroupActivity.class);
                    else
                        IntentUtils.startActivity(context, UpLoadEmojiGroupActivity.class);
                }
            }
        });

        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
