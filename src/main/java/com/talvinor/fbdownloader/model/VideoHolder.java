package com.talvinor.fbdownloader.model;

import android.widget.ImageView;
import android.widget.ProgressBar;

// Class that holds the views of a row for fast look-up
public class VideoHolder
{
    /**
     * Cached views of one video row; null until assigned.
     */
    public ProgressBar loadProgress;
    public ImageView videoImage;
    public ImageView videoIcon;
}
