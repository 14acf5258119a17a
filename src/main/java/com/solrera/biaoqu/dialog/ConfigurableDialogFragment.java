/*
 * Dialog fragment whose layout and view binding are supplied from outside through chained setters.
 * The binder is kept across recreation by storing it in the saved-instance Bundle.
 */
package com.solrera.biaoqu.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

public class ConfigurableDialogFragment extends BaseNiceDialog {
    private ParcelableDialogListener listener;

    public static ConfigurableDialogFragment newInstance() {
        return new ConfigurableDialogFragment();
    }


    @Override
    public int getLayoutId() {
        // layoutId is a base-class field, and here it is set only through setLayoutId.
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (listener != null)
            listener.bindView(holder, dialog);
    }

    public ConfigurableDialogFragment setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public ConfigurableDialogFragment setListener(ParcelableDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The listener is restored from the Bundle; for a subclass without its own CREATOR
            // this yields the base CREATOR's instance, whose bindView is empty.
            this.listener = savedInstanceState.getParcelable("listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("listener", listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.listener = null;
    }
}
