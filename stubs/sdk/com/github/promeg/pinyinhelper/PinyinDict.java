/* Stand-in for the TinyPinyin library (com.github.promeg.pinyinhelper), which no registry serves. Written from the app's call sites. */
package com.github.promeg.pinyinhelper;

import java.util.Set;

/** Words whose reading differs from the per-character one (e.g. place names). */
public interface PinyinDict {
    Set<String> words();

    /** The upper-case pinyin of each character of the word, or null. */
    String[] toPinyin(String word);
}
