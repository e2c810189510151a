package com.sohu.focus.live.uiframework.tint;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.graphics.Palette;

/**
 * Results go out only when a listener is set. Otherwise onGenerated does nothing visible.
 */
public class PaletteUtil implements Palette.PaletteAsyncListener {
    private PaletteCallback listener;

    public void setListener(PaletteCallback listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void onGenerated(Palette palette) {
        // A dull or grey image has no vibrant swatch; its dominant one gives the colors then. An
        // image with no swatch at all (all black or white) gives none.
        Palette.Swatch swatch = palette.getVibrantSwatch() != null ? palette.getVibrantSwatch() : palette.getDominantSwatch();
        Palette.Swatch swatchLight = palette.getLightVibrantSwatch();
        // Stays 0 when there is no light vibrant swatch. createGradientDrawable then builds the
        // end color by lightening the start color.
        int lightRgb = 0;
        if(null != swatchLight){
            lightRgb = swatchLight.getRgb();
        }
        if(null != listener && null != swatch)
        listener.onColorsReady(createGradientDrawable(swatch.getRgb(), lightRgb),
                swatch.getTitleTextColor());
    }

    /**
     * Create a gradient drawable.
     *
     * @param start The top color stop of the gradient.
     * @param end   The bottom color stop of the gradient, if this is 0 then the gradient will
     *              be generated from {@code start}.
     * @return A {@link Drawable} instance with the gradient.
     */
    private Drawable createGradientDrawable(int start, int end) {
        if (end == 0) {
            // If our end color is 0, then lighten our start color to create the gradient
            end = lighten(start);
        } else {
            // Otherwise darken our end color
            end = darken(end);
        }

        int[] colors = new int[]{start, end};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(8f);
        return gradientDrawable;
    }

    /**
     * Helper interface containing a callback to return the gradient and a text color.
     */
    public interface PaletteCallback {

        void onColorsReady(Drawable gradient, int titleTextColor);
    }

    public int lighten(int color) {

        // Alpha is dropped, and Color.rgb returns an opaque color.
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        //If a channel is 0, make it a bit brighter so it can be lightened.
        if (green == 0)
            green = 10;
        if (blue == 0)
            blue = 10;
        if (red == 0)
            red = 10;

        // Example: a channel of 0 becomes 10 and then 11. A channel of 240 becomes 264 and is
        // clamped to 255.
        red = (int) Math.floor(red * (1.1));
        green = (int) Math.floor(green * (1.1));
        blue = (int) Math.floor(blue * (1.1));

        //Maximum value of RGB is 255 (FF)
        if (red > 255)
            red = 255;
        if (green > 255)
            green = 255;
        if (blue > 255)
            blue = 255;

        return Color.rgb(red, green, blue);
    }

    private int darken(int color) {

        // Each channel is scaled by 0.9 and rounded down, for example 200 becomes 180. Alpha is
        // dropped and the result is opaque.
        int red = (int) Math.floor((color >> 16 & 0xFF) * 0.9);
        int green = (int) Math.floor((color >> 8 & 0xFF) * 0.9);
        int blue = (int) Math.floor((color & 0xFF) * 0.9);

        return Color.rgb(red, green, blue);
    }
}
