/*
 * Robolectric tests for how a picture reaches PictureViewActivity: the gallery pick, the camera
 * with a process death in between, the Nexus route through the zxing CaptureActivity, and the
 * picture screen itself. galleryPicture fakes the gallery with JPEG bytes registered on the shadow
 * content resolver, and MediaStoreHost plays the media provider so camera file paths and inserted
 * rows can be checked. startedPictureScreen checks the intent that opens the picture screen and
 * its PICTURE_SOURCE extra, 1 for the gallery and 2 for the camera.
 */
package com.aldenia.animalface;

import static com.aldenia.animalface.HomeScreenTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.aldenia.animalface.activities.PictureViewActivity;
import com.aldenia.animalface.activities.StartupActivity;
import com.aldenia.animalface.activities.VoilaActivity;
import com.aldenia.animalface.app.App;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/** A picture comes in from the gallery or the camera and is shown. */
@RunWith(RobolectricTestRunner.class)
public class PictureInTest {

    /**
     * The toast text PictureViewActivity shows; StartupActivity must show the same text when a
     * gallery result has no data.
     */
    static final String CANT_LOAD = "Image Can't be loaded, please select any other image";

    /**
     * Grants on the application's shadow, so screens launched afterwards see the permissions.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A JPEG of the given size and colour, as the gallery's provider would hand it out. */
    static Uri galleryPicture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG is lossy, so the tests check only the width and height of the decoded picture,
        // which it keeps.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // The colour becomes the row id, so pictures of different colours get different Uris.
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        contentResolver().registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        return uri;
    }

    static ShadowContentResolver contentResolver() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    }

    static Intent startedPictureScreen(Activity from, int source) {
        // getNextStartedActivity removes what it returns, so call this once for each start you
        // expect.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as 0, which matches neither source.
        assertEquals(source, next.getIntExtra("PICTURE_SOURCE", 0));
        return next;
    }

    @Test
    public void galleryPickOpensPictureScreen() {
        // Both permissions are granted so that the click opens the picker instead of asking for
        // them.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartupActivity home = launch().get();
        home.findViewById(R.id.open_picture_button).performClick();

        // Request code 1 marks a gallery pick; the image picker is wrapped in a chooser under
        // EXTRA_INTENT.
        IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri picked = Uri.parse("content://media/external/images/media/42");
        // A result carrying a Uri opens the picture screen with that Uri and source 1.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, startedPictureScreen(home, 1).getData());
        // Cleared so the cancelled case below can show that nothing new was started.
        shadowOf(home).clearNextStartedActivities();

        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        // RESULT_OK with no intent must lead to the CANT_LOAD toast.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(CANT_LOAD, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryWithoutPermissionsRequestsThem() {
        StartupActivity home = launch().get();
        home.findViewById(R.id.open_picture_button).performClick();

        // Nothing is started while a permission is missing, and all three are requested together
        // in this order.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    /** After the camera's answer, the file got a MediaStore row that the picture screen shows. */
    static void assertAnswerShown(StartupActivity home, IntentForResult request, Intent answer, MediaStoreHost media, String path) {
        // callOnActivityResult delivers straight to onActivityResult, so it also works on a screen
        // that never started the camera itself.
        shadowOf(home).callOnActivityResult(request.requestCode, Activity.RESULT_OK, answer);
        // The inserted row must carry the camera file's path in DATA and a JPEG MIME type.
        assertEquals(path, media.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/jpeg", media.inserted.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The picture screen must open with the row the insert returned, and with source 2.
        assertEquals(media.lastRow, startedPictureScreen(home, 2).getData());
    }

    @Test
    public void cameraPictureOpensPictureScreen() {
        // Installed before the click so the provider is in place when the camera's output file is
        // scanned.
        MediaStoreHost media = MediaStoreHost.install();
        // A non-Nexus model takes the direct ACTION_IMAGE_CAPTURE route.
        ShadowBuild.setModel("Pixel 7");
        grant(Manifest.permission.CAMERA);
        ActivityController<StartupActivity> launched = launch();
        launched.get().findViewById(R.id.take_picture_button).performClick();

        IntentForResult camera = shadowOf(launched.get()).getNextStartedActivityForResult();
        assertEquals(0, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output file lies in the app's external cache folder and ends in .jpg; its path is
        // held in the static pictureFileName.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.aldenia.animalface/cache");
        File output = new File(StartupActivity.pictureFileName);
        assertEquals(cache, output.getParentFile());
        assertTrue(output.getName().endsWith(".jpg"));
        // The host scans the file handed to the camera and hands the camera its Uri.
        assertEquals(output.getAbsolutePath(), media.scanned.get(0));
        // The camera gets the row Uri the provider returned for the scan, not a file Uri.
        assertEquals(media.lastRow, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The process dies while the camera is open; a new home screen gets the answer.
        Bundle state = new Bundle();
        // Saving state and then blanking the static pictureFileName imitates a process death; the
        // new screen can only get the path back from the saved bundle.
        launched.saveInstanceState(state);
        StartupActivity.pictureFileName = "";
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup(state).get();
        // The camera answers with null data, so the path checked here must come from the restored
        // state.
        assertAnswerShown(home, camera, null, media, output.getAbsolutePath());
    }

    @Test
    public void cameraWithoutPermissionRequestsIt() {
        StartupActivity home = launch().get();
        home.findViewById(R.id.take_picture_button).performClick();

        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void nexusTakesPictureThroughCaptureActivity() {
        // A Nexus model sends the click through CaptureActivity instead of straight to the camera.
        ShadowBuild.setModel("Nexus 5");
        grant(Manifest.permission.CAMERA);
        StartupActivity home = launch().get();
        home.findViewById(R.id.take_picture_button).performClick();

        // Installed after the click, so scanned holds only what CaptureActivity does during its
        // own setup.
        MediaStoreHost media = MediaStoreHost.install();
        IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // CaptureActivity is built from the recorded intent, as the system would start it.
        CaptureActivity captureScreen = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        IntentForResult camera = shadowOf(captureScreen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        String output = media.scanned.get(0);
        assertEquals(captureScreen.getExternalCacheDir(), new File(output).getParentFile());

        // After the camera's answer CaptureActivity must finish with RESULT_OK and pass the file
        // path back under the name extra.
        shadowOf(captureScreen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(captureScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(captureScreen).getResultCode());
        Intent answer = shadowOf(captureScreen).getResultIntent();
        assertEquals(output, answer.getStringExtra("name"));
        // With the path in the answer, StartupActivity goes on just as on the direct route.
        assertAnswerShown(home, capture, answer, media, output);
    }

    @Test
    public void pictureScreenShowsPictureAndGoesOn() {
        // App's picture is static, so another test may have left a bitmap in it.
        App.clearPicture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureViewActivity.class)
                .setData(galleryPicture(6, 4, Color.RED));
        PictureViewActivity screen = Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();

        assertSame(screen, PictureViewActivity.Image_Activity);
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.picture)).getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
        // The bitmap is not handed to App until the next button is pressed.
        assertNull(App.getPicture());

        screen.findViewById(R.id.next_button).performClick();
        // assertSame: App gets the very bitmap object that is shown, not a copy.
        assertSame(shown, App.getPicture());
        assertEquals(VoilaActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadablePictureToastsAndFinishes() {
        Uri uri = Uri.parse("content://media/external/images/media/9");
        // Bytes that are not an image make decoding fail, which must lead to the toast and finish.
        contentResolver().registerInputStream(uri, new ByteArrayInputStream("not a picture".getBytes()));
        PictureViewActivity screen = Robolectric.buildActivity(PictureViewActivity.class,
                new Intent().setData(uri)).setup().get();

        assertEquals(CANT_LOAD, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
