// Stands in for SmartRefreshLayout's RefreshFooter, which no registry serves: exactly the methods
// the app's footers implement. Written from the app's callers (view/NormalClassicsFooter,
// view/PreViewClassicsFooter).
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {

    @NonNull
    View getView();

    /**
     * How the footer moves as the content is pulled.
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /**
     * The layout has taken the footer in.
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Sideways drag.
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * Being pulled up.
     */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /**
     * Going back after a release.
     */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /**
     * Let go past the trigger height.
     */
    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Loading starts.
     */
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Loading has ended; returns how long, in ms, the result stays shown.
     */
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    /**
     * Whether the footer follows sideways drags.
     */
    boolean isSupportHorizontalDrag();

    /**
     * The layout's state changed.
     */
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /**
     * Shows, or stops showing, that there is no more data; true if it can.
     */
    boolean setNoMoreData(boolean noMoreData);
}
