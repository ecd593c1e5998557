/*
 * Supplies a two-page pager: page 0 gets a new WebviewFragment and page 1 a new
 * VideoListingFragment, each made when getItem is called.
 */
package com.talvinor.fbdownloader.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Must match the cases in getItem; any position past 1 would get null.
     */
    final int PAGE_COUNT = 2;

    /** Constructor of the class */
    public ViewPagerAdapter( FragmentManager fm )
    {
        super( fm );

    }

    @Override
    public Fragment getItem( int position )
    {
        SherlockFragment fragment = null;
        switch( position )
        {
            case 0:
                fragment = new WebviewFragment( );
                break;
            case 1:
                fragment = new VideoListingFragment( );
                break;
        }

        return fragment;
    }

    @Override
    public int getCount( )
    {
        return PAGE_COUNT;
    }

}
