package com.talvinor.fbdownloader.pushnotification;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.talvinor.fbdownloader.Global;
import com.talvinor.fbdownloader.webservice.GetWebService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registration with the publisher's notification server. Blocks: call it off the main thread.
 */
public final class ServerUtilities
{

    /**
     * Posts the GCM registration id and Global.appId to Global.SERVER_URL; the device counts as
     * registered on the server only when the server answers 200.
     */
    public static void register( Context context , String regId )
    {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>( );
        params.add( new BasicNameValuePair( "regId" , regId ) );
        params.add( new BasicNameValuePair( "appId" , Global.appId ) );
        try
        {
            new GetWebService( ).callWebService( Global.SERVER_URL , params );
            GCMRegistrar.setRegisteredOnServer( context , true );
        }
        catch( IOException e )
        {
            Log.e( "ServerUtilities" , "Registration failed: " + e.getMessage( ) );
        }
    }
}
