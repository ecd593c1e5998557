/*
 * Drives MainActivity end to end against the stub server. It covers tab and pager syncing with the
 * banner, the loaded category list, the back-press sequence of rating and promotion dialogs, and
 * the rating buttons. It also covers offline start, the interstitial cadence on tab switches and
 * push registration. Dialogs are read through ShadowAlertDialog, and results through shared
 * preferences, started intents and static fields of MainActivity.
 */
package com.talvinor.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talvinor.fbdownloader.model.Category;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTabsThatKeepThePagerInStep() {
        MainActivity activity = start();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals("BROWSER", bar.getTabAt(0).getText());
        assertEquals("SAVED VIDEOS", bar.getTabAt(1).getText());

        // Selecting tab 1 must move the pager, and moving the pager back must reselect tab 0.
        bar.setSelectedNavigationItem(1);
        assertEquals(1, activity.mPager.getCurrentItem());
        activity.mPager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedNavigationIndex());

        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.adsLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void startReadsActiveCategoriesOfItsPackageAndNoneWhenTheServerIsDown() {
        start();
        List<String> names = new ArrayList<String>();
        for (Category category : MainActivity.categoryList) {
            names.add(category.getName());
        }
        assertEquals(List.of("Funny Clips", "Music Box"), names);
        assertEquals("com.example.funnyclips", MainActivity.categoryList.get(0).getRedirectPackageID());

        // categoryList is static, so an empty list after a start with the server down shows it is
        // rebuilt on each start rather than kept.
        server.stop();
        start();
        assertTrue(MainActivity.categoryList.isEmpty());
    }

    @Test
    public void backPressesCountDownToTheRatingDialogBetweenPromotions() {
        MainActivity activity = start();
        // Expected stored RatingAttempt after each press: press 1 shows the rating dialog and
        // leaves 4, and presses 2 to 5 show promotions while it reads 3, 2, 1 and then 5. Press 6
        // shows the rating dialog again with 4.
        int[] countdown = {4, 3, 2, 1, 5, 4};
        ListAdapter promotions = null;
        for (int press = 1; press <= 6; press++) {
            // Clearing the shadow's record makes getLatestAlertDialog return only the dialog this
            // press opened.
            ShadowAlertDialog.reset();
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            String title = shadowOf(dialog).getTitle().toString();
            assertEquals(press == 1 || press == 6 ? "Rate this app" : "More apps you may like", title);
            assertEquals(countdown[press - 1], activity.getSharedPreferences(Global.PREFS_NAME, 0).getInt(Global.RatingAttempt, 0));
            if (press == 5) {
                promotions = dialog.getListView().getAdapter();
            }
        }
        // The promotion list from press 5 has two rows, and the second names Music Box.
        assertEquals(2, promotions.getCount());
        TextView name = (TextView) promotions.getView(1, null, null).findViewById(R.id.promotionalAppName);
        assertEquals("Music Box", name.getText().toString());
    }

    @Test
    public void rateOpensTheStorePageAndEndsTheRatingPrompts() {
        MainActivity activity = start();
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        // The web URL, not the market link, is expected, so openStore fell back because nothing
        // here answers the market scheme.
        assertEquals(Global.PlayStoreUrl + "com.talvinor.fbdownloader", nextStarted(activity).getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Global.RatingKey, false));

        // With RatingKey set, five further presses on a fresh start show only promotions.
        MainActivity restarted = start();
        for (int press = 0; press < 5; press++) {
            restarted.onBackPressed();
            assertEquals("More apps you may like", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void laterOnlyClosesAndExitLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        // Later dismisses the dialog without touching RatingKey.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(rating.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Global.RatingKey, false));

        activity.onBackPressed();
        // The second press shows the promotion dialog, whose positive button is Exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineStartHasNoBannerNoCategoriesAndBackFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adsLayout)).getChildCount());
        assertTrue(MainActivity.categoryList.isEmpty());
        // Joining the registration id and the stored sender ids and expecting "" requires both to
        // be empty, so no GCM registration was attempted.
        assertEquals("", GCMRegistrar.getRegistrationId(activity) + activity.getSharedPreferences(GCMRegistrar.PREFERENCES, 0).getString("senderIds", ""));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstTabSwitchThenEveryFifthShowsTheInterstitial() {
        MainActivity activity = start();
        assertTrue(MainActivity.interstitial.isLoaded());
        List<Boolean> shown = new ArrayList<Boolean>();
        for (int tab = 1; tab <= 7; tab++) {
            InterstitialAd before = MainActivity.interstitial;
            // tab % 2 alternates 1, 0, 1 and so on, so each step is a real tab change.
            activity.getSupportActionBar().setSelectedNavigationItem(tab % 2);
            // A shown ad is closed at once, and closing it loads a fresh one.
            shown.add(before != MainActivity.interstitial);
            assertTrue(MainActivity.interstitial.isLoaded());
        }
        // Switches 1 and 6 show the ad and the four between do not, so after the first switch the
        // ad shows on every fifth.
        assertEquals(List.of(true, false, false, false, false, true, false), shown);
    }

    @Test
    public void pushRegistersWithGcmThenWithTheServer() throws Exception {
        MainActivity activity = start();
        assertEquals(Global.SENDER_ID, activity.getSharedPreferences(GCMRegistrar.PREFERENCES, 0).getString("senderIds", null));
        // The sender id is stored at first start, yet the server flag is still false at that
        // point.
        assertFalse(GCMRegistrar.isRegisteredOnServer(activity));

        // Writes a registration id into GCM's preferences so the next start has one to send.
        activity.getSharedPreferences(GCMRegistrar.PREFERENCES, 0).edit().putString("regId", "device-1").commit();
        server.stop();
        start();
        // With the server down, the failed post leaves the flag false.
        assertFalse(GCMRegistrar.isRegisteredOnServer(activity));

        startServer();
        start();
        assertEquals(List.of("device-1"), server.registrations);
        assertTrue(GCMRegistrar.isRegisteredOnServer(activity));

        // The push display broadcast must take the wake lock once and release it after handling.
        activity.sendBroadcast(new Intent("com.talvinor.fbdownloader.pushnotification.DISPLAY_MESSAGE"));
        idle(Duration.ZERO);
        assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
