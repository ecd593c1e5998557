/*
 * Shows a shuffled grid that mixes the entries of MainActivity.categoryList with one entry per
 * item in the FacebookVideos folder on external storage. onResume rebuilds the list and calls
 * updateDownloads. updateDownloads resets the list to the category entries, hides the grid behind
 * a progress bar and posts a scan through handler1 that runs one second later. The scan appends
 * the folder's entries, shuffles, installs a fresh DownloadsGridAdapter and click listener, then
 * swaps the progress bar back for the grid. Clicks on file entries start StreamVideo, sometimes
 * after an interstitial ad paced by MainActivity.listingAdCounter, while other entries open an app
 * by package ID or its store page.
 */
package com.talvinor.fbdownloader.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.talvinor.fbdownloader.Global;
import com.talvinor.fbdownloader.MainActivity;
import com.talvinor.fbdownloader.R;
import com.talvinor.fbdownloader.StreamVideo;
import com.talvinor.fbdownloader.model.Category;
import com.talvinor.fbdownloader.utillities.Utillities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class VideoListingFragment extends SherlockFragment
{

    /**
     * Inflated in onCreateView; updateDownloads reads the progress bar from it, so updateDownloads
     * must not run before onCreateView.
     */
    View rootView;
    /**
     * Carries only the delayed scan, so clearing all of its callbacks cancels just that scan.
     */
    Handler handler1 = new Handler();

    /**
     * Backs the grid: category entries first, then folder entries, shuffled together. Null until
     * the first onResume.
     */
    private ArrayList<Category> allFilesWithPromotion = null;
    /**
     * Kept in a field so the ad listener can still reach the clicked entry when the ad closes or
     * fails.
     */
    Category clickedObj = null;

    DownloadsGridAdapter adapter;

    GridView gridview;

    @Override
    public void onPause( )
    {
        super.onPause( );
        // A pending scan would run after the fragment leaves its activity; onResume starts a new one.
        handler1.removeCallbacksAndMessages( null );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {

        rootView = inflater.inflate( R.layout.video_listing_fragment , container , false );
        gridview = (GridView) rootView.findViewById( R.id.gridview );
        return rootView;
    }

    @Override
    public void onResume( )
    {
        super.onResume( );
        // The first resume creates the list; later resumes empty it so earlier entries are not
        // shown twice.
        if( allFilesWithPromotion == null )
        {
            allFilesWithPromotion = new ArrayList<Category>( );
        }
        else
        {
            allFilesWithPromotion.clear( );
        }
        AddPromotionCategory( );

        // RefreshFiles inside updateDownloads resets the list to the category entries again, so
        // the scan starts from the same list either way.
        updateDownloads( );
    }

    // support-v4 r7, which ActionBarSherlock builds on, has no Fragment.onViewStateRestored to
    // override or call.
    public void onViewStateRestored( @Nullable Bundle savedInstanceState )
    {
    }

    /**
     * Appends without clearing, so callers clear first; a null categoryList adds nothing.
     */
    private void AddPromotionCategory( )
    {
        if( MainActivity.categoryList != null )
        {
            allFilesWithPromotion.addAll( MainActivity.categoryList );
        }

    }

    /**
     * Also called from the refresh menu item; there the list still holds the last scan's files,
     * which RefreshFiles drops before the new scan adds them back.
     */
    public void updateDownloads( )
    {
        RefreshFiles( );
        // An earlier scan still pending would add the folder's files a second time.
        handler1.removeCallbacksAndMessages( null );

        final ProgressBar progressBar1 = (ProgressBar) rootView.findViewById( R.id.downloads_loading );
        progressBar1.setVisibility( View.VISIBLE );
        gridview.setVisibility( View.GONE );
        // The one-second delay keeps the progress bar up at least that long before the grid is
        // rebuilt.
        handler1.postDelayed( new Runnable( )
        {
            @Override
            public void run( )
            {
                Log.e( "UPDATED" , "DOWNLOADS UPDATED" );

                file = new File( Environment.getExternalStorageDirectory( ) + File.separator + "FacebookVideos" + File.separator );

                Log.e( "FILES" , file.toString( ) );
                // A missing folder, or a plain file at that path, fails isDirectory and leaves
                // only the category entries.
                if( file.isDirectory( ) )
                {
                    listFile = file.listFiles( );
                    Log.e( "FILES" , Arrays.toString( listFile ) );

                    // listFiles returns null when the folder can't be read.
                    for( int i = 0; listFile != null && i < listFile.length; i++ )
                    {
                        // Every entry the folder lists, subfolders included, becomes a file entry;
                        // for example, three category entries plus two videos give five items.
                        Category cat = new Category( );
                        cat.setFile( true );
                        cat.setFileName( listFile[ i ].getName( ) );
                        cat.setFilePath( listFile[ i ].getAbsolutePath( ) );
                        allFilesWithPromotion.add( cat );
                    }
                }

                // Shuffling happens before the adapter is built, so the grid shows the list's
                // order, and onItemClick relies on that.
                RandomizeItems( );
                adapter = new DownloadsGridAdapter( getActivity( ) , allFilesWithPromotion );
                gridview.setAdapter( adapter );


                gridview.setOnItemClickListener( new AdapterView.OnItemClickListener( )
                {
                    @Override
                    public void onItemClick( AdapterView<?> parentView , View clickedView , int position , long id )
                    {
                        // position indexes allFilesWithPromotion directly, which matches only
                        // while the list keeps the order the adapter was given.
                        clickedObj = allFilesWithPromotion.get( position );

                        if( clickedObj.isFile( ) )
                        {
                            // Counter 0 or 5 tries to show an ad and sets it to 1; other values
                            // step up by one. Starting from 0 with ads ready, click 1 shows an ad
                            // (counter 1), clicks 2 to 5 raise it to 5, and click 6 shows the next
                            // ad.
                            if( MainActivity.listingAdCounter == 0 || MainActivity.listingAdCounter == 5 )
                            {
                                if( MainActivity.interstitial.isLoaded( ) )
                                {
                                    // The video starts from the listener, after the ad closes or
                                    // fails to load, not right after show().
                                    MainActivity.interstitial.setAdListener( new AdListener( )
                                    {
                                        @Override
                                        public void onAdClosed( )
                                        {
                                            Intent videoPlayer = new Intent( getActivity( ) , StreamVideo.class );
                                            videoPlayer.putExtra( "video_url" , clickedObj.getFilePath( ) );
                                            startActivity( videoPlayer );
                                        }

                                        @Override
                                        public void onAdFailedToLoad( int errorcode )
                                        {
                                            Intent videoPlayer = new Intent( getActivity( ) , StreamVideo.class );
                                            videoPlayer.putExtra( "video_url" , clickedObj.getFilePath( ) );
                                            startActivity( videoPlayer );
                                        }

                                    } );
                                    MainActivity.interstitial.show( );

                                    MainActivity.listingAdCounter = 1;
                                }
                                else
                                {
                                    // Ad not ready: play now and leave the counter unchanged, so
                                    // the next file click tries again.
                                    Intent videoPlayer = new Intent( getActivity( ) , StreamVideo.class );
                                    videoPlayer.putExtra( "video_url" , clickedObj.getFilePath( ) );
                                    startActivity( videoPlayer );
                                }
                            }
                            else
                            {
                                MainActivity.listingAdCounter++;
                                Intent videoPlayer = new Intent( getActivity( ) , StreamVideo.class );
                                videoPlayer.putExtra( "video_url" , clickedObj.getFilePath( ) );
                                startActivity( videoPlayer );
                            }
                        }
                        else
                        {
                            // Non-file entries open the app named by their redirect package ID
                            // when it is installed, else its store page.
                            if( ! Utillities.appInstalledOrNot( clickedObj.getRedirectPackageID( ) , getActivity( ) ) )
                            {
                                Utillities.openAppInStore( clickedObj.getRedirectPackageID( ) , getActivity( ) );
                            }
                            else
                            {
                                Utillities.openApp( clickedObj.getRedirectPackageID( ) , getActivity( ) );
                            }
                        }
                    }
                } );


                progressBar1.setVisibility( View.GONE );
                gridview.setVisibility( View.VISIBLE );
            }
        } , 1000 );

    }

    /**
     * Acts only on a non-empty list: it clears the list and refills it with the category entries,
     * dropping folder entries from an earlier scan. An empty list is left as is.
     */
    private void RefreshFiles( )
    {

        if( allFilesWithPromotion != null && allFilesWithPromotion.size( ) > 0 )
        {
            allFilesWithPromotion.clear( );
            if( MainActivity.categoryList != null )
            {
                allFilesWithPromotion.addAll( MainActivity.categoryList );
            }
        }

    }

    /**
     * Shuffles in place, so each scan gives a new order.
     */
    private void RandomizeItems( )
    {
        Collections.shuffle( allFilesWithPromotion );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Handle item selection
        switch( item.getItemId( ) )
        {
            case R.id.action_refresh:
                updateDownloads( );
                break;

            case R.id.action_moreapps:
                Utillities.openDeveloperAccount( getActivity( ) , Global.PublisherName );
                break;
            default:
                break;
        }

        // Returns true for every item, handled or not.
        return true;
    }

    /**
     * Set by each scan to the folder and its listing; not read outside the scan.
     */
    File file;
    private File[] listFile;

}
