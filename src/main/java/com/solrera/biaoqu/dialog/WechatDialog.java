/*
 * Dialog showing a title, an id and a description passed in through newInstance. A close button
 * dismisses it, and a copy button puts the shown id on the clipboard, confirms with a toast and
 * closes the dialog. The strings travel in the fragment arguments, so onCreate reads them back
 * after recreation too. Layout inflation and window settings come from BaseNiceDialog.
 */
package com.solrera.biaoqu.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.ToastUtil;

public class WechatDialog extends BaseNiceDialog {
    private String wechatServer;
    private String wechatTitle;
    private String wechatDesc;

    /**
     * The argument keys match those read in onCreate. The dialog must be built here, because
     * onCreate dereferences getArguments without a null check.
     */
    public static WechatDialog newInstance(String wecartServer,String wechatTit,String wechatDesc) {
        Bundle args = new Bundle();
        args.putString("wechatServer", wecartServer);
        args.putString("wechatTit", wechatTit);
        args.putString("wechatDesc", wechatDesc);
        WechatDialog fragment = new WechatDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的参数
        Bundle bundle = getArguments();
        wechatServer = bundle.getString("wechatServer");
        wechatTitle = bundle.getString("wechatTit");
        wechatDesc = bundle.getString("wechatDesc");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_wechat;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {


        // 使用setter方法设置Margin, Width, OutCancel等属性


        this.setMargin(60)
                .setWidth(-1)
                .setOutCancel(false);


        // 设置点击监听, 并获取要设置监听的View，
        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatDialog.this.dismiss();
            }
        });
         final TextView tv_wechat_id = holder.getView(R.id.tv_wechat_id);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        TextView tv_title = holder.getView(R.id.title);
        tv_title.setText(wechatTitle);
        tv_wechat_id.setText(wechatServer);
        tv_desc.setText(wechatDesc);
        holder.setOnClickListener(R.id.btn_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text currently shown in the id view, which is wechatServer as set
                // above, using the application context.
                ClipboardManager cmb = (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("copy_content", tv_wechat_id.getText().toString()));
                ToastUtil.show( BaseApplication.getAppResources().getString(R.string.copy_success));
                WechatDialog.this.dismiss();
            }
        });





    }
}
