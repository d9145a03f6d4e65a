/*
 * Thin wrapper over android.util.Log: instances write debug and info lines under their own tag,
 * while the static log writes exceptions under a fixed tag.
 */
package logging;

import android.util.Log;

public final class ErrorLogger {

    public final String tag;

    public ErrorLogger(String tag) {
        this.tag = tag;
    }

    public static ErrorLogger forTag(String tag) {
        return new ErrorLogger(tag);
    }

    public static void log(Exception e) {
        // String.valueOf turns a null exception message into the text null.
        Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
    }

    public void debug(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void log(String message) {
        Log.i(tag, message);
    }
}
