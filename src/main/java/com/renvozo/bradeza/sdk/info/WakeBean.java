package com.renvozo.bradeza.sdk.info;

import java.util.LinkedList;
import java.util.List;

/** One app to wake (strategy answer): method 1 starts a service, 2 an activity. */
public class WakeBean {
    public String pkg;
    public String clazz;
    public String action;
    public int method;
    public int min_version;
    /** Seconds between two wakes of pkg. */
    public long interval;

    /** The tasks whose method is not the given one (null for null). */
    public static List<WakeBean> clearExceptionTask(List<WakeBean> wakeBeans, int method) {
        if (wakeBeans == null) {
            return null;
        }
        List<WakeBean> kept = new LinkedList<>();
        for (WakeBean bean : wakeBeans) {
            if (bean != null && bean.method != method) {
                kept.add(bean);
            }
        }
        return kept;
    }
}
