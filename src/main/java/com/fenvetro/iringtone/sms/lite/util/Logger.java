/*
 * Collects tagged log lines in a static, lazily created Vector. Only error and warning entries are
 * stored, so info and io calls are accepted but dropped.
 */
package com.fenvetro.iringtone.sms.lite.util;

import java.util.Vector;

public final class Logger {

    private static final int ERROR = 1;
    private static final int WARNING = 2;
    private static final int INFO = 3;
    private static final int IO = 4;
    /**
     * Stays null until the first stored message. No method here removes entries, so the list only
     * grows.
     */
    private static Vector messages = null;

    // Only errors and warnings are kept.
    private static void log(int type, String msg) {
        // Levels are ordered by number, so ERROR (1) and WARNING (2) pass, while INFO (3) and IO
        // (4) are discarded before any tag is chosen.
        if (type <= WARNING) {
            if (messages == null) {
                messages = new Vector();
            }
            final String t;
            switch (type) {
                case ERROR:
                    t = "ERR : ";
                    break;
                case WARNING:
                    t = "WRN : ";
                    break;
                case INFO:
                    t = "--- : ";
                    break;
                case IO:
                    t = "I/O : ";
                    break;
                default:
                    t = "";
            }
            // A type of zero or below reaches the default branch with an empty tag and is not
            // stored.
            if (t.length() > 0 && messages != null) {
                messages.add(t + msg);
            }
        }
    }

    public static void error(String msg) {
        log(ERROR, msg);
    }

    public static void info(String msg) {
        log(INFO, msg);
    }

    public static void warn(String msg) {
        log(WARNING, msg);
    }

    public static void io(String msg) {
        log(IO, msg);
    }
}
