/*
 * Compound view that inflates img_text_view into itself to show an image and a caption. Its text,
 * size, color, top margin and starting image come from the ImgTextView styleable attributes at
 * construction. Later, setImg swaps in an animated GIF that Glide loads from a resource id or a
 * URL, and setText replaces the caption.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrera.biaoqu.R;

/**
 * GIF图片加文字
 */
public class GifTextView extends LinearLayout {

    private TextView textView;
    private ImageView imageView;

    //-- Properties --//
    private String text;
    private float textSize;
    private int textColor;
    private int topMargin;
    private int imageResId;


    public GifTextView(Context context) {
        this(context, null);
    }

    public GifTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(getContext(), R.layout.img_text_view, this);
        imageView = view.findViewById(R.id.iv_img);
        textView = view.findViewById(R.id.tv_text);

        //初始化设置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImgTextView);
        text = typedArray.getString(R.styleable.ImgTextView_itv_text);
        // Size is read in pixels, with 12sp converted by spToPx as the default, and is applied
        // later with COMPLEX_UNIT_PX so it is not scaled twice.
        textSize = typedArray.getDimensionPixelSize(R.styleable.ImgTextView_itv_textSize, spToPx(context, 12));
        textColor = typedArray.getColor(R.styleable.ImgTextView_itv_textColor, getResources().getColor(R.color.colorTextBlack));
        topMargin = (int)typedArray.getDimension(R.styleable.ImgTextView_itv_imgMarginTop, 0);
        imageResId = typedArray.getResourceId(R.styleable.ImgTextView_itv_img, R.drawable.ic_launcher_foreground);
        typedArray.recycle();

        //设置属性数据
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The image-margin attribute becomes the caption's top margin, and these new WRAP_CONTENT
        // params replace whatever the layout gave the text view.
        textLayoutParams.setMargins(0, topMargin, 0, 0);
        textView.setLayoutParams(textLayoutParams);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        // The attribute image is set directly without Glide; only setImg decodes its source as an
        // animated GIF.
        imageView.setImageResource(imageResId);
    }

    /**
     * 设置图片
     */
    public void setImg(Integer imgId) {
        if(imageView != null && imgId != null) {
            // Glide.with(this) ties the load to this view's host lifecycle; a null id is ignored
            // and the current image stays.
            Glide.with(this).asGif().load(imgId).into(imageView);
        }
    }

    /**
     * 设置图片
     */
    public void setImg(String imgUrl) {
        if(imageView != null && imgUrl != null) {
            Glide.with(this).asGif().load(imgUrl).into(imageView);
        }
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        if(textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: with scaledDensity 1.5, 13sp gives
     * 19.5 + 0.5 = 20.0, cast to 20.
     */
    public int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale+ 0.5f);
    }
}
