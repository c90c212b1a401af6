package app.account.city.data;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Pinyin of a region or country name, for the letter index and the search in the code picker.
 */
public class PinyinConverter {

    public static String toPinyin(String text) {
        return Pinyin.toPinyin(text, "");
    }
}
