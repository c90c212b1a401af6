package app.account.sso;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encoding of values the account server receives as text (the signed captcha). */
public final class SsoCodec {

    private SsoCodec() {
    }

    /** Base64 of the UTF-8 bytes, on one line. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
