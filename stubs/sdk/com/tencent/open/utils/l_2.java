/* Stand-in for an internal utility of the Tencent QQ open SDK (com.tencent.open.utils; the SDK ships it under an obfuscated name, kept here as the import in app/util/StringHelper spells it). Only the one member that call site uses: the text's bytes. */
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

/** The QQ SDK's text helper. */
public class l_2 {
    public static byte[] i(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
