/*
 * Base dialog fragment that inflates a layout chosen by the subclass, lets the subclass bind it
 * through convertView, and then sizes and places the window in onStart using fields set by the
 * chained setters. Settings only reach the window in applyWindowParams. Setters called before
 * show, or inside convertView (which runs in onCreateView, ahead of onStart), therefore take
 * effect on first display. onSaveInstanceState and onCreate carry every setting across recreation
 * under matching keys. show removes an instance that is already added before adding it again.
 */
package com.solrera.biaoqu.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrera.biaoqu.R;

public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * Layout resource inflated in onCreateView; taken from getLayoutId in onCreate and replaced by
     * the saved value on recreation.
     */
    @LayoutRes
    protected int layoutId;
    /**
     * Horizontal margin in dp, used only when width is 0, where it is taken off each side of the
     * screen width.
     */
    private int margin;
    /**
     * 0 fills the screen width less both margins, -1 wraps content, and any other value is a width
     * in dp.
     */
    private int width;
    /**
     * 0 wraps content; any other value is a height in dp.
     */
    private int height;
    private boolean showBottom;
    /**
     * Window animation style; 0 means no style unless showBottom picks the default.
     */
    @StyleRes
    private int animStyle;
    private float dimAmount = 0.5f;
    /**
     * Passed to setCancelable, so false stops the user from cancelling the dialog.
     */
    private boolean outCancel = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the no-title NiceDialog
        // theme to apply.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
        this.layoutId = this.getLayoutId();
        // Restored values override both the defaults and getLayoutId; these keys must match the
        // ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.margin = savedInstanceState.getInt("margin");
            this.width = savedInstanceState.getInt("width");
            this.height = savedInstanceState.getInt("height");
            this.dimAmount = savedInstanceState.getFloat("dim_amount");
            this.showBottom = savedInstanceState.getBoolean("show_bottom");
            this.outCancel = savedInstanceState.getBoolean("out_cancel");
            this.animStyle = savedInstanceState.getInt("anim_style");
            this.layoutId = savedInstanceState.getInt("layout_id");
        }
    }
        public abstract int getLayoutId();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view itself.
        View view = inflater.inflate(this.layoutId, container, false);
        convertView(ViewHolder.of(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window attributes are applied again each time the dialog
        // comes back to the foreground.
        this.applyWindowParams();
    }

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", this.margin);
        outState.putInt("width", this.width);
        outState.putInt("height", this.height);
        outState.putFloat("dim_amount", this.dimAmount);
        outState.putBoolean("show_bottom", this.showBottom);
        outState.putBoolean("out_cancel", this.outCancel);
        outState.putInt("anim_style", this.animStyle);
        outState.putInt("layout_id", this.layoutId);
    }

    private void applyWindowParams() {
        // If the window is null, only the cancelable flag below is applied.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = this.dimAmount;
            if (this.showBottom) {
                // The default animation is used only for bottom dialogs with no style chosen.
                params.gravity = Gravity.BOTTOM;
                if (this.animStyle == 0) {
                    this.animStyle = R.style.DefaultAnimation;
                }
            }

            if (this.width == 0) {
                // Example: on a 1080 px screen, with a margin that converts to 180 px, the width
                // is 1080 - 2*180 = 720 px.
                params.width = DisplayUtils.getScreenWidth(this.getContext()) - 2 * DisplayUtils.dp2px(this.getContext(), this.margin);
            } else if (this.width == -1) {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = DisplayUtils.dp2px(this.getContext(), this.width);
            }

            if (this.height == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = DisplayUtils.dp2px(this.getContext(), this.height);
            }

            // Set after the bottom branch so that the default style chosen there is the one
            // applied.
            window.setWindowAnimations(this.animStyle);
            window.setAttributes(params);
        }

        // Outside the null check, so the cancelable flag is set even when there is no window.
        this.setCancelable(this.outCancel);
    }

    /**
     * Setters return this for chaining; each value takes effect at the next onStart.
     */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * The removal runs in its own transaction, committed synchronously with commitNow, so the
     * fragment is detached before the add. The tag is the current time in milliseconds.
     * commitAllowingStateLoss lets the add go ahead even after state has been saved.
     */
    public BaseNiceDialog show(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.isAdded()) {
            fragmentManager.beginTransaction().remove(this).commitNow();
        }

        transaction.add(this, String.valueOf(System.currentTimeMillis()));
        transaction.commitAllowingStateLoss();
        return this;
    }
}
