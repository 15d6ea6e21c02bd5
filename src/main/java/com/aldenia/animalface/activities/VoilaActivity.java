/*
 * Shows the finished picture from App and offers saving, a generic share chooser, and direct
 * sharing to Tumblr, Twitter, Facebook and Instagram. onCreate loads App's bitmap into
 * pictureView, wires the buttons through buildView and its own handlers, and registers itself as
 * App.voilaViewActivity until onDestroy clears it. A handler reposts runnable_ad with a growing
 * delay and writes each new delay back to StartupActivity.startadInterval. The static save flag
 * makes repeated save taps report the earlier save instead of writing again.
 */
package com.aldenia.animalface.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aldenia.animalface.R;
import com.aldenia.animalface.app.App;
import com.aldenia.animalface.share.InstagramUtils;
import com.aldenia.animalface.share.TwitterUtils;
import com.aldenia.animalface.util.CommonUtils;
import com.aldenia.animalface.util.LogUtils;
import com.aldenia.animalface.util.Utils;
import com.aldenia.animalface.views.ButtonView;
import com.aldenia.animalface.views.PictureView;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VoilaActivity extends BaseActivity {

    private static final String PERMISSION = "publish_actions";
    public static Activity Image_Activity;
    /**
     * This is static, so it outlives this activity. Each new VoilaActivity and the btn_new handler
     * reset it.
     */
    public static boolean save = false;
    public static String link;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final int DAYS_UNTIL_PROMPT = 0;
    private ImageView facebookButton, twitterButton, tumblr_button, instagramButton;
    private ButtonView saveButton, backButton, homeButton, emailButton;
    private PictureView pictureView;
    private boolean shareFBWhenSessionOpened;
    private LinearLayout footerBar;
    private RelativeLayout advBanner;
    private RelativeLayout root;
    SharedPreferences share;
    Utils utils;
    int adInterval;
    public static byte[] byteArray;
    private Runnable runnable_ad;
    private Handler handler_ad = new Handler();

    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        save = false;
        setContentView(R.layout.voila_activity);
        // Parsed as an int; a non-numeric ad_interval resource would throw NumberFormatException
        // during onCreate.
        adInterval = Integer.parseInt(getString(R.string.ad_interval));
        // Each tick only logs and reposts itself with a longer delay. With ad_interval N, the
        // first tick comes after startadInterval, the next after N, then 2N, 3N and so on.
        // startadInterval is set to 2N, 3N and onward, so the next VoilaActivity starts from the
        // latest value.
        runnable_ad = new Runnable() {

            public void run() {

                LogUtils.i("came  " + adInterval + " home adInterval " + StartupActivity.startadInterval);
                handler_ad.postDelayed(runnable_ad, adInterval);
                adInterval = adInterval + Integer.parseInt(getString(R.string.ad_interval));

                StartupActivity.startadInterval = adInterval;
            }
        };

        LogUtils.i("came  " + adInterval + " home adInterval " + StartupActivity.startadInterval);
        // The first delay comes from the shared static, which stays at 20,000 ms until a tick
        // advances it.
        handler_ad.postDelayed(runnable_ad, StartupActivity.startadInterval);
        LogUtils.i("LOAD");
        pictureView = (PictureView) findViewById(R.id.picture_view);


        // When App has no picture, pictureView keeps whatever the layout gives it.
        if (App.getPicture() != null) {

            pictureView.setImageBitmap(App.getPicture());
        }

        buildView();
        // Publishes this instance through App so other screens can reach it until it is destroyed.
        App.voilaViewActivity = this;


        // Clears the saved flag, then finishes PictureViewActivity through its static reference
        // and finishes this activity. If that reference is null, the NullPointerException is
        // caught and only this activity finishes.
        findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                save = false;


                try {
                    PictureViewActivity.Image_Activity.finish();
                    finish();
                } catch (NullPointerException e) {
                    finish();
                }

            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (pictureView != null) {
                        // save is static, so after one save later taps only show "Image has been
                        // saved" until a new VoilaActivity or btn_new resets it.
                        if (!save) {
                            LogUtils.d("PATH");
                            // Writes to the path App provides. Any exception is caught below and
                            // reported as a Crouton instead of crashing.
                            pictureView.saveImage(getApplicationContext(), App.getPath());
                            CommonUtils.Crouton(VoilaActivity.this, getString(R.string.saved_alert_msg));

                            save = true;
                        } else {
                            CommonUtils.Crouton(VoilaActivity.this, "Image has been saved");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.Crouton(VoilaActivity.this, "Image can't be saved");
                }

            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The stream is whatever saveImageForTwitter returns, and the text is the app
                // name; the chooser lets any app that accepts images receive it.
                share.putExtra(Intent.EXTRA_STREAM, pictureView.saveImageForTwitter(getApplicationContext()));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                startActivity(Intent.createChooser(share, "Share"));


            }
        });

        // Same behaviour as btn_save, bound to the second save view in the layout.
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (pictureView != null) {
                        if (!save) {

                            pictureView.saveImage(getApplicationContext(), App.getPath());
                            CommonUtils.Crouton(VoilaActivity.this, getString(R.string.saved_alert_msg));

                            save = true;
                        } else {
                            CommonUtils.Crouton(VoilaActivity.this, "Image has been saved");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.Crouton(VoilaActivity.this, "Image can't be saved");
                }

            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(" Voila pause ");

    }

    @Override
    public void onBackPressed() {

        try {
            finish();
        } catch (NullPointerException e) {

            finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("Voila  Resume ");

    }

    private void buildView() {


        tumblr_button = (ImageView) findViewById(R.id.tumblr_button);
        // Each share view is optional in the layout; listeners are only attached to views that
        // exist.
        if (tumblr_button != null) {
            tumblr_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    LogUtils.i(" isTumblrInstalled " + isTumblrInstalled(getApplicationContext(), 1));
                    // Target 1 makes isTumblrInstalled look up the Tumblr package. setPackage pins
                    // the send to that package, so no chooser appears.
                    if (isTumblrInstalled(getApplicationContext(), 1)) {

                        Toast.makeText(getApplicationContext(), "Please wait..Loading Tumblr", Toast.LENGTH_LONG).show();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                        sendIntent.putExtra(Intent.EXTRA_STREAM, pictureView.saveImageForTwitter(getApplicationContext()));
                        sendIntent.setType("image/*");
                        sendIntent.setPackage("com.tumblr");
                        // Request code 7 is used by both the Tumblr and the Facebook sends.
                        startActivityForResult(sendIntent, 7);
                    } else {
                        CommonUtils.Crouton(VoilaActivity.this, getString(R.string.tumblr_alert_msg));

                    }
                }
            });
        }
        twitterButton = (ImageView) findViewById(R.id.twitter_button);
        if (twitterButton != null) {
            twitterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the Twitter app is not installed, a Crouton alert is shown instead of
                    // sharing.
                    if (TwitterUtils.isTwitterInstalled(getApplicationContext())) {


                        TwitterUtils.shareTwitterVoila(VoilaActivity.this, pictureView.saveImageForTwitter(getApplicationContext()));
                    } else {
                        CommonUtils.Crouton(VoilaActivity.this, getString(R.string.twitte_alert_msg));
                    }


                }
            });
        }


        facebookButton = (ImageView) findViewById(R.id.fbook_button);
        if (facebookButton != null) {
            facebookButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Any target other than 1 makes isTumblrInstalled look up the Facebook
                    // package, which this send is pinned to.
                    if (isTumblrInstalled(getApplicationContext(), 2)) {
                        Toast.makeText(getApplicationContext(), "Please wait..Loading Facebook", Toast.LENGTH_LONG).show();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                        sendIntent.putExtra(Intent.EXTRA_STREAM, pictureView.saveImageForTwitter(getApplicationContext()));
                        sendIntent.setType("image/*");
                        sendIntent.setPackage("com.facebook.katana");
                        startActivityForResult(sendIntent, 7);
                    } else {
                        CommonUtils.Crouton(VoilaActivity.this, getString(R.string.fb_alert_msg));
                    }


                }
            });
        }

        instagramButton = (ImageView) findViewById(R.id.instagram_button);
        if (instagramButton != null) {
            instagramButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Context context = getApplicationContext();
                    if (!(InstagramUtils.isInstagramAppInstalledOrNot(context))) {
                        CommonUtils.Crouton(VoilaActivity.this, getString(R.string.instagram_alert_msg));
                    } else {
                        // Saves to App's path first, then passes the URI pictureView reports for
                        // its output. This save neither checks nor sets the save flag.
                        pictureView.saveImage(getApplicationContext(), App.getPath());
                        InstagramUtils.shareInstagram(VoilaActivity.this, pictureView.getOutputPictireUri());
                    }
                }
            });
        }


    }


    /**
     * Reports installation through the exception. getApplicationInfo succeeds for an installed
     * package and throws NameNotFoundException otherwise, which maps to false.
     */
    public boolean isTumblrInstalled(Context context, int target) {
        try {
            // Check whether Tumblr (target 1) or Facebook is installed on device
            if (target == 1) {
                context.getPackageManager().getApplicationInfo("com.tumblr", 0);
            } else {
                context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    protected void onDestroy() {

        // Stops the ad ticks so the handler does not keep reposting after this screen is gone.
        handler_ad.removeCallbacks(runnable_ad);
        // Clears the shared reference only if it still points here, so destroying an older
        // instance does not wipe a newer one.
        if (App.voilaViewActivity == this) {
            App.voilaViewActivity = null;
        }
        setResult(RESULT_CANCELED, new Intent());
        LogUtils.i("", " Voila  destroy");

        super.onDestroy();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
