/*
 * Gives a TextView a pressed-state text color and separate pressed and normal tints for each of
 * its four compound drawables. Inflation from XML runs applyAttributes. It reads the colors and
 * swaps the text color for a two-state list built on the current text color. It then has
 * getDrawables load the raw android:drawableRight, Left, Top and Bottom references, and wraps each
 * one found in a tinted stateful drawable. The one-argument constructor skips all of this.
 */
package com.sohu.focus.live.uiframework.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.TextView;

import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：按下时切换文字和图标着色颜色的TextView
 */
public class ClickableTextView extends TextView {

    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (StateSet.stateSetMatches(pressedEnabledStates, getDrawableState())) {
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClickableTextView);
        // Unset colors default to 0x45000000 when pressed and 0x99000000 for drawables at rest,
        // the same black at a lower or higher alpha (0x45 is 69 of 255, 0x99 is 153).
        int pressedTextColor = array.getColor(R.styleable.ClickableTextView_pressedTextColor, 0x45000000);

        int leftDrawableColor = array.getColor(R.styleable.ClickableTextView_leftDrawableColor, 0x99000000);
        int leftDrawablePressedColor = array.getColor(R.styleable.ClickableTextView_leftDrawablePressedColor, 0x45000000);

        int rightDrawableColor = array.getColor(R.styleable.ClickableTextView_rightDrawableColor, 0x99000000);
        int rightDrawablePressedColor = array.getColor(R.styleable.ClickableTextView_rightDrawablePressedColor, 0x45000000);

        int topDrawableColor = array.getColor(R.styleable.ClickableTextView_topDrawableColor, 0x99000000);
        int topDrawablePressedColor = array.getColor(R.styleable.ClickableTextView_topDrawablePressedColor, 0x45000000);

        int bottomDrawableColor = array.getColor(R.styleable.ClickableTextView_bottomDrawableColor, 0x99000000);
        int bottomDrawablePressedColor = array.getColor(R.styleable.ClickableTextView_bottomDrawablePressedColor, 0x45000000);

        array.recycle();
        // The normal entry is whatever text color the superclass constructor applied from XML, so
        // a view with a red textColor and no pressedTextColor shows red, then 0x45000000 while
        // pressed.
        int[] stateColor = {pressedTextColor, getCurrentTextColor()};
        int[][] stateSet = {new int[]{android.R.attr.state_pressed}, new int[]{}};
        ColorStateList colorList = new ColorStateList(stateSet, stateColor);
        List<Drawable> src = getDrawables(attrs);
        // The text color list is applied here, before the loop reuses the colorList variable for
        // drawable tints, so those later assignments leave the text color unchanged.
        setTextColor(colorList);

        if (StringUtils.isNotEmpty(src)) {
            // Index i follows the order getDrawables builds: 0 right, 1 left, 2 top, 3 bottom. The
            // loop reads exactly four entries, so the two orders and the list length must change
            // together.
            for (int i = 0; i < 4; i++) {
                Drawable drawable = src.get(i);
                // A null entry means that side had no direct resource reference, and the side
                // keeps whatever the superclass set.
                if (null != drawable) {
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(stateSet[0], drawable);
                    stateListDrawable.addState(stateSet[1], drawable);
                    android.graphics.drawable.Drawable.ConstantState cs = stateListDrawable.getConstantState();
                    // A fresh instance from the constant state, mutated next, keeps the tint off
                    // other drawables sharing the same resource state.
                    Drawable wrappedDrawable = DrawableCompat.wrap(cs != null ? cs.newDrawable() : stateListDrawable);
                    wrappedDrawable = wrappedDrawable.mutate();
                    // Each side keeps the drawables already set on the others: left, top, right, bottom.
                    Drawable[] sides = getCompoundDrawables();
                    switch (i) {
                        case 0:
                            int[] rightStateColor = {rightDrawablePressedColor, rightDrawableColor};
                            colorList = new ColorStateList(stateSet, rightStateColor);
                            DrawableCompat.setTintList(wrappedDrawable, colorList);
                            // Each call replaces all four compound drawables, so the others are
                            // passed back from sides. After the right one is tinted, the left case
                            // passes sides[2], which is that tinted right drawable, and keeps it.
                            // Intrinsic bounds size each drawable to its own width and height.
                            setCompoundDrawablesWithIntrinsicBounds(sides[0], sides[1], wrappedDrawable, sides[3]);//右
                            break;
                        case 1:
                            int[] leftStateColor = {leftDrawablePressedColor, leftDrawableColor};
                            colorList = new ColorStateList(stateSet, leftStateColor);
                            DrawableCompat.setTintList(wrappedDrawable, colorList);
                            setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, sides[1], sides[2], sides[3]);//左
                            break;
                        case 2:
                            int[] topStateColor = {topDrawablePressedColor, topDrawableColor};
                            colorList = new ColorStateList(stateSet, topStateColor);
                            DrawableCompat.setTintList(wrappedDrawable, colorList);
                            setCompoundDrawablesWithIntrinsicBounds(sides[0], wrappedDrawable, sides[2], sides[3]);//上
                            break;
                        case 3:
                            int[] bottomStateColor = {bottomDrawablePressedColor, bottomDrawableColor};
                            colorList = new ColorStateList(stateSet, bottomStateColor);
                            DrawableCompat.setTintList(wrappedDrawable, colorList);
                            setCompoundDrawablesWithIntrinsicBounds(sides[0], sides[1], sides[2], wrappedDrawable);//下
                            break;
                    }

                }
            }
        }
    }

    /**
     * StateSet.stateSetMatches treats these as required states, so a drawable state matches only
     * when it holds both pressed and enabled, in any order.
     */
    static final int[] pressedEnabledStates = {android.R.attr.state_pressed,
            android.R.attr.state_enabled,};

    /**
     * Returns a list of exactly four entries, right, left, top, bottom, with null where the
     * attribute is absent or not a resource reference. drawableStart and drawableEnd are not read,
     * and references given through a style yield 0.
     */
    private List<Drawable> getDrawables(AttributeSet attrs) {
        List<Drawable> src = new ArrayList<>(4);
        int rightRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "drawableRight", 0);
        int leftRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "drawableLeft", 0);
        int topRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "drawableTop", 0);
        int bottomRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "drawableBottom", 0);

        if (rightRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), rightRes);
            src.add(drawable);
        } else {
            src.add(null);
        }

        if (leftRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), leftRes);
            src.add(drawable);
        } else {
            src.add(null);
        }

        if (topRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), topRes);
            src.add(drawable);
        } else {
            src.add(null);
        }
        if (bottomRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), bottomRes);
            src.add(drawable);
        } else {
            src.add(null);
        }
        return src;
    }

}
