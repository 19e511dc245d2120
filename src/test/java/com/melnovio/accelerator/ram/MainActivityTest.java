/*
 * Drives MainActivity under Robolectric and checks its dialogs, its banners and the order in which
 * its interstitials are shown. The interstitial order is read back from the log lines that the ad
 * classes write. Each test gets a freshly set-up activity from launch. Simulated time is moved
 * with idleSeconds. Boost instead alternates real sleeps with idling the main looper, so that work
 * posted to the looper from outside it over real time still runs.
 */
package com.melnovio.accelerator.ram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.accelerator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can drive the lifecycle itself, as the leaving test does with pause,
     * stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its start-up loading
        // dialog is already showing when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idleSeconds(long seconds) {
        // Advances the paused main looper's clock and runs every task that falls due by then. The
        // tests use 10 s to get past the activity's delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The tags of the stand-in networks whose interstitials were shown, in order. */
    private static List<String> interstitialsShown() {
        // ShadowLog holds every log line since the test began. Each show writes one line whose tag
        // names the network ("FacebookAds", "AdMob" or "StartApp"), so list order is show order.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("interstitial shown"))
                .map(log -> log.tag).collect(Collectors.toList());
    }

    /** Waits out the start, presses Next, waits out its loading dialog and answers the question. */
    private void answerQuestion(int button) {
        // The first wait clears the start-up dialog and its interstitial. The second lets the
        // loading dialog that Next opens finish and the question appear. The final idle runs what
        // the answer's click posts.
        idleSeconds(10);
        activity.findViewById(R.id.next).performClick();
        idleSeconds(10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the boost button and, idling the main looper, waits up to 30 s for the dialog after it. */
    private List<Integer> boost() throws InterruptedException {
        activity.findViewById(R.id.button).performClick();
        ProgressDialog dialog = activity.boostProgressDialog;
        assertTrue(dialog.isShowing());
        assertEquals(100, dialog.getMax());
        List<Integer> progress = new ArrayList<>();
        // Polls at most 600 × 50 ms = 30 s and stops as soon as another dialog, the "Done!!" one,
        // becomes the latest. A value is recorded only when it differs from the last one, so the
        // list holds each distinct step in order. The first reading is taken before any sleep,
        // which captures the starting 0.
        for (int i = 0; i < 600 && ShadowAlertDialog.getLatestAlertDialog() == dialog; i++) {
            if (progress.isEmpty() || progress.get(progress.size() - 1) != dialog.getProgress()) {
                progress.add(dialog.getProgress());
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress dialog must already be dismissed once the next dialog has appeared.
        assertFalse(dialog.isShowing());
        return progress;
    }

    @Test
    public void startShowsLoadingDialogThenFacebookInterstitial() {
        ProgressDialog loading = activity.loadingDialog;
        assertTrue(loading.isShowing());
        assertEquals("Loading", shadowOf(loading).getTitle());
        assertEquals("Please wait…", shadowOf(loading).getMessage());
        ViewGroup banners = activity.findViewById(R.id.banner_container);
        // The first child of the banner container must be the Facebook banner view.
        assertTrue(banners.getChildAt(0) instanceof com.facebook.ads.AdView);

        idleSeconds(10);
        assertEquals(Arrays.asList("FacebookAds"), interstitialsShown());
        assertFalse(loading.isShowing());
    }

    @Test
    public void boostStepsToHundredThenSaysDoneAndStartsAgainOnSecondPress() throws Exception {
        // The steps are the boostMemory marks below, preceded by 0, so 60 and 90 never appear.
        List<Integer> steps = Arrays.asList(0, 10, 20, 30, 40, 50, 70, 80, 100);
        assertEquals(steps, boost());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        assertEquals("Done!!", shadowOf(done).getTitle());
        assertEquals("Your RAM memory is boosted", shadowOf(done).getMessage());
        assertEquals("Continue..", done.getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // A second press must give the same steps again, so the marks restart from 0 on each
        // press.
        assertEquals(steps, boost());
    }

    @Test
    public void leavingWhileBoostAndDelayedTasksRunShowsNothingAfterwards() throws Exception {
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.button).performClick();
        ProgressDialog boosting = activity.boostProgressDialog;
        // Both Next and boost are pressed before the start-up delay ends, and then the activity is
        // destroyed at once.
        controller.pause().stop().destroy();
        // 320 rounds of 50 ms cover 16 s of real time for the boost work. The simulated 10 s that
        // follow cover the delayed tasks.
        for (int i = 0; i < 320; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idleSeconds(10);
        assertEquals(Arrays.asList("FacebookAds"), interstitialsShown());
        // The boost dialog is still the latest one, so no question, "Done!!" or other dialog was
        // created after destroy.
        assertSame(boosting, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void boostMemoryReturnsMarksThenHundredUntilReset() {
        int[] marks = new int[9];
        for (int i = 0; i < marks.length; i++) {
            // Called directly, without pressing the button. The eighth call reaches 100, and the
            // ninth stays at 100 because nothing resets the marks.
            marks[i] = activity.boostMemory();
        }
        assertArrayEquals(new int[] {10, 20, 30, 40, 50, 70, 80, 100, 100}, marks);
    }

    @Test
    public void nextFallsBackToAdMobThenSwapsStatsAndAsksQuestion() {
        idleSeconds(10);
        activity.findViewById(R.id.next).performClick();
        // The start-up wait has already used up the Facebook interstitial, so Next falls back to
        // AdMob.
        assertEquals(Arrays.asList("FacebookAds", "AdMob"), interstitialsShown());
        ProgressDialog loading = activity.loadingDialog;
        assertTrue(loading.isShowing());
        assertFalse(shadowOf(loading).isCancelable());

        idleSeconds(10);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stat_1_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stat_2_layout).getVisibility());
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        assertEquals(activity.getString(R.string.noPublic), shadowOf(question).getMessage());
        assertFalse(loading.isShowing());
    }

    @Test
    public void yesOpensStorePageShowsInterstitialAndHidesStartAppBanner() {
        answerQuestion(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melnovio.accelerator", store.getDataString());
        // A third Facebook show needs a fresh loadAd or a new instance, because a shown Facebook
        // interstitial here refuses to show again.
        assertEquals(Arrays.asList("FacebookAds", "AdMob", "FacebookAds"), interstitialsShown());
        // Only the positive answer hides the StartApp banner. The negative test checks that it
        // stays visible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.startAppBanner).getVisibility());
    }

    @Test
    public void noOnlyShowsInterstitial() {
        answerQuestion(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("FacebookAds", "AdMob", "FacebookAds"), interstitialsShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner).getVisibility());
    }

    @Test
    public void chainEndsWithStartAppWhenAdMobIsUsedUpToo() throws Exception {
        idleSeconds(10);
        // Showing the private AdMob interstitial by reflection uses it up and writes the "AdMob"
        // entry. With Facebook already spent at start-up, Next must fall through to StartApp.
        Field admob = MainActivity.class.getDeclaredField("admobInterstitial");
        admob.setAccessible(true);
        ((com.google.android.gms.ads.InterstitialAd) admob.get(activity)).show();
        activity.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList("FacebookAds", "AdMob", "StartApp"), interstitialsShown());
    }
}
