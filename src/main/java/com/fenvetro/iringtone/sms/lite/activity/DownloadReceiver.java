/*
 * Refreshes the ringtone list held in IRingtone when a download broadcast arrives: a full reload
 * after "update_all_success", or reloading items from the data model into the adapter after
 * "download_success".
 */
package com.fenvetro.iringtone.sms.lite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {

    private IRingtone ringtone;

    DownloadReceiver(IRingtone ringtone) {
        super();
        this.ringtone = ringtone;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        final String action = data.getAction();
        if ("update_all_success".equals(action)) {
            IRingtone.reloadRingtoneList(this.ringtone);
        } else if ("download_success".equals(action)) {
            this.ringtone.ringtoneList = this.ringtone.dataModel.loadItems();
            this.ringtone.listAdapter.setItems(this.ringtone.ringtoneList);
            // Makes the list view redraw with the items just set.
            this.ringtone.listAdapter.notifyDataSetChanged();
        }
        // Runs for every action received, including unrecognized ones.
        ringtone._updateDownloadCount();
    }
}
