/*
 * Bundles a list of Video objects with two strings named for paging, a next-page token and a total
 * page count.
 */
package com.talvinor.fbdownloader.model;

import java.util.ArrayList;

public class VideoList
{
    private ArrayList<Video> videoList;
    private String nextPageToken;
    private String totalPages;

    public String getNextPageToken( )
    {
        return nextPageToken;
    }

    public String getTotalPages( )
    {
        return totalPages;
    }

    public void setTotalPages( String totalPages )
    {
        this.totalPages = totalPages;
    }

    public void setNextPageToken( String nextPageToken )
    {
        this.nextPageToken = nextPageToken;
    }

    public ArrayList<Video> getVideoList( )
    {
        // Returns the stored list itself, so a caller's changes show here; null until setVideoList
        // runs.
        return videoList;
    }

    public void setVideoList( ArrayList<Video> videoList )
    {
        this.videoList = videoList;
    }

}
