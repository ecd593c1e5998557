package com.talvinor.fbdownloader.themes;

import com.talvinor.fbdownloader.R;

/**
 * The ActionBarSherlock themes that the activities set.
 */
public class SampleList
{
    public static final int THEME_WITH_ACTIONBAR = R.style.Theme_Sherlock_Light_DarkActionBar;
}
