/*
 * Robolectric tests that drive StartupActivity, the launcher screen, through start, the more
 * button, back, the delayed picture cleanup after resume, the permission request and the DCIM
 * listing. launch builds the screen from the package's launch intent and is reused by
 * PictureInTest. Checks read log lines through ShadowLog and move the main looper's clock by hand,
 * so delayed posts run only when a test idles it.
 */
package com.aldenia.animalface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.aldenia.animalface.activities.StartupActivity;
import com.aldenia.animalface.app.App;
import com.aldenia.animalface.logic.AboutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/** The home screen: start, About, back, resume cleanup and its public calls. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Matches when any log line under the tag has exactly this message; a substring does not
     * count.
     */
    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    /**
     * Starts the launcher's activity of this package, as the launcher would, and forgets the
     * permission request of its onCreate.
     */
    static ActivityController<StartupActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at StartupActivity.
        assertEquals(StartupActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<StartupActivity> home = Robolectric.buildActivity(StartupActivity.class, intent).setup();
        // Without this, a test calling getNextStartedActivity would first meet what onCreate
        // started, not what its own clicks started.
        shadowOf(home.get()).clearNextStartedActivities();
        return home;
    }

    @Test
    public void startShowsHomeScreenAndBanner() {
        ActivityController<StartupActivity> home = launch();
        // Runs the posts queued during setup; the banner and analytics log lines are checked only
        // after this.
        shadowOf(getMainLooper()).idle();

        assertTrue(home.get().findViewById(R.id.take_picture_button).isShown());
        assertTrue(logged("AppsgeyserSDK", "takeOff " + home.get().getString(R.string.widgetID)));
        assertTrue(logged("Analytics", "ActivityStarted"));
        assertTrue(logged("FullScreenBanner", "shown"));
        assertTrue(logged("GoogleAnalytics", "start StartupActivity"));
        // Stopping must log the analytics stop as well as the start.
        home.pause().stop();
        assertTrue(logged("GoogleAnalytics", "stop StartupActivity"));
    }

    @Test
    public void moreShowsAboutDialog() {
        launch().get().findViewById(R.id.more).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backShowsBannerAndFinishes() {
        StartupActivity home = launch().get();
        shadowOf(getMainLooper()).idle();
        // Drops the startup logs so that the banner check after back cannot pass on the startup
        // banner.
        ShadowLog.clear();

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The banner line is looked for only after idling, once the work queued by back has run.
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("FullScreenBanner", "shown"));
    }

    @Test
    public void resumeClearsPictureFourSecondsLater() {
        App.setPicture(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        launch();

        // The picture must still be set at 3900 ms and gone at 4000 ms, which pins the delay to
        // four seconds after resume.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNotNull(App.getPicture());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(App.getPicture());
    }

    @Test
    public void requestPermitionAsksOnlyWhenNotGranted() {
        StartupActivity home = launch().get();

        // With READ_EXTERNAL_STORAGE not granted the request asks for it; once it is granted, the
        // request asks for READ_PHONE_STATE instead.
        home.requestPermitionExtarnalStorage(home);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A new screen is launched after granting so the second request runs on an activity that
        // sees the grant.
        StartupActivity granted = launch().get();
        granted.requestPermitionExtarnalStorage(granted);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void getFromSdcardLogsTopLevelOfDcim() throws Exception {
        // mkdirs returns false if the folder already exists, so the test relies on a fresh
        // external storage sandbox.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs());
        File nested = new File(camera, "nested.jpg");
        assertTrue(nested.createNewFile());

        launch().get().getFromSdcard();
        assertTrue(logged("AnimalFace", "path " + camera.getAbsolutePath()));
        // Only the Camera folder, a top-level entry of DCIM, is logged; the file inside it must
        // not be.
        assertTrue(ShadowLog.getLogsForTag("AnimalFace").stream().noneMatch(item -> item.msg.contains(nested.getName())));
    }
}
