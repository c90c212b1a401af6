/* Stand-in for the TinyPinyin library (com.github.promeg.pinyinhelper), which no registry serves. Written from the app's call sites. */
package com.github.promeg.pinyinhelper;

import java.util.Map;
import java.util.Set;

/** A PinyinDict backed by a map of word to pinyin. */
public abstract class PinyinMapDict implements PinyinDict {
    public abstract Map<String, String[]> mapping();

    @Override
    public Set<String> words() {
        return mapping().keySet();
    }

    @Override
    public String[] toPinyin(String word) {
        return mapping().get(word);
    }
}
