// Stands in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh.layout.footer),
// which no registry serves: the default load-more footer, a centred line of text that follows
// the load state. The obfuscated a(SpinnerStyle) is setSpinnerStyle. Written from the app's
// callers (BaseApplication).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.e.c_2;

public class ClassicsFooter extends LinearLayout implements f {

    private final TextView title;
    private com.scwang.smartrefresh.layout.b.c_2 spinnerStyle =
            com.scwang.smartrefresh.layout.b.c_2.Translate;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(c_2.a(60f));
        title = new TextView(context);
        title.setText("上拉加载更多");
        title.setTextColor(0xff666666);
        addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public ClassicsFooter a(com.scwang.smartrefresh.layout.b.c_2 style) {
        spinnerStyle = style;
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
        }
    }

    @Override
    public void a(@NonNull i kernel, int height, int maxDragHeight) {
    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void a(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void b(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void a(j layout, int height, int maxDragHeight) {
    }

    @Override
    public void b(@NonNull j layout, int height, int maxDragHeight) {
    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        if (!noMoreData) {
            title.setText(success ? "加载完成" : "加载失败");
        }
        return 500;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(j layout, b_2 oldState, b_2 newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                title.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                title.setText("释放立即加载");
                break;
            case Loading:
                title.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean a(boolean noMoreData) {
        this.noMoreData = noMoreData;
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
