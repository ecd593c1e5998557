/*
 * Drives the browser tab: the WebView client keeps page links in the view, but a link to a file on
 * the stub server is taken over and downloaded into FacebookVideos on external storage, with a
 * toast for the outcome. The back button first walks the browser history and only then counts down
 * the rating attempts kept in shared preferences.
 */
package com.talvinor.fbdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvinor.fbdownloader.adapters.WebviewFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebviewFragmentTest extends AppTest {

    private static WebView browser(MainActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    @Test
    public void aVideoThatThePageOpensIsSavedAndListed() throws Exception {
        MainActivity activity = start();
        WebView web = browser(activity);
        assertEquals(WebviewFragment.HOME_URL, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page under the home address returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, WebviewFragment.HOME_URL + "watch/"));

        // The video link is taken over; idle(Duration.ZERO) then lets the download's result run on
        // the main looper before the file is checked.
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/files/clip.mp4"));
        idle(Duration.ZERO);
        File folder = new File(Environment.getExternalStorageDirectory(), "FacebookVideos");
        assertArrayEquals(Files.readAllBytes(new File("stubs/publisher/files/clip.mp4").toPath()), Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
        assertEquals(activity.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast());

        // The server answers 404 for a file it does not have, which must leave no partial file
        // behind and show the not-saved toast.
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/files/missing.mp4"));
        idle(Duration.ZERO);
        assertFalse(new File(folder, "missing.mp4").exists());
        assertEquals(activity.getString(R.string.video_not_saved), ShadowToast.getTextOfLatestToast());

        // Before the refresh the grid holds only the two categories; the refresh adds clip.mp4,
        // making three.
        assertEquals(2, savedVideos(activity).getAdapter().getCount());
        selectMenuItem(activity, R.id.action_refresh);
        assertEquals(3, savedVideos(activity).getAdapter().getCount());
    }

    @Test
    public void backStepsThroughTheBrowserHistoryBeforeTheRatingCountdown() {
        MainActivity activity = start();
        WebView web = browser(activity);
        // Two pages visited in the browser.
        shadowOf(web).pushEntryToHistory(WebviewFragment.HOME_URL);
        // Two entries give the WebView a page to go back to.
        shadowOf(web).pushEntryToHistory(WebviewFragment.HOME_URL + "watch/");

        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(5, countdown(activity));

        activity.onBackPressed();
        // The goBack count stays at 1 on the second press, so that press went to the rating
        // countdown instead, taking it from 5 to 4.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(4, countdown(activity));
    }

    private static int countdown(MainActivity activity) {
        // Reads the stored attempt count, or 0 when nothing has been stored yet.
        return activity.getSharedPreferences(Global.PREFS_NAME, 0).getInt(Global.RatingAttempt, 0);
    }
}
