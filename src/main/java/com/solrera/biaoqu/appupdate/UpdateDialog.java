/*
 * A modal dialog that shows a version name and description and reports the user's choice through
 * UpdateListener. Back presses and outside touches never close it. For a forced update the cancel
 * button is disabled, leaving update as the only way out. Either button calls the listener, if one
 * is set, and then dismisses the dialog.
 */
package com.solrera.biaoqu.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.R;

public class UpdateDialog extends Dialog{
    private String versionName;
    private String description;
    private boolean forceUpdate;

    public interface UpdateListener{
        void onUpdate();
        void onCancel();
    }

    private UpdateListener listener;

    public UpdateDialog(Context context, String versionName, String description, boolean forceUpdate, UpdateListener listener) {
        super(context, R.style.NiceDialog);
        this.versionName = versionName;
        this.description = description;
        this.forceUpdate = forceUpdate;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        // These two calls block back presses and outside touches, so the buttons are the only way
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView describe = findViewById(R.id.describe);
        describe.setText(description);

        TextView version = findViewById(R.id.versionName);
        version.setText(versionName);
        TextView cancelView = findViewById(R.id.cancel);
        // The disabled cancel view takes no clicks, so onCancel is never reached for a forced
        // update.
        if(forceUpdate){
            cancelView.setEnabled(false);
        }else{
            cancelView.setEnabled(true);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCancel();
                }
                dismiss();

            }
        });

        TextView updateView = findViewById(R.id.update);
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onUpdate();
                }
                dismiss();
            }
        });
    }
}
