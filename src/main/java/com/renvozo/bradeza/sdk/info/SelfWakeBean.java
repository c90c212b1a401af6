package com.renvozo.bradeza.sdk.info;

/** Self-wake switch and interval from the strategy answer. */
public class SelfWakeBean {
    public boolean on;
    public long interval;

    @Override
    public String toString() {
        return "SelfWakeBean{on=" + on + ", interval=" + interval + "}";
    }
}
