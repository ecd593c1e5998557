/*
 * Builds and shows an AlertDialog whose list rows come from a PromotionListAdapter over the stored
 * list. Row taps, the positive button and the negative button each get their own handler, and each
 * ShowDialog call builds a fresh dialog over the same activity and list.
 */
package com.talvinor.fbdownloader.utillities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvinor.fbdownloader.R;
import com.talvinor.fbdownloader.adapters.PromotionListAdapter;
import com.talvinor.fbdownloader.model.PromotionApp;

import java.util.ArrayList;

/**
 * The exit prompt: lists the promoted apps; a tap opens one, Exit finishes the activity, Stay
 * closes the prompt.
 */
public class PromotionDialog
{
    private Activity activity;
    private ArrayList<PromotionApp> promotionList;

    public PromotionDialog( Activity activity , ArrayList<PromotionApp> promotionList )
    {
        this.activity = activity;
        this.promotionList = promotionList;
    }

    public void ShowDialog( )
    {
        new AlertDialog.Builder( activity )
                .setTitle( R.string.promotion_title )
                .setAdapter( new PromotionListAdapter( activity , promotionList ) , new DialogInterface.OnClickListener( )
                {
                    @Override
                    public void onClick( DialogInterface dialog , int which )
                    {
                        // which is the tapped row's position; since the adapter is built over the
                        // same list, it indexes promotionList directly.
                        String packageName = promotionList.get( which ).getPromotionPackageID( );
                        // An installed app is launched directly; otherwise its store page opens so
                        // it can be installed.
                        if( Utillities.appInstalledOrNot( packageName , activity ) )
                        {
                            Utillities.openApp( packageName , activity );
                        }
                        else
                        {
                            Utillities.openAppInStore( packageName , activity );
                        }
                    }
                } )
                .setPositiveButton( R.string.promotion_exit , new DialogInterface.OnClickListener( )
                {
                    @Override
                    public void onClick( DialogInterface dialog , int which )
                    {
                        // Exit finishes the activity that owns the dialog, while Stay's null
                        // listener only dismisses the dialog.
                        activity.finish( );
                    }
                } )
                .setNegativeButton( R.string.promotion_stay , null )
                .show( );
    }
}
