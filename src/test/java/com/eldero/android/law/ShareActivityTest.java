/*
 * Taps each share button of the share screen and reads the toast it leaves. The last test deletes
 * the share image that setup left on disk to check the failure toast.
 */
package com.eldero.android.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldero.android.R;
import com.eldero.android.product.ahgs.law.Activity.ShareActivity;
import com.eldero.android.product.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Resets the shadow toasts so that null means this tap showed none, and idles the main looper
     * so toasts posted by the click run first.
     */
    private static String tapAndToast(ShareActivity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachPlatformSharesTheAppWithItsImage() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // After setup, a non-empty default.png is expected in the application's share-image
        // folder.
        assertTrue(new File(MyApplication.SYSTEM_SHAREIMG, "default.png").length() > 0);

        // The QQ share shows no toast, while the other three show "分享成功".
        assertNull(tapAndToast(activity, R.id.qqshare));
        assertEquals("分享成功", tapAndToast(activity, R.id.qzoneshare));
        assertEquals("分享成功", tapAndToast(activity, R.id.wchatshare));
        assertEquals("分享成功", tapAndToast(activity, R.id.wchatpengyoushare));

        activity.findViewById(R.id.top_back_rl).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingShareImageIsAnError() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Deletes the image after setup, so the share then finds no file and shows "分享失败".
        new File(MyApplication.SYSTEM_SHAREIMG, "default.png").delete();
        assertEquals("分享失败", tapAndToast(activity, R.id.wchatshare));
    }
}
