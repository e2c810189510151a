/*
 * Gives an ImageView a tint that changes while it is pressed. When the view is inflated from XML,
 * applyAttributes reads a normal and a pressed color, makes the view clickable, and rebuilds the
 * android:src image as a tinted stateful drawable. The pressed color shows while the view's state
 * includes pressed, and the normal color otherwise. A view built in code with only a Context skips
 * this and keeps an untinted image.
 */
package com.sohu.focus.live.uiframework.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.uiframework.R;

/**
 * Description：按下时切换着色颜色的ImageView
 */
public class ClickableImageView extends ImageView {

    /**
     * Resolved once, when the class is first loaded, from the application's resources rather than
     * the inflating context's theme; it is the normal color when the XML sets none.
     */
    private static final int defaultNormalColor = KernelApplication
            .getApplicationContext().getResources().getColor(R.color.clickable_img_default_color);

    public ClickableImageView(Context context) {
        super(context);
    }

    public ClickableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ClickableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClickableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClickableImageView);
        int normalColor = array.getColor(R.styleable.ClickableImageView_normalColor, defaultNormalColor);
        //默认按下的颜色 透明度约0.3
        int pressedColor = array.getColor(R.styleable.ClickableImageView_pressedColor, 0x45000000);
        array.recycle();

        setClickable(true);
        // Reads the raw android:src reference from the XML tag. A src given through a style, or
        // not as a resource reference, yields 0 and leaves the superclass image untinted, though
        // the view is still clickable.
        int srcId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "src", 0);
        if (srcId != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), srcId);
            int[] stateColor = {pressedColor, normalColor};
            // Order matters: a ColorStateList picks the first entry whose states match, and the
            // empty set matches everything, so it must come after the pressed entry or the pressed
            // color never shows.
            int[][] stateSet = {new int[]{android.R.attr.state_pressed}, new int[]{}};
            ColorStateList colorList = new ColorStateList(stateSet, stateColor);

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(stateSet[0], drawable);
            stateListDrawable.addState(stateSet[1], drawable);

            Drawable.ConstantState cs = stateListDrawable.getConstantState();
            Drawable wrappedDrawable = DrawableCompat.wrap(cs != null ? cs.newDrawable() : stateListDrawable);
            // Mutating gives this copy its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            wrappedDrawable = wrappedDrawable.mutate();
            DrawableCompat.setTintList(wrappedDrawable, colorList);
            setImageDrawable(wrappedDrawable);

        }
    }
}
