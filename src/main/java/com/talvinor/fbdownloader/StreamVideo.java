/*
 * Opens the layout's VideoView on the intent's "video_url" string, adds a media controller for
 * play, pause and seek, and starts playback at once.
 */
package com.talvinor.fbdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the file path or URL given in the "video_url" extra.
 */
public class StreamVideo extends Activity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.stream_video );

        VideoView videoView = (VideoView) findViewById( R.id.videoView );
        videoView.setMediaController( new MediaController( this ) );
        videoView.setVideoPath( getIntent( ).getStringExtra( "video_url" ) );
        videoView.requestFocus( );
        // Calling start before the source is prepared is allowed; VideoView begins playing once
        // preparation ends.
        videoView.start( );
    }
}
