// Stands in for SmartRefreshLayout's RefreshFooter, under the obfuscated names the app uses
// (com.scwang.smartrefresh.layout.a.f): exactly the methods the app's footers implement.
// Written from the app's callers (view/NormalClassicsFooter, view/PreViewClassicsFooter).
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;

public interface f {

    @NonNull
    View getView();

    /**
     * How the footer moves as the content is pulled.
     */
    @NonNull
    c_2 getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /**
     * The layout has taken the footer in (onInitialized).
     */
    void a(@NonNull i kernel, int height, int maxDragHeight);

    /**
     * Sideways drag (onHorizontalDrag).
     */
    void a(float percentX, int offsetX, int offsetMax);

    /**
     * Being pulled up (onPulling).
     */
    void a(float percent, int offset, int height, int maxDragHeight);

    /**
     * Going back after a release (onReleasing).
     */
    void b(float percent, int offset, int height, int maxDragHeight);

    /**
     * Let go past the trigger height (onReleased).
     */
    void a(j layout, int height, int maxDragHeight);

    /**
     * Loading starts (onStartAnimator).
     */
    void b(@NonNull j layout, int height, int maxDragHeight);

    /**
     * Loading has ended (onFinish); returns how long, in ms, the result stays shown.
     */
    int a(@NonNull j layout, boolean success);

    /**
     * Whether the footer follows sideways drags (isSupportHorizontalDrag).
     */
    boolean a();

    /**
     * The layout's state changed (onStateChanged).
     */
    void a(j layout, b_2 oldState, b_2 newState);

    /**
     * Shows, or stops showing, that there is no more data (setNoMoreData); true if it can.
     */
    boolean a(boolean noMoreData);
}
