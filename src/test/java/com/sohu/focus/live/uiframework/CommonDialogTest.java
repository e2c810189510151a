/*
 * Checks that a CommonDialog built through its Builder shows its texts on an AlertDialog, hides
 * the negative button in single-button mode, and sends each click to its own listener before
 * closing. show adds the dialog through the activity's FragmentManager and idles the main looper,
 * because the fragment transaction and the dialog creation run there. Listeners append to clicks,
 * so the order of clicks is checked as well as their number.
 */
package com.sohu.focus.live.uiframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * Built in a field initializer, so each test gets a fresh resumed activity with no dialog left
     * from another test.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private AlertDialog show(CommonDialog dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog is only set once the looper has run the transaction; the cast holds for the
        // dialog this class is expected to build.
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void singleConfirmButtonRunsItsListenerAndCloses() {
        CommonDialog dialog = new CommonDialog.Builder(activity).setContent("您的账号在别处登录").setConfirmText("确定")
                .setSingleButton(true).setNoTitle(true).setDialogTag("force_offline")
                .setConfirmListener(v -> clicks.add("confirm")).setCancelable(false).build();
        AlertDialog alert = show(dialog);
        // setCancelable(false) reaches the dialog fragment itself.
        assertFalse(dialog.isCancelable());
        assertEquals("确定", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // In single-button mode the negative button stays in the layout but is GONE.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // setNoTitle leaves the content as the dialog's message.
        assertEquals("您的账号在别处登录", shadowOf(alert).getMessage().toString());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirm"), clicks);
        // The listener runs and the dialog is dismissed by the same click.
        assertFalse(alert.isShowing());
    }

    private AlertDialog showTwoButtons() {
        // No title is set here, so the title "二手房" asserted below is the one the dialog shows by
        // default.
        return show(new CommonDialog.Builder(activity).setNegativeText("不，谢谢").setPositiveText("开启")
                .setOnPositiveClickListener(v -> clicks.add("positive"))
                .setOnNegativeClickListener(v -> clicks.add("negative")).setCancelable(false).build());
    }

    @Test
    public void positiveAndNegativeButtonsReachTheirOwnListeners() {
        AlertDialog alert = showTwoButtons();
        assertEquals("二手房", shadowOf(alert).getTitle().toString());
        assertEquals("开启", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("negative"), clicks);
        // The first dialog closed on the negative click, so a second one is shown for the positive
        // button.
        assertFalse(alert.isShowing());

        showTwoButtons().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks accumulate in order across both dialogs.
        assertEquals(List.of("negative", "positive"), clicks);
    }
}
