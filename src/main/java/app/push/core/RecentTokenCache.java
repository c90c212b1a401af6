/*
 * Remembers up to 15 distinct recent tokens in arrival order, evicting the oldest; addRecentToken
 * reports whether a token was new.
 */
package app.push.core;

import android.text.TextUtils;

import java.util.LinkedList;

public class RecentTokenCache {
    public LinkedList<String> recentTokens = new LinkedList<>();

    /**
     * 添加最近出现的新token(反复出现的token不记录)
     *
     * @param token dev token
     */
    public synchronized boolean addRecentToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        if (recentTokens.contains(token)) {
            return false;
        }
        recentTokens.add(token);
        // Adding the 16th distinct token drops the first one.
        if (recentTokens.size() > 15) {
            recentTokens.remove(0);
        }
        return true;
    }
}
