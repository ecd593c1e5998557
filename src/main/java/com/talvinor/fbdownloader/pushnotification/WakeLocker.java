/*
 * Keeps one wake lock in a static field: acquire creates and takes a new lock, and release lets go
 * of the current one.
 */
package com.talvinor.fbdownloader.pushnotification;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device while a push message is handled.
 */
public abstract class WakeLocker
{
    private static PowerManager.WakeLock wakeLock;

    public static void acquire( Context context )
    {
        PowerManager powerManager = (PowerManager) context.getSystemService( Context.POWER_SERVICE );
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken, and ON_AFTER_RELEASE
        // keeps it lit briefly after release.
        wakeLock = powerManager.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE , "fbdownloader:push" );
        wakeLock.acquire( );
    }

    public static void release( )
    {
        if( wakeLock != null )
        {
            wakeLock.release( );
        }
        wakeLock = null;
    }
}
