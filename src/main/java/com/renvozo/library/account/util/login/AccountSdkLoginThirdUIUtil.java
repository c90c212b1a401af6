/*
 * Holds two shared sets of per-page lists, each page having an English and a Chinese entry: a
 * default set filled from fixed comma-separated code strings, and a custom set merged in by
 * callers. getIconInfo hands out the custom set once setIconInfo has stored one, and a clone of
 * the default set before that. After each merge, setIconInfo strips from every page list the codes
 * of the platforms reported by AccountSdkFacade.getPlatforms. Both sets are final objects that
 * also serve as their own locks, and volatile flags let readers skip locking once a set is ready.
 */
package com.renvozo.library.account.util.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.event.AccountSdkFacade;
import app.account.flow.JsonUtils;
import app.account.huawei.HuaweiSupport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AccountSdkLoginThirdUIUtil {

    @NonNull
    public static final AccountSdkConfigBean.IconInfo defaultIconInfo;
    @NonNull
    public static final AccountSdkConfigBean.IconInfo customIconInfo;

    /**
     * Volatile so that a thread reading true also sees the page fields written before the flag was
     * set.
     */
    public static volatile boolean defaultInitialized = false;
    public static volatile boolean customInitialized = false;

    static {
        defaultIconInfo = new AccountSdkConfigBean.IconInfo();
        customIconInfo = new AccountSdkConfigBean.IconInfo();
        initDefaultIconInfo();
    }

    /**
     * Double-checked locking: the volatile flag gives a lock-free return once the defaults are
     * built, and the second check inside the lock stops two threads from both rebuilding them. The
     * static block already sets the flag, so the locked path is normally not taken.
     */
    @NonNull
    public static AccountSdkConfigBean.IconInfo getDefaultIconInfo() {
        if (defaultInitialized) {
            return defaultIconInfo;
        }
        synchronized (defaultIconInfo) {
            if (!defaultInitialized) {
                initDefaultIconInfo();
            }
            return defaultIconInfo;
        }
    }

    /**
     * Until setIconInfo has run, callers get the result of clone() on the defaults rather than the
     * shared default object. If cloning throws, the stack trace is printed and the still-unfilled
     * customIconInfo is returned.
     */
    @NonNull
    public static AccountSdkConfigBean.IconInfo getIconInfo() {
        if (customInitialized) {
            return customIconInfo;
        }
        synchronized (customIconInfo) {
            if (!customInitialized) {
                try {
                    AccountSdkConfigBean.IconInfo dft = (AccountSdkConfigBean.IconInfo) getDefaultIconInfo().clone();
                    return dft;
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            return customIconInfo;
        }
    }

    /**
     * Replaces all six pages with new objects on each call. page_login.en and page_email.zh are
     * empty strings in both branches. The Huawei branch differs from the other only by an extra
     * 111 entry in every non-empty string, e.g. page_safety.en "104,105,102,103,111,101" versus
     * "104,105,102,103,101". The flag is set last, inside the lock, so a reader that sees it true
     * finds every page filled.
     */
    public static void initDefaultIconInfo() {
        synchronized (defaultIconInfo) {

            defaultIconInfo.page_login = new AccountSdkConfigBean.EnAndZh();
            defaultIconInfo.page_sms = new AccountSdkConfigBean.EnAndZh();
            defaultIconInfo.page_phone = new AccountSdkConfigBean.EnAndZh();
            defaultIconInfo.page_ex_login_history = new AccountSdkConfigBean.EnAndZh();
            defaultIconInfo.page_email = new AccountSdkConfigBean.EnAndZh();
            defaultIconInfo.page_safety = new AccountSdkConfigBean.EnAndZh();

            defaultIconInfo.page_login.en = "";

            final boolean enableHuawei = HuaweiSupport.isHuaweiSupported();
            if (enableHuawei) {
                defaultIconInfo.page_login.zh = "103,101,107,102,111,104,105";
                defaultIconInfo.page_sms.en = "104,105,108,102,111,103,101";
                defaultIconInfo.page_sms.zh = "103,101,108,102,111,104,105";
                defaultIconInfo.page_phone.en = "104,105,106,102,111,103,101";
                defaultIconInfo.page_phone.zh = "103,101,102,104,111,105";
                defaultIconInfo.page_ex_login_history.en = "104,105,107,102,111";
                defaultIconInfo.page_ex_login_history.zh = "103,101,107,102,111";
                defaultIconInfo.page_email.en = "104,105,108,102,111,103,101";
                defaultIconInfo.page_email.zh = "";
                defaultIconInfo.page_safety.en = "104,105,102,103,111,101";
                defaultIconInfo.page_safety.zh = "103,101,102,104,111,105";
            } else {
                defaultIconInfo.page_login.zh = "103,101,107,102,104,105";
                defaultIconInfo.page_sms.en = "104,105,108,102,103,101";
                defaultIconInfo.page_sms.zh = "103,101,108,102,104,105";
                defaultIconInfo.page_phone.en = "104,105,106,102,103,101";
                defaultIconInfo.page_phone.zh = "103,101,102,104,105";
                defaultIconInfo.page_ex_login_history.en = "104,105,107,102";
                defaultIconInfo.page_ex_login_history.zh = "103,101,107,102";
                defaultIconInfo.page_email.en = "104,105,108,102,103,101";
                defaultIconInfo.page_email.zh = "";
                defaultIconInfo.page_safety.en = "104,105,102,103,101";
                defaultIconInfo.page_safety.zh = "103,101,102,104,105";
            }
            defaultInitialized = true;
        }
    }

    /**
     * Merges page by page: only non-null pages of the argument replace the stored ones. The page
     * objects are stored by reference, so the filtering at the end writes back into the caller's
     * objects. A non-null argument marks the custom set as ready even if all its pages are null,
     * and a null argument skips the merge and logging but still runs the filtering.
     */
    public static void setIconInfo(AccountSdkConfigBean.IconInfo iconInfo) {
        if (iconInfo != null) {
            synchronized (customIconInfo) {
                if (iconInfo.page_safety != null) {
                    customIconInfo.page_safety = iconInfo.page_safety;
                }

                if (iconInfo.page_email != null) {
                    customIconInfo.page_email = iconInfo.page_email;
                }

                if (iconInfo.page_ex_login_history != null) {
                    customIconInfo.page_ex_login_history = iconInfo.page_ex_login_history;
                }

                if (iconInfo.page_phone != null) {
                    customIconInfo.page_phone = iconInfo.page_phone;
                }

                if (iconInfo.page_sms != null) {
                    customIconInfo.page_sms = iconInfo.page_sms;
                }

                if (iconInfo.page_login != null) {
                    customIconInfo.page_login = iconInfo.page_login;
                }
                customInitialized = true;
            }
        }

        // The JSON text is built only when debug logging is on, so it costs nothing otherwise.
        if (iconInfo != null && AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            final StringBuilder sb = new StringBuilder("setIconInfo:\n");
            sb.append(JsonUtils.toJson(iconInfo)).append("\n");
            AccountSdkLog.info(sb.toString());
        }

        synchronized (customIconInfo) {
            filterEnabledPlatforms();
        }
    }

    /**
     * Builds a set of the platform codes as decimal strings, so code 103 becomes "103". Then, for
     * each of the six pages, it reads the English and Chinese lists, drops any entry found in that
     * set and stores the result back. An empty platform list leaves every page list as it is,
     * because filterList returns early on an empty set.
     */
    public static void filterEnabledPlatforms() {
        HashSet<String> HashSet = new HashSet<>();
        AccountSdkConfigBean.IconInfo icon = getIconInfo();
        ArrayList<AccountSdkPlatform> allPlatforms = (ArrayList<AccountSdkPlatform>) AccountSdkFacade.getPlatforms();
        if (!allPlatforms.isEmpty()) {
            for (AccountSdkPlatform platform : allPlatforms) {
                int code = platform.getCode();
                HashSet.add(String.valueOf(code));
            }
        }

        // Held so that the reads and write-backs of all pages are not interleaved with a
        // concurrent setIconInfo merge.
        synchronized (customIconInfo) {
            List<String> email_en_list = icon.page_email.getEn();

            List<String> email_zh_list = icon.page_email.getZh();

            icon.page_email.setEn(filterList(email_en_list, HashSet));
            icon.page_email.setZh(filterList(email_zh_list, HashSet));

            List<String> exlogin_en_list = icon.page_ex_login_history.getEn();

            List<String> exlogin_zh_list = icon.page_ex_login_history.getZh();
            icon.page_ex_login_history.setEn(filterList(exlogin_en_list, HashSet));
            icon.page_ex_login_history.setZh(filterList(exlogin_zh_list, HashSet));

            List<String> login_en_list = icon.page_login.getEn();

            List<String> login_zh_list = icon.page_login.getZh();
            icon.page_login.setZh(filterList(login_zh_list, HashSet));
            icon.page_login.setEn(filterList(login_en_list, HashSet));

            List<String> phone_en_list = icon.page_phone.getEn();

            List<String> phone_zh_list = icon.page_phone.getZh();
            icon.page_phone.setEn(filterList(phone_en_list, HashSet));
            icon.page_phone.setZh(filterList(phone_zh_list, HashSet));

            List<String> safety_en_list = icon.page_safety.getEn();

            List<String> safety_zh_list = icon.page_safety.getZh();
            icon.page_safety.setEn(filterList(safety_en_list, HashSet));
            icon.page_safety.setZh(filterList(safety_zh_list, HashSet));

            List<String> sms_en_list = icon.page_sms.getEn();

            List<String> sms_zh_list = icon.page_sms.getZh();
            icon.page_sms.setEn(filterList(sms_en_list, HashSet));
            icon.page_sms.setZh(filterList(sms_zh_list, HashSet));
        }
    }

    // Returns a copy without null entries and without entries contained in the set
    public static List<String> filterList(@Nullable List<String> list, @NonNull HashSet<String> HashSet) {
        // The early return hands back the same list object, null entries included; otherwise a new
        // ArrayList is filtered. Example: ["101", null, "103"] with the set {"103"} gives ["101"].
        if (list == null || list.isEmpty() || HashSet.isEmpty()) {
            return list;
        }

        List<String> newList = new ArrayList<>(list);
        // Removal goes through the iterator, since removing from newList directly while iterating
        // would throw ConcurrentModificationException.
        for (Iterator<String> iter = newList.iterator(); iter.hasNext(); ) {
            String item = iter.next();
            if (item != null && !HashSet.contains(item)) {
                continue;
            }
            iter.remove();
        }
        return newList;
    }

    /**
     * Source retention only: the annotation is dropped at compile time and has no members, so it
     * carries no data at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }
}
