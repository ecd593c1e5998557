/*
 * Static helpers shared by the screens: integer values in the Global.PREFS_NAME preferences file,
 * a two-button rating dialog, and intents that open an app, its store page or the publisher's
 * store search. Store links go through openStore, which prefers the market: scheme and swaps in
 * the matching web URL when no installed app answers it.
 */
package com.talvinor.fbdownloader.utillities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.talvinor.fbdownloader.Global;
import com.talvinor.fbdownloader.R;

/**
 * Preferences, the rating prompt and the store and app links.
 */
public class Utillities
{

    /**
     * 0 when the key was never set.
     */
    public static int getIntPreference( Context context , String key )
    {
        return context.getSharedPreferences( Global.PREFS_NAME , Context.MODE_PRIVATE ).getInt( key , 0 );
    }

    public static void setIntInPreference( Context context , int value , String key )
    {
        // commit writes synchronously, so the value can be read back as soon as this returns.
        context.getSharedPreferences( Global.PREFS_NAME , Context.MODE_PRIVATE ).edit( ).putInt( key , value ).commit( );
    }

    /**
     * Rate opens this app's store page and stores Global.RatingKey = true in the default shared
     * preferences; Later only closes the dialog.
     */
    public static void showRatingDialog( final Activity activity )
    {
        new AlertDialog.Builder( activity )
                .setTitle( R.string.rate_title )
                .setMessage( R.string.rate_message )
                .setPositiveButton( R.string.rate_now , new DialogInterface.OnClickListener( )
                {
                    @Override
                    public void onClick( DialogInterface dialog , int which )
                    {
                        // The flag goes into the default shared preferences, a different file from
                        // the one getIntPreference reads, and it is written before the store
                        // opens.
                        PreferenceManager.getDefaultSharedPreferences( activity ).edit( ).putBoolean( Global.RatingKey , true ).commit( );
                        openAppInStore( activity.getPackageName( ) , activity );
                    }
                } )
                .setNegativeButton( R.string.rate_later , null )
                .show( );
    }

    public static boolean appInstalledOrNot( String packageName , Activity activity )
    {
        try
        {
            // Only whether the lookup succeeds matters; NameNotFoundException means the package is
            // not installed.
            activity.getPackageManager( ).getPackageInfo( packageName , PackageManager.GET_ACTIVITIES );
            return true;
        }
        catch( PackageManager.NameNotFoundException e )
        {
            return false;
        }
    }

    public static void openAppInStore( String packageName , Activity activity )
    {
        openStore( activity , "market://details?id=" + packageName , Global.PlayStoreUrl + packageName );
    }

    public static void openApp( String packageName , Activity activity )
    {
        Intent launch = activity.getPackageManager( ).getLaunchIntentForPackage( packageName );
        // The launch intent is null when the package is missing or has no launcher activity, and
        // then nothing opens.
        if( launch != null )
        {
            activity.startActivity( launch );
        }
    }

    public static void openDeveloperAccount( Activity activity , String publisherName )
    {
        openStore( activity , "market://search?q=pub:" + publisherName , "https://play.google.com/store/search?q=pub:" + publisherName );
    }

    /**
     * The store app when one answers the market link, else the store's web page.
     */
    private static void openStore( Activity activity , String marketLink , String webLink )
    {
        Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse( marketLink ) );
        // resolveActivity returns null when no activity handles the market link; only then is the
        // data replaced with the web link, keeping the VIEW action.
        if( intent.resolveActivity( activity.getPackageManager( ) ) == null )
        {
            intent.setData( Uri.parse( webLink ) );
        }
        activity.startActivity( intent );
    }
}
