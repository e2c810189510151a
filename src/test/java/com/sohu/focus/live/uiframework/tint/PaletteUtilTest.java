/*
 * Drives PaletteUtil as a Palette listener with solid-colour bitmaps, and checks the
 * GradientDrawable and title text colour it passes to its own listener. The fields gradient and
 * textColor are written by the listener lambdas and read back by the assertions. NATIVE graphics
 * mode gives the bitmaps real pixels, so Palette sees the colour each one is filled with.
 */
package com.sohu.focus.live.uiframework.tint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.graphics.Palette;

import com.zennoza.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteUtilTest {

    private Drawable gradient;
    private int textColor;

    @Test
    public void aVibrantBitmapHandsTheCallbackAGradientFromItsColourAndATextColour() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        PaletteUtil util = new PaletteUtil();
        util.setListener((gradient, titleTextColor) -> {
            this.gradient = gradient;
            this.textColor = titleTextColor;
        });
        // generate(util) runs asynchronously, so Backend.await pumps the main looper until the
        // listener has stored a gradient.
        Palette.from(bitmap).generate(util);
        Backend.await(() -> gradient != null);

        // A second, synchronous generate on the same bitmap supplies the reference swatch that the
        // gradient is compared against.
        Palette.Swatch vibrant = Palette.from(bitmap).generate().getVibrantSwatch();
        // No light vibrant swatch in a single colour, so the end colour is the start lightened.
        assertArrayEquals(new int[]{vibrant.getRgb(), util.lighten(vibrant.getRgb())},
                ((GradientDrawable) gradient).getColors());
        assertEquals(vibrant.getTitleTextColor(), textColor);
        // Also rules out the field's default of 0, which would mean the colour was never
        // delivered.
        assertTrue(textColor != 0);
    }

    @Test
    public void aGreyBitmapWithoutAVibrantSwatchStillHandsColoursFromItsDominantOne() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        Palette palette = Palette.from(bitmap).generate();
        // This test only holds because plain grey yields no vibrant swatch, so the fallback path
        // below is the one exercised.
        assertNull(palette.getVibrantSwatch());
        PaletteUtil util = new PaletteUtil();
        util.setListener((gradient, titleTextColor) -> this.gradient = gradient);
        // onGenerated is called directly with the already generated palette, so nothing needs
        // awaiting. The first gradient colour then comes from the dominant swatch.
        util.onGenerated(palette);
        assertEquals(palette.getDominantSwatch().getRgb(), ((GradientDrawable) gradient).getColors()[0]);
    }
}
