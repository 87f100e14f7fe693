/*
 * Handles a click in the caller-id dialog by assigning the ringtone to the contact held in
 * IRingtone's static selectedContactId, confirming with a toast that names selectedContactName or
 * showing a failure message, then closing the dialog.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import android.view.View;

import com.fenvetro.iringtone.sms.lite.R;

final class CallerIdClickListener implements View.OnClickListener {

    private IRingtone ringtone;

    CallerIdClickListener(IRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public final void onClick(View v) {
        // The caller-id message is shown only when setContactRingtone returns true for the
        // selected contact; otherwise showSetRingtoneFail runs.
        if (IRingtone.setContactRingtone(this.ringtone, IRingtone.selectedContactId)) {
            final String msg = this.ringtone.getString(R.string.msg_set_ringtone_callerid);
            // String.format inserts the selected contact's name into the resource message.
            IRingtone.displayToast(this.ringtone, String.format(msg, IRingtone.selectedContactName));
        } else {
            IRingtone.showSetRingtoneFail(this.ringtone);
        }
        // Runs after either outcome, so the dialog closes on success and on failure.
        if (this.ringtone.callerIdDialog != null) {
            this.ringtone.callerIdDialog.dismiss();
        }
    }
}
