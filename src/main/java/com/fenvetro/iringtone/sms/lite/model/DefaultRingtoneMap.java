/*
 * Fills a lookup table at construction with the fifteen keys a_1 to a_15, each mapped to an mp3
 * file name.
 */
package com.fenvetro.iringtone.sms.lite.model;

import java.util.HashMap;

/**
 * Raw HashMap, so keys and values are Object and callers must cast what they look up.
 */
final class DefaultRingtoneMap extends HashMap {

	DefaultRingtoneMap() {
		put("a_1", "Disco Star!.mp3");
		put("a_2", "Airtel 8.mp3");
		put("a_3", "Alarm clock.mp3");
		put("a_4", "Budzik.mp3");
		put("a_5", "Bugs Bunny.mp3");
		put("a_6", "Cartoon Effeckt.mp3");
		put("a_7", "Charge your battery.mp3");
		put("a_8", "Check_Your_Message.mp3");
		put("a_9", "Chickens.mp3");
		put("a_10", "Clown horn.mp3");
		put("a_11", "Cuckoo clock.mp3");
		put("a_12", "Horn.mp3");
		put("a_13", "Dingdong.mp3");
		put("a_14", "Caramaba.mp3");
		put("a_15", "Chainsaw.mp3");
	}
}
