/*
 * Wraps a root view and caches child lookups by id in a SparseArray, so repeated getView calls
 * skip findViewById.
 */
package com.solrera.biaoqu.dialog;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
	private SparseArray<View> views;

	private View rootView;

	private ViewHolder(View rootView) {
		this.rootView = rootView;
		this.views = new SparseArray<View>();
	}

	/**
	 * 将布局View保存起来
	 */
	public static ViewHolder of(final View rootView) {
		return new ViewHolder(rootView);
	}

	/**
	 * 根据id，获取该id对应的View
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View v = views.get(viewId);
		// An id that is not found caches null, so the next call searches the tree again.
		if (v == null) {
			v = rootView.findViewById(viewId);
			views.put(viewId, v);
		}
		// The cast is unchecked: a wrong T fails with ClassCastException at the caller's
		// assignment.
		return (T) v;
	}

	/**
	 * 给控件设置点击事件
	 */
	public void setOnClickListener(int viewId,
			android.view.View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
	}
}
