/*
 * Exercises classes one at a time outside any screen. The two grid adapters render a name and
 * start an image load for their thumbnail, and a Wallpaper survives a Parcel round trip.
 * FullPageAd reports load and close to its listener, and InterstialAd reloads on its timer until
 * stopped. Time is advanced on the main looper, and InterstialAd's private ad field is read by
 * reflection.
 */
package com.talvinor.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvinor.fbdownloader.adapters.GridAdapter;
import com.talvinor.fbdownloader.adapters.GridAdapterWallpaper;
import com.talvinor.fbdownloader.model.Category;
import com.talvinor.fbdownloader.model.Wallpaper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pieces that no screen uses yet, each run once. */
public class PiecesTest extends AppTest {

    /**
     * Returns the key ImageLoader is loading into the cell's thumbnail, which starts with the
     * image URL followed by an underscore.
     */
    private static String loading(View cell) {
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.categoryThumb));
    }

    @Test
    public void gridAdaptersShowCategoryNamesAndHideWallpaperNames() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView parent = new ListView(activity);
        ArrayList<Category> categories = new ArrayList<Category>();
        for (String name : new String[] {"Funny Clips", "Music Box"}) {
            Category category = new Category();
            category.setName(name);
            category.setImage(name.startsWith("Funny") ? "funny.png" : "music.png");
            categories.add(category);
        }
        GridAdapter categoryGrid = new GridAdapter(categories, activity);
        assertEquals(2, categoryGrid.getCount());
        View cell = categoryGrid.getView(1, null, parent);
        assertEquals("Music Box", ((TextView) cell.findViewById(R.id.categoryName)).getText().toString());
        // Cell 1 must load the second category's image, music.png, under Global.CategoryImageUrl.
        assertTrue(loading(cell).startsWith(Global.CategoryImageUrl + "music.png_"));

        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setItemFile("wall.png");
        // Only cell 0 is checked; the second, empty Wallpaper just makes a list of two.
        GridAdapterWallpaper wallpaperGrid = new GridAdapterWallpaper(new ArrayList<Wallpaper>(List.of(wallpaper, new Wallpaper())), activity);
        cell = wallpaperGrid.getView(0, null, parent);
        // Wallpaper cells hide the name view entirely rather than leaving it blank.
        assertEquals(View.GONE, cell.findViewById(R.id.categoryName).getVisibility());
        assertTrue(loading(cell).startsWith(Global.WallpaperImageUrl + "wall.png_"));
    }

    @Test
    public void wallpaperKeepsItsFieldsThroughAParcel() {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setItemDownloads("12");
        wallpaper.setItemFile("wall.png");
        wallpaper.setItemFolder("nature");
        wallpaper.setItemId("7");
        wallpaper.setItemName("Lake");
        wallpaper.setItemUrl("http://host/wall.png");
        wallpaper.setItemViews("99");
        wallpaper.setThumbnailImageUrl("http://host/thumb.png");
        Parcel parcel = Parcel.obtain();
        wallpaper.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so rewinding to 0 lets CREATOR read from the
        // first field.
        parcel.setDataPosition(0);
        Wallpaper copy = Wallpaper.CREATOR.createFromParcel(parcel);
        // Each getter must return the value its setter got, which holds only if writing and
        // reading use the same field order.
        assertEquals(List.of("12", "wall.png", "nature", "7", "Lake", "http://host/wall.png", "99", "http://host/thumb.png"),
                List.of(copy.getItemDownloads(), copy.getItemFile(), copy.getItemFolder(), copy.getItemId(),
                        copy.getItemName(), copy.getItemUrl(), copy.getItemViews(), copy.getThumbnailImageUrl()));
    }

    @Test
    public void fullPageAdShowsOnceLoaded() {
        FullPageAd ad = new FullPageAd(Robolectric.setupActivity(Activity.class), Global.InterstialAdUnitId);
        final List<String> events = new ArrayList<String>();
        ad.adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };
        ad.StartLoadingAds();
        // Idling with zero duration runs the pending main-thread tasks, letting the load finish.
        idle(Duration.ZERO);
        assertTrue(ad.interstitialAd.isLoaded());
        ad.displayInterstitial();
        // Displaying records a close right after the load, and the shown ad no longer counts as
        // loaded.
        assertEquals(List.of("loaded", "closed"), events);
        assertFalse(ad.interstitialAd.isLoaded());
    }

    @Test
    public void interstialAdShowsEachAdAsItLoadsEveryDelayMinutes() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The last argument, 2, is the delay, and the test advances time in minutes to match.
        InterstialAd ad = new InterstialAd(activity, Global.InterstialAdUnitId, 2);
        Field field = InterstialAd.class.getDeclaredField("interstitial");
        field.setAccessible(true);

        // The first queued task loads an ad and the second shows it, after which it is no longer
        // loaded.
        shadowOf(Looper.getMainLooper()).runOneTask();
        InterstitialAd first = (InterstitialAd) field.get(ad);
        assertTrue(first.isLoaded());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(first.isLoaded());

        // After one two-minute delay, a new ad that is not yet loaded has replaced the first.
        idle(Duration.ofMinutes(2));
        InterstitialAd second = (InterstitialAd) field.get(ad);
        assertNotSame(first, second);
        assertFalse(second.isLoaded());

        ad.stopLoadingAds();
        // Two delays pass after stopLoadingAds with no replacement, so the timer is stopped.
        idle(Duration.ofMinutes(4));
        assertSame(second, field.get(ad));
    }
}
