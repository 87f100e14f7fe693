package com.fenvetro.iringtone.sms.lite.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.fenvetro.iringtone.sms.lite.R;
import com.fenvetro.iringtone.sms.lite.util.Logger;

final class MainClickListener implements View.OnClickListener {

    private IRingtone ringtone;

    MainClickListener(IRingtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactLayout:
                // PICK_CONTACT marks this contact pick when its result returns to the activity.
                final Intent select = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                this.ringtone.startActivityForResult(select, IRingtone.PICK_CONTACT);
                break;
            case R.id.playControl:
                final boolean isPlaying = this.ringtone.listAdapter.isPlaying();
                // Toggles playback. When playing, togglePause runs and the adapter flag is set to
                // false here; otherwise playItem receives the current playingIndex.
                if (isPlaying) {
                    IRingtone.togglePause(this.ringtone);
                    this.ringtone.listAdapter.setPlaying(!isPlaying);
                } else {
                    IRingtone.playItem(this.ringtone, this.ringtone.playingIndex);
                }
                break;
            case R.id.callLayout:
                // setDefaultSound receives 0 for the call layout, 1 for message and 2 for alarm.
                IRingtone.setDefaultSound(this.ringtone, 0);
                break;
            case R.id.messageLayout:
                IRingtone.setDefaultSound(this.ringtone, 1);
                break;
            case R.id.alarmLayout:
                IRingtone.setDefaultSound(this.ringtone, 2);
                break;
            case R.id.shareLayout:
                IRingtone.shareRingtone(this.ringtone);
                break;
            default:
                // Unknown view ids are only logged as warnings.
                Logger.warn("You not handle this case");
                break;
        }
    }
}
