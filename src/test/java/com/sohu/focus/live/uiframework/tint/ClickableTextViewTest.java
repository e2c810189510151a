/*
 * Checks ClickableTextView, built from Robolectric attribute sets, for its pressed text colour and
 * its compound drawables. The first test toggles setPressed and reads getCurrentTextColor after
 * each change, so it covers both entering and leaving the pressed state. The second test only
 * inspects the drawables array after construction.
 */
package com.sohu.focus.live.uiframework.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.sohu.focus.live.uiframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickableTextViewTest {

    @Test
    public void pressingSwitchesToThePressedTextColourAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickableTextView view = new ClickableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff000000")
                .addAttribute(R.attr.pressedTextColor, "#ffff0000")
                .build());
        // Before any press, the view shows the plain textColor attribute unchanged.
        assertEquals(0xff000000, view.getCurrentTextColor());
        view.setPressed(true);
        assertEquals(0xffff0000, view.getCurrentTextColor());
        view.setPressed(false);
        assertEquals(0xff000000, view.getCurrentTextColor());

        ClickableTextView plain = new ClickableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff00ff00").build());
        plain.setPressed(true);
        // Without a pressedTextColor attribute, the pressed colour is the fixed 0x45000000. It is
        // not derived from the green text colour given.
        assertEquals(0x45000000, plain.getCurrentTextColor());
    }

    @Test
    public void drawablesOnTwoSidesBothStay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickableTextView view = new ClickableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, "@drawable/ui_framework_ic_back_black")
                .addAttribute(android.R.attr.drawableRight, "@drawable/icon_user_no_avatar")
                .build());
        // Indices 0 and 2 of getCompoundDrawables are the left and right drawables. Both must
        // still be set after construction when two sides are given.
        assertNotNull(view.getCompoundDrawables()[0]);
        assertNotNull(view.getCompoundDrawables()[2]);
    }
}
