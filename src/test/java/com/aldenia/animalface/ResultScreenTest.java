/*
 * Robolectric tests for VoilaActivity, reached as a user reaches it: a 5 x 3 gallery picture is
 * opened on PictureViewActivity and carried on by its next button. They cover the ad interval in
 * StartupActivity.startadInterval, saving into App.getPath, the share chooser, posting to each app
 * with an alert crouton while that app is missing, the new-picture button and back. Written files
 * are decoded again and checked only by size.
 */
package com.aldenia.animalface;

import static android.os.Looper.getMainLooper;
import static com.aldenia.animalface.PictureInTest.galleryPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.aldenia.animalface.activities.PictureViewActivity;
import com.aldenia.animalface.activities.StartupActivity;
import com.aldenia.animalface.activities.VoilaActivity;
import com.aldenia.animalface.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The result screen shows, saves, shares and posts the picture. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    PictureViewActivity pictureScreen;
    ActivityController<VoilaActivity> result;
    VoilaActivity screen;

    /** Comes from the picture screen, as a user does, with a 5 x 3 picture. */
    @Before
    public void openFromPictureScreen() {
        App.clearPicture();
        // The interval is static and may be left changed by another test; 20000 is the start value
        // the schedule test expects.
        StartupActivity.startadInterval = 20000;
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), PictureViewActivity.class)
                .setData(galleryPicture(5, 3, Color.BLUE));
        pictureScreen = Robolectric.buildActivity(PictureViewActivity.class, picked).setup().get();
        pictureScreen.findViewById(R.id.next_button).performClick();
        // Built from the intent the next button started, so the result screen reads the bitmap App
        // got on that click.
        result = Robolectric.buildActivity(VoilaActivity.class, shadowOf(pictureScreen).getNextStartedActivity()).setup();
        screen = result.get();
    }

    /** Whether a crouton with the text shows; it is then let go, so that the next one can show. */
    boolean croutonShows(String text) {
        // Idling first lets a queued crouton attach to the window before the text search.
        shadowOf(getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Ten seconds on the clock are meant to outlast the crouton on screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        return !found.isEmpty();
    }

    static void assertPicture(Uri file) {
        // decodeFile reads the Uri's path, so only a file Uri works here.
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        assertEquals(5, written.getWidth());
        assertEquals(3, written.getHeight());
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Makes the package visible to PackageManager lookups, which decide between the alert and
        // the post.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static Uri assertSendsPicture(Intent send, String packageName) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(packageName, send.getPackage());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertPicture(picture);
        return picture;
    }

    File[] saved() {
        File[] files = new File(App.getPath()).listFiles();
        // listFiles gives null while the folder does not exist yet, for example before any save;
        // that counts as no files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void showsPictureAndReschedulesAd() {
        ImageView view = screen.findViewById(R.id.picture_view);
        // assertSame: the view shows the exact bitmap App holds.
        assertSame(App.getPicture(), ((BitmapDrawable) view.getDrawable()).getBitmap());

        // Setting the screen up moves the clock on a little: each step allows 400 ms around it.
        int[] expected = {20000, 60000, 60000, 90000};
        // Clock totals of 19800, 20200, 49800 and 50200 ms: the interval stays 20000 up to about
        // 20 s, is 60000 just after, stays so up to about 50 s and is 90000 just after.
        int[] waits = {19800, 400, 29600, 400};
        for (int i = 0; i < waits.length; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(waits[i]));
            assertEquals(expected[i], StartupActivity.startadInterval);
        }
    }

    @Test
    public void savesOnce() {
        screen.findViewById(R.id.btn_save).performClick();
        // One click writes one file, a 5 x 3 JPEG.
        assertEquals(1, saved().length);
        assertPicture(Uri.fromFile(saved()[0]));
        assertTrue(croutonShows(screen.getString(R.string.saved_alert_msg)));

        // Later clicks on either save button only report that the image is saved, and the file
        // count stays at 1.
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(croutonShows("Image has been saved"));
        screen.findViewById(R.id.save).performClick();
        assertTrue(croutonShows("Image has been saved"));
        assertEquals(1, saved().length);

        // Back, then on again: the new result screen saves its picture too.
        saved()[0].delete();
        // Back and then next again give a new result screen; the earlier save must not keep it
        // from saving.
        screen.onBackPressed();
        result.pause().stop().destroy();
        pictureScreen.findViewById(R.id.next_button).performClick();
        screen = Robolectric.buildActivity(VoilaActivity.class, shadowOf(pictureScreen).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(croutonShows(screen.getString(R.string.saved_alert_msg)));
        assertEquals(1, saved().length);
    }

    @Test
    public void sharesPictureThroughChooser() {
        screen.findViewById(R.id.btn_send).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The inner send intent has no package, so any app the chooser lists may take it; its
        // picture is a file Uri.
        Uri picture = assertSendsPicture(chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
        assertEquals("file", picture.getScheme());
    }

    @Test
    public void postsToTumblrAndFacebook() {
        postsForResult(R.id.tumblr_button, "com.tumblr", R.string.tumblr_alert_msg);
        postsForResult(R.id.fbook_button, "com.facebook.katana", R.string.fb_alert_msg);
    }

    /** Alerts while the app is missing, then posts to it for request 7 once it is installed. */
    void postsForResult(int button, String packageName, int alert) {
        screen.findViewById(button).performClick();
        assertTrue(croutonShows(screen.getString(alert)));
        install(packageName);
        screen.findViewById(button).performClick();
        IntentForResult post = shadowOf(screen).getNextStartedActivityForResult();
        // Tumblr and Facebook are both started for a result with request code 7.
        assertEquals(7, post.requestCode);
        assertSendsPicture(post.intent, packageName);
    }

    @Test
    public void postsToTwitter() {
        screen.findViewById(R.id.twitter_button).performClick();
        assertTrue(croutonShows(screen.getString(R.string.twitte_alert_msg)));

        install("com.twitter.android");
        screen.findViewById(R.id.twitter_button).performClick();
        // Twitter is started without asking for a result.
        assertSendsPicture(shadowOf(screen).getNextStartedActivity(), "com.twitter.android");
    }

    @Test
    public void savesAndPostsToInstagram() {
        screen.findViewById(R.id.instagram_button).performClick();
        assertTrue(croutonShows(screen.getString(R.string.instagram_alert_msg)));
        // Nothing is saved while Instagram is missing.
        assertEquals(0, saved().length);

        install("com.instagram.android");
        screen.findViewById(R.id.instagram_button).performClick();
        Uri posted = assertSendsPicture(shadowOf(screen).getNextStartedActivity(), "com.instagram.android");
        // The posted Uri is that of the file saved into App.getPath, so posting to Instagram also
        // saves.
        assertEquals(Uri.fromFile(saved()[0]), posted);
    }

    @Test
    public void newPictureFinishesBothScreens() {
        // save is set beforehand so that its reset by the new-picture button can be seen.
        VoilaActivity.save = true;
        screen.findViewById(R.id.btn_new).performClick();

        assertFalse(VoilaActivity.save);
        assertTrue(pictureScreen.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFinishesAndStopsAd() {
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        result.pause().stop().destroy();

        // Back leaves the result as cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Ten minutes later the interval is still 20000, so leaving the screen stops the schedule
        // that showsPictureAndReschedulesAd sees advancing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(20000, StartupActivity.startadInterval);
    }
}
