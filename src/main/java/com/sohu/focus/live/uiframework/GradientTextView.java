package com.sohu.focus.live.uiframework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is painted with a horizontal gradient once colours are set.
 */
public class GradientTextView extends TextView {

    private int[] colors;
    private float[] positions;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorsAndPositions(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setShader(colors == null ? null
                : new LinearGradient(0, 0, getWidth(), 0, colors, positions, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
