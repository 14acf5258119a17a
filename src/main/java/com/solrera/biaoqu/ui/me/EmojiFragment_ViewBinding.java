/*
 * Connects EmojiFragment to its layout by finding the recycler view by id and storing it in the
 * fragment's field; unbind clears that field and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.solrera.biaoqu.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class EmojiFragment_ViewBinding<T extends EmojiFragment> implements Unbinder {
    protected T target;


    @UiThread
    public EmojiFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerview = null;

        this.target = null;
    }
}
