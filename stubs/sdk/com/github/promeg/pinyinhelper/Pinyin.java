/* Stand-in for the TinyPinyin library (com.github.promeg.pinyinhelper), which no registry serves. Written from the app's call sites. */
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Chinese to upper-case pinyin without tones. Characters go through the platform's ICU
 * "Han-Latin" transliterator; the words of the configured dictionaries (e.g. city names whose
 * characters have another reading elsewhere) are looked up first.
 */
public final class Pinyin {
    private static final List<PinyinDict> DICTS = new ArrayList<>();
    private static Transliterator transliterator;

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static synchronized void init(Config config) {
        DICTS.clear();
        if (config != null) {
            DICTS.addAll(config.dicts);
        }
    }

    public static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5) || c == 0x3007;
    }

    private static synchronized String transliterate(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return transliterator.transliterate(text).trim();
    }

    /** The pinyin of one character, or the character itself if it is not Chinese. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        return transliterate(String.valueOf(c));
    }

    /** The pinyin of each character of the text, joined with the separator. */
    public static synchronized String toPinyin(String text, String separator) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String[] matched = null;
            int matchedLength = 0;
            for (PinyinDict dict : DICTS) {
                for (String word : dict.words()) {
                    if (word.length() > matchedLength && text.startsWith(word, i)) {
                        matched = dict.toPinyin(word);
                        matchedLength = word.length();
                    }
                }
            }
            if (matched != null) {
                for (String p : matched) {
                    if (out.length() > 0) {
                        out.append(separator);
                    }
                    out.append(p);
                }
                i += matchedLength;
            } else {
                if (out.length() > 0) {
                    out.append(separator);
                }
                out.append(toPinyin(text.charAt(i)));
                i++;
            }
        }
        return out.toString();
    }

    /** The dictionaries Pinyin uses. */
    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
