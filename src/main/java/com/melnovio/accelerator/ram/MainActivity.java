/*
 * Main screen with a boost button that drives a progress dialog from a worker thread, plus banner
 * and interstitial ads from Facebook, AdMob and StartApp. onCreate sets the layout, wires the
 * button, starts all ad loads, and holds a non-cancelable loading dialog for 10 s before trying an
 * interstitial. showInterstitial walks a fixed fallback chain, Facebook to AdMob to StartApp, and
 * every caller enters it at Facebook. next reloads the ads, swaps the two stat layouts after 10 s
 * and then asks a yes/no dialog. The delayed UI tasks share one handler that onDestroy clears, and
 * the boost state fields are shared between the click listener and its worker thread.
 */
package com.melnovio.accelerator.ram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melnovio.accelerator.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {

    final Activity activity = this;
    private Bundle savedState;

    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    private AdView admobAdView;
    private com.facebook.ads.AdView facebookBanner;


    ProgressDialog boostProgressDialog;
    /**
     * Progress value the worker loop tests against 100; reset on each button press, then written
     * only by the worker thread.
     */
    private int boostProgress = 0;
    /**
     * Built during construction on the UI thread, so tasks posted to it run there.
     */
    private Handler handler = new Handler();
    /**
     * Kept across calls so each boostMemory call resumes counting where the previous one stopped.
     */
    private long boostCounter = 0;
    Button boostButton;
    ProgressDialog loadingDialog;

    LinearLayout stat1Layout;
    LinearLayout stat2Layout;
    Banner startAppBanner;


    /**
     * Tries the Facebook interstitial first, falling back to AdMob and then StartApp.
     */
    private void showInterstitial(boolean showFacebook, boolean showAdmob, boolean showStartApp) {
        // showFacebook takes precedence over the other flags. With all three false, nothing is shown.
        if (showFacebook) {
            try {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    // A loaded but invalidated Facebook ad is not shown; control drops to AdMob
                    // instead.
                    if (facebookInterstitial.isAdInvalidated()) {
                        showInterstitial(false, true, false);
                    } else {
                        facebookInterstitial.show();
                    }
                } else {
                    showInterstitial(false, true, false);
                }
            } catch (Exception ex) {
                // Any exception from the Facebook ad, including a failed show, also falls through
                // to AdMob.
                showInterstitial(false, true, false);
            }
        } else if (showAdmob) {
            // This branch has no null check, so it relies on initAds having created
            // admobInterstitial; onCreate calls initAds before any interstitial attempt.
            if (admobInterstitial.isLoaded()) {
                try {
                    admobInterstitial.show();
                } catch (Exception ex) {
                    showInterstitial(false, false, true);
                }
            } else {
                showInterstitial(false, false, true);
            }
        } else if (showStartApp) {
            try {
                // A failure here is swallowed, which ends the chain with nothing shown.
                StartAppAd.b(this);
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Yes opens this app's store listing by package name and hides the StartApp banner; either
     * button then retries the interstitial chain from Facebook.
     */
    private void showNoPublicDialog() {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName())
                                )
                        );
                        showInterstitial(true, false, false);
                        startAppBanner.setVisibility(View.INVISIBLE);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        showInterstitial(true, false, false);
                        break;
                }
            }
        };

        new AlertDialog.Builder(this).setMessage(getString(R.string.noPublic)).setPositiveButton(getString(R.string.si), onClick).setNegativeButton(getString(R.string.no), onClick).show();
    }


    /**
     * Called from onCreate and again from next, so each call replaces both interstitial objects
     * with new ones whose loads have just started.
     */
    private void initAds() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_intersticial));
        facebookInterstitial.loadAd();
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.admob_intersticial));
        admobInterstitial.loadAd(new AdRequest.Builder().build());

        // Needs setContentView to have run, since the banner view is looked up by id.
        admobAdView = findViewById(R.id.adViewAdmob);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);

        StartAppSDK.init(this, getString(R.string.startApp), true);
        StartAppAd.q();
    }


    public void showDoneDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Done!!");
        alertDialog.setMessage("Your RAM memory is boosted");
        // The listener does nothing; the button just closes the dialog, as AlertDialog buttons do
        // by default.
        alertDialog.setButton("Continue..", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }


    /**
     * Returns the next progress step by advancing boostCounter to its next mark. From 0 the first
     * call stops at 100000 and returns 10, the next returns 20, and so on up to 80. The call after
     * that counts past 1000000 and returns 100. Every later call also returns 100, because the
     * counter is already above the loop bound.
     */
    public int boostMemory() {
        // Asks the package manager to free cache storage through its hidden freeStorage method
        PackageManager pm = getPackageManager();
        // Invokes the first declared method named freeStorage with a zero long and null, stops
        // after that match whatever the outcome, and ignores any exception; this runs on every
        // call.
        for (Method m : pm.getClass().getDeclaredMethods()) {
            if (m.getName().equals("freeStorage")) {
                try {
                    m.invoke(pm, 0L, null);
                } catch (Exception e) {
                }
                break;
            }
        }
        // Progress steps are reported as the shared counter passes fixed marks
        while (boostCounter <= 1000000) {
            boostCounter++;
            if (boostCounter == 100000) {
                return 10;
            }
            if (boostCounter == 200000) {
                return 20;
            }
            if (boostCounter == 300000) {
                return 30;
            }
            if (boostCounter == 400000) {
                return 40;
            }
            if (boostCounter == 500000) {
                return 50;
            }
            if (boostCounter == 700000) {
                return 70;
            }
            if (boostCounter == 800000) {
                return 80;
            }
        }
        return 100;
    }


    public void setUpBoostButton() {
        // Must run after setContentView, since the button is looked up by id.
        boostButton = findViewById(R.id.button);
        boostButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                boostProgressDialog = new ProgressDialog(v.getContext());
                // Cancelable, so the user can close the dialog while the worker thread keeps
                // running to its end.
                boostProgressDialog.setCancelable(true);
                boostProgressDialog.setMessage("Improving RAM memory ...");
                boostProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                boostProgressDialog.setProgress(0);
                boostProgressDialog.setMax(100);
                boostProgressDialog.show();

                // Both counters are reset so a new press starts the sequence from 10 again.
                boostProgress = 0;
                boostCounter = 0;

                Thread myThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Each pass takes one step from boostMemory and then sleeps 1.5 s, so a
                        // run shows 10, 20, 30, 40, 50, 70, 80 and 100 over about 12 s.
                        while (boostProgress < 100) {
                            boostProgress = boostMemory();
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Copied to a final local so the posted task shows this pass's value
                            // even if boostProgress changes before it runs.
                            final int progress = boostProgress;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    boostProgressDialog.setProgress(progress);
                                }
                            });
                        }
                        if (boostProgress >= 100) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // runOnUiThread does not use handler, so onDestroy's cleanup does not
                            // remove this task; the isDestroyed check keeps it from touching
                            // dialogs of a finished activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroyed()) {
                                        boostProgressDialog.dismiss();
                                        showDoneDialog();
                                    }
                                }
                            });
                        }
                    }
                });
                myThread.start();

            }
        });
    }


    public void next(View sender) {
        // Shown before initAds because initAds replaces the interstitials with fresh objects that
        // have not loaded yet.
        showInterstitial(true, false, false);
        initAds();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(getString(R.string.loading));
        loadingDialog.setMessage(getString(R.string.wait));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Posted on the shared handler, so onDestroy drops it if the activity closes within the 10
        // s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides the first stat layout and shows the second before the dialog appears.
                stat1Layout.setVisibility(View.INVISIBLE);
                stat2Layout.setVisibility(View.VISIBLE);
                showNoPublicDialog();
                loadingDialog.cancel();
            }
        }, 10000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;

        setContentView(R.layout.activity_main);

        // Must follow setContentView, because the button is looked up by id.
        setUpBoostButton();

        stat1Layout = findViewById(R.id.stat_1_layout);
        stat2Layout = findViewById(R.id.stat_2_layout);
        startAppBanner = findViewById(R.id.startAppBanner);

        // Runs before any showInterstitial call, which the AdMob branch depends on.
        initAds();

        facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loadAd() is called on it.
        adContainer.addView(facebookBanner);
        facebookBanner.loadAd();

        // The non-cancelable dialog stays up for 10 s, giving the loads started by initAds that
        // long before the first interstitial attempt.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(getString(R.string.loading));
        loadingDialog.setMessage(getString(R.string.wait));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial(true, false, false);
                loadingDialog.cancel();
            }
        }, 10000);
    }


    @Override
    protected void onDestroy() {
        // Drops every pending task on handler, including both 10-second tasks, so none runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
