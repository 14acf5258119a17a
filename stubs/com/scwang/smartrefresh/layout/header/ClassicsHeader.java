// Stands in for SmartRefreshLayout's ClassicsHeader (com.scwang.smartrefresh.layout.header),
// which no registry serves: the default pull-to-refresh header, a centred line of text. The
// obfuscated a(SpinnerStyle) is setSpinnerStyle. Written from the app's callers (BaseApplication).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.e.c_2;

public class ClassicsHeader extends LinearLayout implements g {

    private com.scwang.smartrefresh.layout.b.c_2 spinnerStyle =
            com.scwang.smartrefresh.layout.b.c_2.Translate;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(c_2.a(60f));
        TextView title = new TextView(context);
        title.setText("下拉可以刷新");
        title.setTextColor(0xff666666);
        addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public ClassicsHeader a(com.scwang.smartrefresh.layout.b.c_2 style) {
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
}
