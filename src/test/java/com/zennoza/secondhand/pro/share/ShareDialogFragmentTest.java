/*
 * Tests the share sheet hosted by a bare BaseShareActivity subclass. setUp installs the kernel
 * application, fills the host's shareInfo with a title and url, records what the share-result
 * listener reports into sharedTo and sharedInfo, and shows the sheet under the "share" tag. Tests
 * click sheet buttons through click, which idles the main looper so posted work finishes. They
 * then check the reported result, the toasts, the permission explanation dialog, and whether the
 * sheet is still attached.
 */
package com.zennoza.secondhand.pro.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sohu.focus.live.kernal.KernelApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zennoza.secondhand.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    /**
     * An empty subclass that gives Robolectric a concrete activity with BaseShareActivity's
     * behaviour; it is public and static so Robolectric can instantiate it.
     */
    public static class Host extends BaseShareActivity {
    }

    private Host host;
    private SHARE_MEDIA sharedTo;
    private ShareInfoModel.ShareInfoData sharedInfo;

    @Before
    public void setUp() {
        KernelApplication.KERNEL_APPLICATION.install(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.shareInfo = new ShareInfoModel.ShareInfoData();
        host.shareInfo.setTitle("title");
        host.shareInfo.setUrl("https://example.com/house/1");
        host.setShareResultListener(new BaseShareActivity.ShareResultListener() {
            @Override
            public void onShareResult(SHARE_MEDIA media, ShareInfoModel.ShareInfoData info) {
                sharedTo = media;
                sharedInfo = info;
            }
        });
        ShareDialogFragment.showShareDialog(host.getSupportFragmentManager(), "normal");
        // Lets the fragment transaction commit, so findFragmentByTag("share") finds the sheet.
        ShadowLooper.idleMainLooper();
    }

    private DialogFragment sheet() {
        // Null once the sheet has been dismissed and removed, which the tests assert on.
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("share");
    }

    private void click(int id) {
        sheet().getDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buttonSharesPageAndReportsResult() {
        // With the storage permission already granted, the WeChat button shares at once and no
        // permission dialog appears.
        shadowOf(host).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.live_share_weichar);
        assertEquals(SHARE_MEDIA.WEIXIN, sharedTo);
        // assertSame: the listener must get the host's own ShareInfoData object, not an equal
        // copy.
        assertSame(host.shareInfo, sharedInfo);
        assertEquals(host.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertNull(sheet());
        // The progress dialog shown while sharing must be hidden again once the result arrives.
        assertTrue(!host.progressDialog.isShowing());
    }

    @Test
    public void refusedPermissionSharesNothing() {
        shadowOf(host).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Denied, with the rationale flag set, the app shows its own explanation dialog, added as
        // a fragment tagged with the permission name.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(R.id.live_share_qq);
        DialogFragment ask = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("SD卡写入权限", ((TextView) ask.getDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.permission_write_not_allow), ShadowToast.getTextOfLatestToast());
        assertNull(sharedTo);
    }

    @Test
    public void sheetOverAnotherActivityIgnoresTheButtons() {
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The same sheet over a plain FragmentActivity: a button click does nothing, the sheet
        // stays added and no result is reported.
        ShareDialogFragment.showShareDialog(other.getSupportFragmentManager(), "normal");
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) other.getSupportFragmentManager().findFragmentByTag("share");
        sheet.getDialog().findViewById(R.id.live_share_qq).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isAdded());
        assertNull(sharedTo);
    }

    @Test
    public void cancelClosesSheet() {
        // Cancel dismisses the sheet without reporting any share.
        click(R.id.live_share_cancel);
        assertNull(sheet());
        assertNull(sharedTo);
    }
}
