package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import i.g.a.a.h0;

public class ClipboardUtils {

    /**
     * Throwing keeps even reflective instantiation out; the class holds static helpers only.
     */
    private ClipboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void copyToClipboard(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) h0.a().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        // Replaces whatever clip is current.
        clipboard.setPrimaryClip(clip);
    }
}
