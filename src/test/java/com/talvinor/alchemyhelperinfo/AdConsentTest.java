/*
 * Runs MainActivity under Robolectric with a German or US region and checks whether ad consent is
 * asked, which banner loads, and what choice is stored under "adPersonal" in the "MY_SETTINGS"
 * preferences. Each start builds a fresh activity and drains the main looper, so callbacks posted
 * there run before any assertion. Under de-rDE a consent dialog is expected; under en-rUS none is,
 * and a personalized banner loads at once.
 */
package com.talvinor.alchemyhelperinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Test
    @Config(qualifiers = "de-rDE")
    public void nonPersonalizedChoiceLoadsNpaBannerAndIsHonouredAtNextStart() {
        assertChoiceLoadsBannerAndIsHonouredAtNextStart(DialogInterface.BUTTON_NEGATIVE, "Ad: non-personalized", false);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void personalizedChoiceLoadsBannerAndIsHonouredAtNextStart() {
        assertChoiceLoadsBannerAndIsHonouredAtNextStart(DialogInterface.BUTTON_POSITIVE, "Ad: personalized", true);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void cancelledFormLoadsNoAd() {
        start();
        // Cancelling picks neither button, so no choice is stored; the test then expects an empty
        // banner text and expects the R.id.ad view to keep the full height of main_parent.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", adView().getText().toString());
        assertEquals(activity.findViewById(R.id.main_parent).getHeight(),
                activity.findViewById(R.id.ad).getHeight());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideEeaLoadsPersonalizedBannerUnderTheListWithoutForm() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertBanner("Ad: personalized", true);

        // For example, density 2 and a 1280 px screen give 640 dp, so the banner is 50 dp or 100
        // px; a 1200 px parent then leaves 1100 px for R.id.ad, and the banner's top is at 1100.
        int banner = AdSize.SMART_BANNER.getHeightInPixels(activity);
        int parent = activity.findViewById(R.id.main_parent).getHeight();
        assertEquals(parent - banner, activity.findViewById(R.id.ad).getHeight());
        assertEquals(parent - banner, adView().getTop());
        assertEquals(banner, adView().getHeight());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void choiceIsSavedAgainOnPauseStopAndDestroy() {
        start();
        // forgetAndRead yields true only if the step itself wrote adPersonal as true, so pause,
        // stop and destroy must each store the choice again.
        assertTrue(forgetAndRead(() -> controller.pause()));
        assertTrue(forgetAndRead(() -> controller.stop()));
        assertTrue(forgetAndRead(() -> controller.destroy()));
    }

    private void assertChoiceLoadsBannerAndIsHonouredAtNextStart(int button, String word, boolean adPersonal) {
        start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The click runs the button's listener; idling then lets the callbacks it posted run
        // before the banner is checked.
        form.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertBanner(word, adPersonal);

        start();
        // The second activity reuses the stored choice: the latest dialog is still the first form,
        // so no new one was shown.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertBanner(word, adPersonal);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBanner(String word, boolean adPersonal) {
        assertEquals(word, adView().getText().toString());
        // The default is the opposite of the expected value, so a missing key fails rather than
        // passes.
        assertEquals(adPersonal, settings().getBoolean("adPersonal", !adPersonal));
    }

    /** Clears the stored flag, runs a lifecycle step and reads back what it saved. */
    private boolean forgetAndRead(Runnable step) {
        // commit clears at once, so a flag stored at start cannot make the check pass.
        settings().edit().clear().commit();
        step.run();
        return settings().getBoolean("adPersonal", false);
    }

    private SharedPreferences settings() {
        return activity.getSharedPreferences("MY_SETTINGS", Context.MODE_PRIVATE);
    }

    private TextView adView() {
        return activity.findViewById(R.id.adView);
    }
}
