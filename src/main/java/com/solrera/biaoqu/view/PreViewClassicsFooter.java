package com.solrera.biaoqu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.e.c_2;
import com.scwang.smartrefresh.layout.internal.a_2;
import com.solrera.biaoqu.R;

/**
 * 描述：经典底部刷新
 */
public class PreViewClassicsFooter extends LinearLayout implements f {

    private TextView titleView;
    private ImageView imageView;
    private a_2 progressDrawable;


    public PreViewClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    public PreViewClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreViewClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /***
     * 初始化视图
     */
    private void initView(Context context) {
        // 设置布局居中
        this.setGravity(Gravity.CENTER);
        // 控件初始化
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.text_gray));
        progressDrawable = new a_2();
        imageView = new ImageView(context);
        imageView.setImageDrawable(progressDrawable);
        // The image and a blank view of the same size go in before the title, so the row reads
        // image, spacer, title, centred by the gravity set above.
        addView(imageView, c_2.a(20f), c_2.a(20f));
        addView(new View(context), c_2.a(20f), c_2.a(20f));
        addView(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置内间距
        setPadding(0, c_2.a(10f), 0, c_2.a(60f));
        // Keeps the footer at least this tall even before any title text is set.
        setMinimumHeight(c_2.a(60f));
    }

    @Override
    public boolean a() {
        // Always false; this footer never reports the extra capability this method asks about.
        return false;
    }

    /***
     * 获取当前View
     * @return View
     */
    @Override
    @NonNull
    public View getView() {
        return this;
    }

    /***
     * 获取当前加载方式(平移)
     * @return Translate
     */
    @Override
    @NonNull
    public com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.b.c_2.Translate;
    }

    /**
     * Colours passed in are ignored; the title keeps the text_gray colour set in initView.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(@NonNull i refreshKernel, int height, int extendHeight) {

    }

    @Override
    public void b(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(j refreshLayout, int headerHeight, int extendHeight) {

    }

    /***
     * 启动进度动画
     */
    @Override
    public void b(@NonNull j refreshLayout, int headerHeight, int extendHeight) {
        // The animation runs from this call until a(j, boolean) stops it when loading ends.
        progressDrawable.start();
    }

    /***
     * 停止进度动画并显示加载结果
     */
    @Override
    public int a(@NonNull j refreshLayout, boolean success) {
        progressDrawable.stop();
        if (success) {
            titleView.setText("加载完成");
        } else {
            titleView.setText("加载失败");
        }
        // The same fixed 500 is returned on both success and failure.
        return 500;
    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    /***
     * 状态改变
     * @param oldState      改变之前的状态
     * @param newState      改变之后的状态
     */
    @Override
    public void a(j refreshLayout, b_2 oldState, b_2 newState) {
        // Only Loading makes the image visible again; None and PullUpToLoad hide it, and
        // ReleaseToLoad and LoadFinish leave its visibility as it was.
        switch (newState) {
            case None:
            case PullUpToLoad: {
                titleView.setText("没有跟多数据了");
                imageView.setVisibility(GONE);
            }
            break;
            case Loading: {
                titleView.setText("正在加载");
                imageView.setVisibility(VISIBLE);
            }
            break;
            case ReleaseToLoad:
                titleView.setText("释放加载更多");
                break;
            case LoadFinish:
                titleView.setText("没有跟多数据了");
            default:
                break;
        }
    }


    @Override
    public boolean a(boolean enable) {
        return false;
    }
}
