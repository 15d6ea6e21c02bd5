/*
 * Serves as the launch screen where the user picks a gallery image or takes a photo, then hands
 * that image to PictureViewActivity. onCreate starts the Appsgeyser SDK, loads a full-screen
 * banner and wires the two buttons. On Android M and later each button checks runtime permissions,
 * then starts an activity for result with request code 1 for the picker or 0 for the camera.
 * onActivityResult turns either result into a content URI and opens PictureViewActivity with a
 * PICTURE_SOURCE of 1 or 2. The static pictureFileName links a camera launch to its result and is
 * kept in the saved state, and each resume schedules App.clearPicture four seconds later.
 */
package com.aldenia.animalface.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.appsgeyser.sdk.AppsgeyserSDK;
import com.appsgeyser.sdk.ads.FullScreenBanner;
import com.appsgeyser.sdk.ads.IFullScreenBannerListener;
import com.appsgeyser.sdk.analytics.Analytics;
import com.aldenia.animalface.R;
import com.aldenia.animalface.app.App;
import com.aldenia.animalface.logic.AboutDialog;
import com.aldenia.animalface.util.CommonConstants;
import com.aldenia.animalface.util.LogUtils;
import com.aldenia.animalface.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StartupActivity extends BaseActivity {

    public static int timer;
    /**
     * Empty until a camera capture sets it, or until a Nexus result supplies the name;
     * onActivityResult reads it for request code 0.
     */
    public static String pictureFileName = "";
    ImageView takePictureBtn, logo;
    Utils util;
    public static boolean rateFun;
    AdRequest adReq;
    InterstitialAd interstitial;
    private boolean isRevmobShowed = false, isPlayhavenShowed = false, isBtnClicked = false;
    private Runnable runnable_ad;
    private Handler handler_ad = new Handler();
    /**
     * Twenty seconds in milliseconds. VoilaActivity uses it as the delay of its first ad tick and
     * overwrites it with each larger interval, so the value carries from one VoilaActivity to the
     * next while the process lives.
     */
    public static int startadInterval = 20 * 1000;
    private InterstitialAd mInterstitial;
    int adInterval;
    int pos = 0;
    AlertDialog.Builder builder;
    boolean pickFriendsWhenSessionOpened;
    File imgpath;
    Uri selectedImageUri;
    String img_path = "", impath = " ", imagepath = "";
    File file;
    /**
     * The same request code, 123, is passed with every permission request in this class, whatever
     * permissions are asked for.
     */
    private int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path written by onSaveInstanceState; the second argument keeps the current
        // static value when the key is absent.
        if (savedInstanceState != null) {
            pictureFileName = savedInstanceState.getString("pictureFileName", pictureFileName);
        }
        final Activity activity = this;
        // onCreate already runs on the UI thread, so runOnUiThread executes this block at once,
        // before setContentView below.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }

                // Starts the SDK with the widget ID from resources, before the analytics and
                // banner objects are requested from it.
                AppsgeyserSDK.takeOff(getApplication(), getString(R.string.widgetID));


                final Analytics ag = AppsgeyserSDK.getAnalytics();
                if(ag!=null){
                    ag.ActivityStarted();
                }

                final FullScreenBanner fullScreenBanner = AppsgeyserSDK.getFullScreenBanner();

                // The listener is attached right after load(). When loading finishes the banner is
                // shown straight away; a failure is only logged.
                fullScreenBanner.load();
                fullScreenBanner.setListener(new IFullScreenBannerListener() {
                    @Override
                    public void onLoadStarted() {
                        Log.d("Fullscreen","started");
                    }

                    @Override
                    public void onLoadFinished() {
                        fullScreenBanner.show();
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        Log.e("Fullscreen","failed");
                    }
                });
            }
        });
        setContentView(R.layout.startup_activity_large);
        takePictureBtn = (ImageView) findViewById(R.id.take_picture_button);
        logo =(ImageView)findViewById(R.id.logo);
        ImageView openPictureBtn = (ImageView) findViewById(R.id.open_picture_button);

        // The open-picture view may be missing from the layout, so its listener is only set when
        // the view is found.
        if (openPictureBtn != null) {
            openPictureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Both storage-read and phone-state permissions must be granted before the
                        // picker opens. Otherwise all three permissions are requested and nothing
                        // else happens, so the user has to tap again after granting.
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.READ_PHONE_STATE)
                                == PackageManager.PERMISSION_GRANTED) {
                            isBtnClicked = true;
                            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            photoPickerIntent.setType("image/*");
                            // Request code 1 marks a gallery pick in onActivityResult; the chooser
                            // offers every app that can return image content.
                            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    } else{
                        // Below Android M permissions are granted at install time, so the picker
                        // opens directly.
                        isBtnClicked = true;
                        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
                    }



                }
            });
        }
        takePictureBtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Only CAMERA is checked here. When it is missing the request replaces the
                    // capture, and the button must be tapped again.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    } else {

                        Intent cameraIntent = null;
                        String deviceModel = android.os.Build.MODEL;
                        // Models whose name contains "nexus", in any case, use the bundled
                        // CaptureActivity, which returns the file name in the "name" extra. All
                        // other devices use the system camera writing to pictureFileName.
                        if (deviceModel.toLowerCase().contains("nexus")) {
                            cameraIntent = new Intent(StartupActivity.this, CaptureActivity.class);
                        } else {
                            // The pattern gives a four-digit year, then month and day, joined by
                            // underscores, then six digits of time. Captures taken at least a
                            // second apart therefore get different file names.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");

// Here we make sure a temp folder exists where we can store our photos
                            File imagesFolder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache");
                            // mkdirs returns false when the folder already exists; the result is
                            // ignored and the capture goes ahead either way.
                            imagesFolder.mkdirs();


                            // Kept in a static field, and in the saved state in case the process
                            // dies while the camera is open, so onActivityResult can find the file.
                            // The camera result does not carry this path for non-Nexus devices.
                            pictureFileName = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache/" + sdf.format(new Date()) + CommonConstants.PICTURE_FILE_EXT;
                            cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT tells the camera app to write the full image to this
                            // file, built from the same path stored in pictureFileName.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureFileName)));
                        }
                        // Request code 0 marks a camera capture in onActivityResult.
                        startActivityForResult(cameraIntent, 0);
                        isBtnClicked = true;
                    }
                } else {
                    // Same flow as the Android M branch, but without the permission check.
                    Intent cameraIntent = null;
                    String deviceModel = android.os.Build.MODEL;
                    if (deviceModel.toLowerCase().contains("nexus")) {
                        cameraIntent = new Intent(StartupActivity.this, CaptureActivity.class);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");

// Here we make sure a temp folder exists where we can store our photos
                        File imagesFolder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache");
                        imagesFolder.mkdirs();


                        pictureFileName = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache/" + sdf.format(new Date()) + CommonConstants.PICTURE_FILE_EXT;
                        cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureFileName)));
                    }
                    startActivityForResult(cameraIntent, 0);
                    isBtnClicked = true;
                }
            }
        });


        isPlayhavenShowed = true;
        isBtnClicked = false;
    }

    /**
     * Asks only for READ_EXTERNAL_STORAGE, using the shared request code.
     */
    public void requestPermitionExtarnalStorage(Activity activity) {

        // -2 matches neither PERMISSION_GRANTED nor PERMISSION_DENIED. Before Jelly Bean the check
        // is skipped, so the request branch is always taken there.
        int permissionCheck = -2;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionCheck = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionCheck !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

        }
    }

    /**
     * Collects the absolute paths of the top-level entries in external storage's DCIM folder and
     * logs each one. Subfolders are not walked, and nothing happens if DCIM is not a directory.
     */
    public void getFromSdcard() {
        ArrayList<String> f = new ArrayList<String>();// list of file paths
        File[] listFile;
        File file = new File(Environment.getExternalStorageDirectory(),
                "DCIM");

        if (file.isDirectory()) {
            listFile = file.listFiles();


            for (int i = 0; i < listFile.length; i++) {

                f.add(listFile[i].getAbsolutePath());
                LogUtils.i("path " + listFile[i].getAbsolutePath());
            }
        }
    }


    /**
     * Only the view with id R.id.more is handled, opening AboutDialog in full-height style; other
     * ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more:
                AboutDialog d = new AboutDialog(this, R.style.FullHeightDialog);
                d.show();
                break;
        }
    }


    /**
     * Dispatches on the request code. Code 1 is a gallery pick whose URI is forwarded as is. Code
     * 0 is a camera capture whose file is first registered in MediaStore to get a content URI.
     * Cancelled results and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // data is null when the picker returns no intent; the resulting
                    // NullPointerException is caught below and shown as a toast.
                    Uri imageuriTakeLib = data.getData();
                    LogUtils.i("onActivityResult: Loaded image uri = " + data.getData());

                    if (imageuriTakeLib != null) {
                        Intent i = new Intent(getApplicationContext(), PictureViewActivity.class);
                        // PICTURE_SOURCE 1 tells PictureViewActivity the image came from the
                        // picker; 2 is used for camera captures.
                        i.putExtra("PICTURE_SOURCE", 1);
                        i.setData(imageuriTakeLib);
                        // REORDER_TO_FRONT brings a PictureViewActivity already in the task to the
                        // front instead of stacking another one.
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                    }
                }

            } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {


                Uri imageuri;
                String deviceModel = Build.MODEL;
                // On Nexus devices the name comes from the CaptureActivity result. If the extra is
                // missing, new File(null) below throws NullPointerException, which is handled as a
                // load failure.
                if (deviceModel.toLowerCase().indexOf("nexus") >= 0) {
                    pictureFileName = data.getStringExtra("name");
                }

                // On other devices the path comes from the static field set at launch, or restored
                // from saved state if the process was recreated.
                File fi = new File(pictureFileName);

                ContentValues values = new ContentValues(6);
                values.put(Images.Media.TITLE, fi.getName());
                values.put(Images.Media.DISPLAY_NAME, fi.getName());
                values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(Images.Media.MIME_TYPE, "image/jpeg");
                // The DATA column points the new MediaStore row at the existing file on disk.
                // insert returns the row's content URI, or null if the insert fails, which leads
                // to the toast below.
                values.put(MediaStore.MediaColumns.DATA, fi.getAbsolutePath());
                imageuri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                LogUtils.i("onActivityResult: Taken image uri = " + imageuri);

                if (imageuri != null) {
                    Intent i = new Intent(getApplicationContext(), PictureViewActivity.class);
                    i.putExtra("PICTURE_SOURCE", 2);
                    i.setData(imageuri);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Image Can't be loaded, please select any other image", Toast.LENGTH_SHORT).show();

                }
            }


        } catch (NullPointerException e) {
            // Any NullPointerException in either branch, such as from a null intent or file name,
            // ends here with the same toast.
            Toast.makeText(getApplicationContext(), "Image Can't be loaded, please select any other image", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a camera result that arrives after process
        // recreation still finds its file.
        outState.putString("pictureFileName", pictureFileName);
    }

    @Override
    public void onPause() {

        LogUtils.i("onPause");

        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler_ad.removeCallbacks(runnable_ad);
        LogUtils.i("", "destroy");
        isPlayhavenShowed = false;
        isRevmobShowed = false;
        super.onDestroy();
    }

    private void cleanup() {
        App.clearPicture();
    }

    @Override
    protected void onResume() {
        LogUtils.i("onResume");
        // Each resume posts its own delayed task, so App.clearPicture runs four seconds after
        // every return to this screen.
        Handler hand = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                cleanup();

            }
        };
        hand.postDelayed(run, 4000);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so Google Analytics sees when this screen
        // becomes visible and hidden.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // Loads the banner and attaches a listener that shows it once loaded, then finishes the
        // activity at once without waiting for the load.
        final FullScreenBanner fullScreenBanner = AppsgeyserSDK.getFullScreenBanner();

        fullScreenBanner.load();
        fullScreenBanner.setListener(new IFullScreenBannerListener() {
            @Override
            public void onLoadStarted() {
                Log.d("Fullscreen","started");
            }

            @Override
            public void onLoadFinished() {
                fullScreenBanner.show();
            }

            @Override
            public void onAdFailedToLoad() {
                Log.e("Fullscreen","failed");
            }
        });
        finish();

    }
}
