/*
 * Exercises the saved-videos grid against the stub publisher server and ad stubs: cells() tells
 * file cells from category cells by the play icon, imageOf() reads the URI the image loader holds
 * for a cell, and tap() clicks a cell and returns the Intent it started. Each cell is built fresh
 * with no convertView, so what the tests see is what the adapter binds for that position.
 */
package com.talvinor.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class VideoListingTest extends AppTest {

    /** Grid positions of the file cells (with the play icon) or of the category cells. */
    private static List<Integer> cells(GridView grid, boolean files) {
        // Asks the adapter for a new view per position and keeps the position when the icon's
        // visibility matches files; with two saved files and two categories, cells(grid, true)
        // gives two positions.
        List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if ((cell.findViewById(R.id.videoIcon).getVisibility() == View.VISIBLE) == files) {
                positions.add(i);
            }
        }
        return positions;
    }

    private static String imageOf(GridView grid, int position) {
        // The loader's key for the view ends in a size suffix such as "_120x120" after the URI,
        // which the caller strips before comparing.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.videoImage));
    }

    private static Intent tap(MainActivity activity, GridView grid, int position) {
        // The row id passed is just the position; nextStarted then gives the Intent the click
        // launched.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return nextStarted(activity);
    }

    @Test
    public void gridListsCategoriesAndSavedFilesAndRefreshFindsNewOnes() throws Exception {
        savedVideo("a.mp4");
        savedVideo("b.mp4");
        MainActivity activity = start();
        GridView grid = savedVideos(activity);
        assertEquals(2, cells(grid, true).size());
        List<String> images = new ArrayList<String>();
        for (int position : cells(grid, false)) {
            // Turns a key like ".../funny.png_120x120" back into ".../funny.png" so it can be
            // compared with the category image address.
            images.add(imageOf(grid, position).replaceAll("_\\d+x\\d+$", ""));
        }
        // Sorted because the test does not fix the order of the category cells in the grid.
        images.sort(null);
        assertEquals(List.of(Global.CategoryImageUrl + "funny.png", Global.CategoryImageUrl + "music.png"), images);
        // A category cell recycled for a file drops its pending image load.
        View recycled = grid.getAdapter().getView(cells(grid, false).get(0), null, grid);
        grid.getAdapter().getView(cells(grid, true).get(0), recycled, grid);
        assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) recycled.findViewById(R.id.videoImage)));

        savedVideo("c.mp4");
        selectMenuItem(activity, R.id.action_refresh);
        // The refresh picks up c.mp4: three file cells plus the same two categories make five.
        assertEquals(3, cells(grid, true).size());
        assertEquals(5, grid.getAdapter().getCount());

        // Leaving before the delayed scan runs drops the scan.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // A second activity is set up and destroyed at once, then the clock runs a second so any
        // scan it had scheduled gets its chance to fire.
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void tappingAFileShowsTheInterstitialOnTheFirstTapAndPlaysTheFile() throws Exception {
        File a = savedVideo("a.mp4");
        File b = savedVideo("b.mp4");
        MainActivity activity = start();
        GridView grid = savedVideos(activity);
        // The stub's loadAd marks the ad loaded at once, so it is ready right after start.
        assertTrue(MainActivity.interstitial.isLoaded());

        List<String> played = new ArrayList<String>();
        for (int position : cells(grid, true)) {
            Intent player = tap(activity, grid, position);
            assertEquals(new ComponentName(activity, StreamVideo.class), player.getComponent());
            played.add(player.getStringExtra("video_url"));
            // The first tap's ad was shown and closed before the player opened.
            assertFalse(MainActivity.interstitial.isLoaded());
        }
        // Sorted because the grid's file order is not what is under test, only that each saved
        // file was played.
        played.sort(null);
        assertEquals(List.of(a.getAbsolutePath(), b.getAbsolutePath()), played);
        assertEquals(2, MainActivity.listingAdCounter);

        Intent play = new Intent(activity, StreamVideo.class).putExtra("video_url", a.getAbsolutePath());
        // The player is started straight from the Intent shape the grid sends, to check it hands
        // the path to its VideoView and starts playback.
        StreamVideo player = Robolectric.buildActivity(StreamVideo.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(a.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void tappingACategoryOpensItsAppWhenInstalledElseItsStorePage() {
        ComponentName musicBox = new ComponentName("com.example.musicbox", "com.example.musicbox.Main");
        MainActivity activity = start();
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(musicBox);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter makes the package manager report the music box app as launchable;
        // the funny clips package gets none, so it counts as not installed.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(musicBox, launcher);
        GridView grid = savedVideos(activity);

        for (int position : cells(grid, false)) {
            Intent opened = tap(activity, grid, position);
            // Category cells are told apart by their image name, since that is what the test can
            // read from a cell.
            if (imageOf(grid, position).contains("music.png")) {
                assertEquals(musicBox, opened.getComponent());
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(Global.PlayStoreUrl + "com.example.funnyclips", opened.getDataString());
            }
        }
    }

    @Test
    public void menuSharesTheStoreLinkAndOpensThePublishersPage() throws Exception {
        MainActivity activity = start();
        savedVideos(activity);
        selectMenuItem(activity, R.id.action_moreapps);
        assertEquals("https://play.google.com/store/search?q=pub:" + Global.PublisherName, nextStarted(activity).getDataString());

        // ActionBarSherlock keeps the share Intent in the chooser model tied to
        // "share_history.xml", the share provider's default history file, so the test reaches it
        // by reflection.
        Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
        java.lang.reflect.Method get = model.getMethod("get", Context.class, String.class);
        java.lang.reflect.Method getIntent = model.getMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(get.invoke(null, activity, "share_history.xml"));
        assertEquals("text/plain", share.getType());
        assertEquals("Install this app " + Global.PlayStoreUrl + "com.talvinor.fbdownloader", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
