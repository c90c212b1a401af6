/*
 * Lists the screen channels a flow can run in, each carrying the string code that getType returns.
 */
package com.renvozo.library.account.common.enums;

/**
 * 场景类型
 */
public enum SceneType {
    /**
     * 半屏渠道
     */
    HALF_SCREEN("pop_ups"),
    /**
     * 横屏渠道
     */
    HORIZON_SCREEN("horizon"),
    /**
     * 默认的全屏渠道
     */
    FULL_SCREEN("default"),
    /**
     * 广告的半屏渠道
     */
    AD_HALF_SCREEN("ad_pop_ups");

    /**
     * Set once per constant by the constructor.
     */
    private String type;

    SceneType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
