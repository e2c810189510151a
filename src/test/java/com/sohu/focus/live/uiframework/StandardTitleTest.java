/*
 * Checks StandardTitle, a custom title bar that reads titleText, canBack, showBottomLine and
 * moreText from its attribute set and shows them on its own child views, found by id. setUp builds
 * one title with all four attributes as the activity's content. The tests then cover back
 * handling, truncation of long titles, replacing the more image, and the dark style that also
 * recolours the activity's status bar.
 */
package com.sohu.focus.live.uiframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StandardTitleTest {

    private FragmentActivity activity;
    private StandardTitle title;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        title = new StandardTitle(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleText, "消息")
                .addAttribute(R.attr.canBack, "true")
                .addAttribute(R.attr.showBottomLine, "true")
                .addAttribute(R.attr.moreText, "编辑")
                .build());
        activity.setContentView(title);
    }

    /**
     * Child lookups go through the title, so ids from other views in the activity are never
     * matched.
     */
    private TextView text(int id) {
        return (TextView) title.findViewById(id);
    }

    @Test
    public void attributesShowInTheInflatedTitle() {
        assertEquals("消息", text(R.id.standard_title_txt).getText().toString());
        assertEquals("编辑", text(R.id.standard_txt_more).getText().toString());
        assertEquals(View.VISIBLE, title.findViewById(R.id.standard_img_back).getVisibility());
        assertEquals(View.VISIBLE, title.findViewById(R.id.standard_title_bottom_line).getVisibility());
        // getTitleText returns the attribute text unchanged.
        assertEquals("消息", title.getTitleText());
    }

    @Test
    public void backFinishesTheActivityUntilAListenerReplacesIt() {
        View back = title.findViewById(R.id.standard_img_back);
        // Setting a back listener replaces the default action: the click is recorded and the
        // activity does not finish.
        title.setBackListener(v -> clicks.add("back"));
        title.setMoreListener(v -> clicks.add("more"));
        back.performClick();
        title.findViewById(R.id.standard_btn_more).performClick();
        assertEquals(List.of("back", "more"), clicks);
        assertFalse(activity.isFinishing());

        // A separate activity is used so finishing it does not touch the first one; the title is
        // never added to it, yet the back click still finishes the activity it was created with.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandardTitle plain = new StandardTitle(other, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.canBack, "true").build());
        plain.findViewById(R.id.standard_img_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void titleTextIsCutByTheVisibleButtonsAndAnEmptyTextClearsIt() {
        // 15 characters with only the more text showing are cut to 14 plus "...".
        title.setTitleText("一二三四五六七八九十一二三四五");
        assertEquals("一二三四五六七八九十一二三四...", text(R.id.standard_title_txt).getText().toString());
        // With the close image shown as well, an 11-character title keeps only 10 characters
        // before "...".
        title.setCloseImgViewVisibility(true);
        title.setTitleText("一二三四五六七八九十一");
        assertEquals("一二三四五六七八九十...", text(R.id.standard_title_txt).getText().toString());
        title.setTitleText("");
        assertEquals("", text(R.id.standard_title_txt).getText().toString());
        // null is stored as an empty title rather than kept as null.
        title.setTitleText(null);
        assertEquals("", title.getTitleText());
    }

    @Test
    public void moreImageCanBeSetOnATitleWhoseLayoutGaveNone() {
        // The more image can be set even though this title was built with only more text.
        title.setMoreImg(R.drawable.ui_framework_ic_back_black);
        assertTrue(((ImageView) title.findViewById(R.id.standard_img_more)).getDrawable() != null);
    }

    @Test
    public void darkStyleShowsTheLineAndTintsTheStatusBarWhite() {
        // With no attributes the back image and bottom line are INVISIBLE, not GONE, so they still
        // hold their space.
        StandardTitle bare = new StandardTitle(activity, null);
        assertEquals(View.INVISIBLE, bare.findViewById(R.id.standard_title_bottom_line).getVisibility());
        assertEquals(View.INVISIBLE, bare.findViewById(R.id.standard_img_back).getVisibility());
        bare.applyDarkStyle();
        assertEquals(View.VISIBLE, bare.findViewById(R.id.standard_title_bottom_line).getVisibility());
        // The dark style changes the window of the activity the title was built with, even though
        // this title is not attached to it.
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        // The light-status-bar flag asks for dark status bar icons, which suits the white bar.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(activity.getResources().getColor(R.color.standard_text_black),
                ((TextView) bare.findViewById(R.id.standard_title_txt)).getCurrentTextColor());
    }
}
