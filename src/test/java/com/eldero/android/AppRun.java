/*
 * Drives several app screens under Robolectric against a local content server loaded from a JSON
 * file. run starts the server as the app's proxy, opens the home activity, each of its later tabs
 * and then two more activities, and stops the server in finally. show pumps the main looper for
 * two seconds so asynchronous loads can finish. It then prints visible texts through the recursive
 * printTexts and renders the decor view onto a white bitmap saved as PNG.
 */
package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.ahgs.law.Activity.ShareActivity;
import com.eldero.android.product.ahgs.law.Activity.XxgkMoreListActivity;
import com.eldero.android.product.application.control.activity.HomeSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;

/**
 * Starts the app under Robolectric with the content server stand-in on its data file
 * (stubs/contentserver/data.json), opens the launcher and each of its tabs, then other screens, prints the texts on each and writes a PNG of
 * each under target/app/. Run by the README's command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        ContentServer server = ContentServer.fromFile(new File("stubs/contentserver/data.json"));
        // The server must be running and set as proxy before any activity starts loading.
        server.start(0);
        server.useAsProxy();
        // Granted before any activity is built, as ContentServerRule.serve also does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        try {
            HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
            TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
            show("home", home);
            // Tab 0 is captured by the first show call; each later tab is selected and captured
            // under its index.
            for (int i = 1; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                show("home-tab" + i, home);
            }
            show("xxgk-more", Robolectric.buildActivity(XxgkMoreListActivity.class,
                    new Intent().putExtra("colid", 70).putExtra("title", "人事任免")).setup().get());
            show("share", Robolectric.buildActivity(ShareActivity.class).setup().get());
        } finally {
            server.stop();
        }
    }

    /** Lets the screen load (2 s), prints its texts and writes target/app/NAME.png. */
    private static void show(String name, Activity activity) throws Exception {
        // This uses a fixed two-second window rather than a condition. idle runs queued
        // main-thread tasks, and the sleep gives background threads time to post more results.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // createBitmap throws on a zero size, so the decor view must already be laid out at the
        // configured screen qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first so transparent areas do not end up as transparent pixels in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File("target/app/" + name + ".png");
        // Creates target/app on first use; the quality value 100 has no effect on lossless PNG
        // output.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getPath());
    }

    private static void printTexts(View view) {
        // Views that are gone, invisible or zero-height are skipped together with their subtrees.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return;
        }
        // Subclasses such as buttons and edit boxes print their text too; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
