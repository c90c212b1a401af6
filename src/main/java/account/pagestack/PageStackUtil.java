package account.pagestack;

import android.text.TextUtils;

import com.renvozo.library.account.activity.AccountSdkExtra;

/**
 * Fills the page title and subtitle of an account web page. A "title" that names a page of the
 * account web UI (e.g. "index.html#/account") is the page to open instead: it is resolved against
 * the web host the caller passed as the extra's first argument, or else against the local UI.
 */
public final class PageStackUtil {

    private PageStackUtil() {
    }

    public static void setTitles(AccountSdkExtra extra, String title, String subtitle) {
        if (!TextUtils.isEmpty(title) && title.contains(".html")) {
            String base = extra.accessToken;
            if (TextUtils.isEmpty(base) || !base.startsWith("http")) {
                String local = extra.defaultUrl;
                base = local == null ? "" : "file://" + local.substring(0, local.lastIndexOf('/') + 1);
            }
            extra.url = base.endsWith("/") || title.startsWith("/") ? base + title : base + "/" + title;
        } else {
            extra.title = title;
        }
        extra.subtitle = subtitle;
    }
}
