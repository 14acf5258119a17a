/*
 * Binds LoveFragment to its layout: the constructor finds the RecyclerView in the given root and
 * stores it in mRecyclerview. unbind clears that field and the target, so calling unbind twice
 * throws.
 */
package com.solrera.biaoqu.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class LoveFragment_ViewBinding<T extends LoveFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoveFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when the view is missing or is not a RecyclerView; the description string goes
        // into that message.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerview = null;

        this.target = null;
    }
}
