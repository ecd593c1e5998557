package com.talvinor.fbdownloader.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

// Class that holds the views of a row for fast look-up
public class Holder
{
    /**
     * Plain view references for one row; each stays null until assigned.
     */
    public  TextView categoryName;
    public ImageView categoryThumb;
    public Button shareBtn;
    public Button downloadBtn;
    public Button setAsWallpaperBtn;
    public ProgressBar proBar;
}
