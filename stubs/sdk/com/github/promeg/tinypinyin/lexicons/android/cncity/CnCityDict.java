/* Stand-in for TinyPinyin's city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity), which no registry serves. Written from the app's call sites. */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;
import com.github.promeg.pinyinhelper.PinyinMapDict;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Place names whose first character reads differently from its most common reading, so that
 * they sort under the right index letter.
 */
public class CnCityDict extends PinyinMapDict {
    private static CnCityDict instance;
    private final Map<String, String[]> mapping;

    private CnCityDict() {
        Map<String, String[]> map = new HashMap<>();
        map.put("重庆", new String[]{"CHONG", "QING"});
        map.put("长沙", new String[]{"CHANG", "SHA"});
        map.put("长春", new String[]{"CHANG", "CHUN"});
        map.put("长治", new String[]{"CHANG", "ZHI"});
        map.put("厦门", new String[]{"XIA", "MEN"});
        map.put("蚌埠", new String[]{"BENG", "BU"});
        map.put("六安", new String[]{"LU", "AN"});
        map.put("丽水", new String[]{"LI", "SHUI"});
        map.put("丽江", new String[]{"LI", "JIANG"});
        map.put("乐山", new String[]{"LE", "SHAN"});
        map.put("大理", new String[]{"DA", "LI"});
        map.put("单县", new String[]{"SHAN", "XIAN"});
        map.put("番禺", new String[]{"PAN", "YU"});
        map.put("莎车", new String[]{"SHA", "CHE"});
        map.put("台州", new String[]{"TAI", "ZHOU"});
        map.put("朝阳", new String[]{"CHAO", "YANG"});
        mapping = Collections.unmodifiableMap(map);
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
