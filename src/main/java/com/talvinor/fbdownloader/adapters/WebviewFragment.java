/*
 * Runs an in-app browser that opens HOME_URL with JavaScript enabled and keeps page navigation
 * inside its WebView. A clicked link whose path ends in a video extension, or a download whose
 * MIME type or path marks it as video, goes to a SaveVideo task. That task copies the URL to
 * external storage off the main thread and toasts the result. A static reference to the view lets
 * Back() walk its history from outside the fragment.
 */
package com.talvinor.fbdownloader.adapters;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.talvinor.fbdownloader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Browser tab: shows the mobile site and saves each video that the page opens into the
 * FacebookVideos folder that VideoListingFragment lists.
 */
public class WebviewFragment extends SherlockFragment
{
    public static final String HOME_URL = "https://m.facebook.com/";

    /**
     * The browser page's WebView, for the static Back().
     */
    private static WebView webView;

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        webView = (WebView) inflater.inflate( R.layout.webview_fragment , container , false );
        webView.getSettings( ).setJavaScriptEnabled( true );
        webView.setWebViewClient( new WebViewClient( )
        {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view , String url )
            {
                // Pages stay inside the WebView; a video link is saved instead of opened.
                if( isVideo( url , null ) )
                {
                    new SaveVideo( ).execute( url );
                    // Returning true cancels the WebView's own load of the video URL, while the
                    // false below lets the WebView load the page itself.
                    return true;
                }
                return false;
            }
        } );
        webView.setDownloadListener( new DownloadListener( )
        {
            @Override
            public void onDownloadStart( String url , String userAgent , String contentDisposition , String mimetype , long contentLength )
            {
                if( isVideo( url , mimetype ) )
                {
                    new SaveVideo( ).execute( url );
                }
            }
        } );
        webView.loadUrl( HOME_URL );
        return webView;
    }

    /**
     * Steps back in the browser's history.
     *
     * @return true when there was history to go back to
     */
    public static boolean Back( )
    {
        // False when no view has been created yet or the page is at its first history entry,
        // leaving the back press to the caller.
        if( webView != null && webView.canGoBack( ) )
        {
            webView.goBack( );
            return true;
        }
        return false;
    }

    private static boolean isVideo( String url , String mimetype )
    {
        String path = String.valueOf( Uri.parse( url ).getPath( ) ).toLowerCase( );
        return ( mimetype != null && mimetype.startsWith( "video/" ) ) || path.endsWith( ".mp4" ) || path.endsWith( ".3gp" ) || path.endsWith( ".webm" );
    }

    /**
     * Downloads the video URL into FacebookVideos, named after the URL's last path segment.
     */
    private class SaveVideo extends AsyncTask<String, Void, File>
    {
        @Override
        protected File doInBackground( String... urls )
        {
            File folder = new File( Environment.getExternalStorageDirectory( ) , "FacebookVideos" );
            // The last path segment becomes the file name, and a URL without one gets a name built
            // from the current time. A file of the same name is overwritten.
            String name = Uri.parse( urls[ 0 ] ).getLastPathSegment( );
            File target = new File( folder , name == null ? "video_" + System.currentTimeMillis( ) + ".mp4" : name );
            // The folder must exist before FileOutputStream opens the target, or the open throws
            // an IOException and the save is reported as failed.
            folder.mkdirs( );
            try( InputStream in = new URL( urls[ 0 ] ).openStream( ); OutputStream out = new FileOutputStream( target ) )
            {
                byte[] buffer = new byte[ 8192 ];
                for( int n; ( n = in.read( buffer ) ) != -1; )
                {
                    out.write( buffer , 0 , n );
                }
                return target;
            }
            catch( IOException e )
            {
                // Removes a partly written file so a failed download leaves nothing in the folder.
                target.delete( );
                return null;
            }
        }

        @Override
        protected void onPostExecute( File saved )
        {
            if( getActivity( ) != null )
            {
                Toast.makeText( getActivity( ) , saved != null ? R.string.video_saved : R.string.video_not_saved , Toast.LENGTH_LONG ).show( );
            }
        }
    }
}
