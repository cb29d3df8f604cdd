/*
 * Robolectric tests that drive the photo-choice dialog, the multi-image picker and the in-page web
 * view by clicks and shadow callbacks, then assert on toasts, started intents, activity results
 * and view state. Each test hosts the widgets in a bare Activity. The dialog test adds a camera
 * resolver to the shadow package manager partway through, so the same take-photo click is
 * exercised both without and with a camera. The web view tests call the WebViewClient and
 * WebChromeClient captured by the shadow directly to simulate progress, navigation and errors.
 * Only the latest toast and the next started intent can be read, so each check must directly
 * follow the action it observes.
 */
package com.eldero.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldero.android.platform.thirdgit.chooseImage.MultImageSelectActivity;
import com.eldero.android.platform.widget.BaoliaoCameraChooseDialog;
import com.eldero.android.platform.widget.MyWebView;
import com.eldero.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformWidgetsTest {

    /**
     * Builds and shows a new dialog every time, so each step starts from a showing dialog instead
     * of one that an earlier click dismissed.
     */
    private static BaoliaoCameraChooseDialog showDialog(Activity activity) {
        BaoliaoCameraChooseDialog dialog = new BaoliaoCameraChooseDialog(activity);
        dialog.show();
        return dialog;
    }

    @Test
    public void photoDialogTakesAPhotoOnlyWithACameraAndPicksFromTheAlbum() throws Exception {
        // No activity answers ACTION_IMAGE_CAPTURE yet, so the take-photo click must show the
        // no-camera toast and start nothing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        showDialog(activity).findViewById(R.id.takephoto).performClick();
        assertEquals(activity.getString(R.string.msg_no_camera), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Capture";
        // Registering one activity for ACTION_IMAGE_CAPTURE is what turns the next take-photo
        // click into a started capture intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        BaoliaoCameraChooseDialog dialog = showDialog(activity);
        dialog.findViewById(R.id.takephoto).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity takes the intent off the shadow's queue, so the album check below
        // sees only the album intent.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // mTmpFile is static and read after the click, so it holds the file chosen during this
        // click, which EXTRA_OUTPUT must point to.
        assertEquals(Uri.fromFile(BaoliaoCameraChooseDialog.mTmpFile), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        showDialog(activity).findViewById(R.id.album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, MultImageSelectActivity.class), album.getComponent());

        // the album lists the device's pictures and hands back the chosen paths
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // createNewFile throws when the parent folder is missing, so both folders are created
        // first.
        pictures.mkdirs();
        dcim.mkdirs();
        new File(pictures, "a.png").createNewFile();
        // notes.txt is the only non-image file, and the expected count of 2 shows it is left out
        // of the list.
        new File(pictures, "notes.txt").createNewFile();
        new File(dcim, "b.jpg").createNewFile();
        // The picker is built from the intent the dialog started, so it gets whatever extras the
        // dialog put there.
        MultImageSelectActivity picker = Robolectric.buildActivity(MultImageSelectActivity.class, album).setup().get();
        ListView list = picker.findViewById(R.id.image_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 must be b.jpg for the result below to match, so the adapter's order (a.png
        // first) is part of what is tested.
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.image_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> chosen = shadowOf(picker).getResultIntent().getStringArrayListExtra(MultImageSelectActivity.EXTRA_RESULT);
        // The result must hold exactly the one chosen path, in the same form File.getPath gives
        // for the created file.
        assertEquals(new ArrayList<>(List.of(new File(dcim, "b.jpg").getPath())), chosen);

        showDialog(activity);
        // With two dialogs shown on one activity, cancel must dismiss the one it belongs to.
        BaoliaoCameraChooseDialog last = showDialog(activity);
        last.findViewById(R.id.cancle).performClick();
        assertFalse(last.isShowing());
    }

    @Test
    public void webViewWithItsBottomBarLoadsAndNavigates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView view = new MyWebView(activity);
        activity.setContentView(view);
        // Passing true asks for the bottom navigation bar, which must be VISIBLE; the third test
        // passes false and expects GONE.
        view.showMyWebview("http://page.example/a.html", true);
        WebView web = view.findViewById(R.id.my_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://page.example/a.html", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, view.findViewById(R.id.mywebview_bottom).getVisibility());

        ProgressBar progress = view.findViewById(R.id.my_webview_progress);
        // At 40 the bar is visible and shows 40; at 100 it is hidden with GONE.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // links stay in the view; back shows whether it can
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://page.example/b.html"));
        assertEquals("http://page.example/b.html", shadow.getLastLoadedUrl());
        // The button images are chosen when a page finishes, so canGoBack is set first: the back
        // image is enabled, and forward is disabled because canGoForward stays false.
        shadow.setCanGoBack(true);
        shadow.getWebViewClient().onPageFinished(web, "http://page.example/b.html");
        assertEquals(R.drawable.article_link_goback, shadowOf(view.findViewById(R.id.webview_goback_btn).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.article_link_nogoforword, shadowOf(view.findViewById(R.id.webview_forword_btn).getBackground()).getCreatedFromResId());
        view.findViewById(R.id.webview_goback_btn).performClick();
        // The shadow's counters show the back and refresh buttons call goBack and reload once
        // each.
        assertEquals(1, shadow.getGoBackInvocations());
        view.findViewById(R.id.webview_refresh_btn).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        // a failed host lookup hides the page
        shadow.getWebViewClient().onReceivedError(web, -2, "", "http://page.example/b.html");
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff01", ShadowToast.getTextOfLatestToast());
        // a new address shows the page again
        view.showMyWebview("http://page.example/c.html", true);
        // The same WebView instance is reused, so a new address must undo the GONE set by the
        // error.
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void webViewWithoutBottomBarReturnsToTheAppAndRejectsEmptyLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView view = new MyWebView(activity);
        List<String> back = new ArrayList<>();
        // Records each string the view passes back, in order.
        view.setMyWebviewListener(back::add);
        view.showMyWebview("http://page.example/a.html", false);
        WebView web = view.findViewById(R.id.my_webview);
        assertEquals(View.GONE, view.findViewById(R.id.mywebview_bottom).getVisibility());
        // A backtoapp link is handled by the view: the listener gets "back" and true tells the
        // WebView not to load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://page.example/backtoapp"));
        assertEquals(List.of("back"), back);
        // Without the bar an ordinary link returns false and is left to the WebView, unlike the
        // true returned at 112.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://page.example/c.html"));

        // An empty address gives a different toast for each flag value, so each toast is checked
        // right after its own call.
        view.showMyWebview("", false);
        assertEquals("\u94fe\u63a5\u65e0\u6548", ShadowToast.getTextOfLatestToast());
        view.showMyWebview("", true);
        assertEquals("\u6b64\u4fe1\u606f\u65e0\u5916\u94fe\u5730\u5740", ShadowToast.getTextOfLatestToast());
    }
}
