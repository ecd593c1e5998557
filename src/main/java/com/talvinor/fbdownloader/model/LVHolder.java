/*
 * Plain container of view references for one promotional item: an image, a caption and a progress
 * bar, all null until assigned.
 */
package com.talvinor.fbdownloader.model;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LVHolder
{
    public ImageView PromotionalImage;
    public TextView PromotionalText;
    public ProgressBar promotionProgress;
}
