package com.renvozo.bradeza.sdk.info;

/**
 * The push channels by id. PushControl loads com.renvozo.library.bradeza.PushChannel + id for each
 * id from XIAO_MI to VIVO except APNS.
 */
public enum PushChannel {
    NONE(0),
    GE_TUI(1),
    XIAO_MI(2),
    FCM(3),
    APNS(4),
    MT_PUSH(5),
    HUA_WEI(6),
    MEI_ZU(7),
    OPPO(8),
    VIVO(9),
    /** Channels the IM offline push names; past VIVO, so the push core's channel range leaves them out. */
    TPNS(10),
    HON(11);

    private final int pushChannelId;

    PushChannel(int pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public int getPushChannelId() {
        return pushChannelId;
    }

    /** NONE for an unknown id. */
    public static PushChannel getPushChannel(int pushChannelId) {
        for (PushChannel channel : values()) {
            if (channel.pushChannelId == pushChannelId) {
                return channel;
            }
        }
        return NONE;
    }

    public static boolean isValid(int pushChannelId) {
        return pushChannelId > NONE.pushChannelId && pushChannelId <= VIVO.pushChannelId;
    }

    /** A token of a phone maker's channel (not the own MT_PUSH channel). */
    public static boolean isManufactor(TokenInfo tokenInfo) {
        return tokenInfo != null && tokenInfo.pushChannel != null && tokenInfo.pushChannel != MT_PUSH
                && isValid(tokenInfo.pushChannel.pushChannelId);
    }

    /** A token of the own MT_PUSH channel. */
    public static boolean isMeitu(TokenInfo tokenInfo) {
        return tokenInfo != null && tokenInfo.pushChannel == MT_PUSH;
    }
}
