/*
 * Turns every broadcast it gets, whatever its action or data, into a call to showSdCardWarning on
 * the IRingtone passed to its constructor.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the SD card warning when the card is ejected, removed or unmounted.
 */
final class MediaUnmountReceiver extends BroadcastReceiver {

    /**
     * Never checked for null; onReceive uses it directly.
     */
    private IRingtone ringtone;

    MediaUnmountReceiver(IRingtone ringtone) {
        super();
        this.ringtone = ringtone;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        this.ringtone.showSdCardWarning();
    }
}
