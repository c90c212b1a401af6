/*
 * Holds the settings a host app passes to MeituPush.initAsync, built through chained setters that
 * each return this. The constructor sets these defaults: no HTTP signature, no JPush, no
 * self-wake, no brand tokens in combine mode, an empty lazy-init channel list, and -1 for both
 * notification hours. String fields start as null and uid starts at 0. setOpenTest stores no field
 * here. It writes MeituPush.isOpenTest at once, so its effect is process-wide and lasts beyond
 * this object.
 */
package com.renvozo.bradeza.sdk;

import android.util.Log;

import com.renvozo.bradeza.sdk.info.PushChannel;

import java.util.LinkedList;
import java.util.List;

public class InitOptions {
    private String appLang;
    private String country;
    private int endHour;
    private String flavor;
    private String gid;
    private String imei;
    private boolean isAllowBrandTokenOnReceiveTokenAtCombinMode;
    private boolean isAppAllowSelfWake;
    /**
     * An ordered list of channels, with duplicates skipped by addLazyInit. getLazyInitList returns
     * this live list, so a caller's changes show up here.
     */
    private List<PushChannel> listLazyInit;
    private boolean showLog;
    private int startHour;
    private boolean useHttpSig;
    private boolean useJPush;
    private long uid;

    public InitOptions() {
        super();
        this.useHttpSig = false;
        this.listLazyInit = new LinkedList<PushChannel>();
        // -1 marks both hours as unset until setEnableNotificationHours is called.
        this.startHour = -1;
        this.endHour = -1;
        this.useJPush = false;
        this.isAppAllowSelfWake = false;
        this.isAllowBrandTokenOnReceiveTokenAtCombinMode = false;
    }

    public InitOptions addLazyInit(final PushChannel pushChannel) {
        // contains uses equals, so adding the same channel twice keeps a single entry, and a null
        // channel can also be added once.
        if (!this.listLazyInit.contains(pushChannel)) {
            this.listLazyInit.add(pushChannel);
        }
        return this;
    }

    public String getAppLang() {
        return this.appLang;
    }

    public String getCountry() {
        return this.country;
    }

    public int getEndHour() {
        return this.endHour;
    }

    public String getFlavor() {
        return this.flavor;
    }

    public String getGID() {
        return this.gid;
    }

    public String getImei() {
        return this.imei;
    }

    public List<PushChannel> getLazyInitList() {
        return this.listLazyInit;
    }

    public boolean getShowLog() {
        // True when the flag is set or when the "bradeza.mlog" tag is loggable at level 2. This
        // lets logging be turned on without changing code.
        return this.showLog || Log.isLoggable("bradeza.mlog", 2);
    }

    public int getStartHour() {
        return this.startHour;
    }

    public long getUid() {
        return this.uid;
    }

    /**
     * initAsync copies this value into MeituPush on every call, including calls it throttles.
     */
    public boolean isAllowBrandTokenOnReceiveTokenAtCombinMode() {
        return this.isAllowBrandTokenOnReceiveTokenAtCombinMode;
    }

    public boolean isAppAllowSelfWake() {
        return this.isAppAllowSelfWake;
    }

    public boolean isUseHttpSig() {
        return this.useHttpSig;
    }

    public boolean isUseJPush() {
        return this.useJPush;
    }

    public InitOptions setAllowBrandTokenOnReceiveTokenAtCombinMode(final boolean isAllowBrandTokenOnReceiveTokenAtCombinMode) {
        this.isAllowBrandTokenOnReceiveTokenAtCombinMode = isAllowBrandTokenOnReceiveTokenAtCombinMode;
        return this;
    }

    public InitOptions setAppLang(final String appLang) {
        this.appLang = appLang;
        return this;
    }

    public InitOptions setAppSelfWakePermission(final boolean isAppAllowSelfWake) {
        this.isAppAllowSelfWake = isAppAllowSelfWake;
        return this;
    }

    public InitOptions setCountry(final String country) {
        this.country = country;
        return this;
    }

    /**
     * Both hours are stored as given, with no range or order check, so (22, 7) and (-5, 30) are
     * kept unchanged.
     */
    public InitOptions setEnableNotificationHours(final int startHour, final int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;
        return this;
    }

    public InitOptions setFlavor(final String flavor) {
        this.flavor = flavor;
        return this;
    }

    public InitOptions setGID(final String gid) {
        this.gid = gid;
        return this;
    }

    public InitOptions setImei(final String imei) {
        this.imei = imei;
        return this;
    }

    /**
     * This changes the static MeituPush flag for every caller, not only for initAsync calls that
     * use these options.
     */
    public InitOptions setOpenTest(final boolean isOpenTest) {
        MeituPush.isOpenTest = isOpenTest;
        return this;
    }

    public InitOptions setShowLog(final boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public InitOptions setUid(final long uid) {
        this.uid = uid;
        return this;
    }

    public InitOptions setUseHttpSig(final boolean useHttpSig) {
        this.useHttpSig = useHttpSig;
        return this;
    }

    public InitOptions setUseJPush(final boolean useJPush) {
        this.useJPush = useJPush;
        return this;
    }
}
