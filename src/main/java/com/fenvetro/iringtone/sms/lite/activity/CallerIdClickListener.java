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
        // The caller-id message is shown only when access$400 returns true for the selected
        // contact; otherwise access$1200 runs.
        if (IRingtone.access$400(this.ringtone, IRingtone.selectedContactId)) {
            final String msg = this.ringtone.getString(R.string.msg_set_ringtone_callerid);
            IRingtone.access$300(this.ringtone, String.format(msg, IRingtone.selectedContactName));
        } else {
            IRingtone.access$1200(this.ringtone);
        }
        // The dialog field may be null; when set, it is dismissed in both branches.
        if (this.ringtone.callerIdDialog != null) {
            this.ringtone.callerIdDialog.dismiss();
        }
    }
}
