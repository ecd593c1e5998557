/*
 * Sends one blocking POST per call. The pairs are URL-encoded into a form body and written to the
 * connection, then the whole reply is read into memory and decoded as UTF-8. Any status but 200
 * becomes an IOException, and once opened the connection is disconnected whether the call returns
 * or throws.
 */
package com.talvinor.fbdownloader.webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts form fields to a web service method and returns the reply's body.
 */
public class GetWebService
{
    /**
     * "" after a successful call; callers read it once the call returns.
     */
    public String exceptionInloading = "";

    /**
     * @throws IOException when the server can't be reached or answers with another status than 200
     */
    public String callWebService( String url , ArrayList<NameValuePair> params ) throws IOException
    {
        StringBuilder form = new StringBuilder( );
        for( NameValuePair pair : params )
        {
            // An ampersand goes only between pairs: fields a=1 and b=x y give "a=1&b=x+y", since
            // URLEncoder turns a space into a plus.
            if( form.length( ) > 0 )
            {
                form.append( '&' );
            }
            form.append( URLEncoder.encode( pair.getName( ) , "UTF-8" ) ).append( '=' ).append( URLEncoder.encode( pair.getValue( ) , "UTF-8" ) );
        }

        HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection( );
        try
        {
            connection.setRequestMethod( "POST" );
            // Without output enabled, the connection will not provide a stream for the request
            // body.
            connection.setDoOutput( true );
            connection.setRequestProperty( "Content-Type" , "application/x-www-form-urlencoded" );
            OutputStream out = connection.getOutputStream( );
            out.write( form.toString( ).getBytes( "UTF-8" ) );
            out.close( );

            int status = connection.getResponseCode( );
            // Any non-200 status, even a 204, throws, so callers only ever see the bodies of 200
            // replies.
            if( status != HttpURLConnection.HTTP_OK )
            {
                throw new IOException( "HTTP " + status + " from " + url );
            }

            InputStream in = connection.getInputStream( );
            ByteArrayOutputStream body = new ByteArrayOutputStream( );
            byte[] buffer = new byte[ 4096 ];
            for( int n; ( n = in.read( buffer ) ) != -1; )
            {
                body.write( buffer , 0 , n );
            }
            in.close( );
            exceptionInloading = "";
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            return body.toString( "UTF-8" );
        }
        finally
        {
            connection.disconnect( );
        }
    }
}
