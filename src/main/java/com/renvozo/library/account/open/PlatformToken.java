package com.renvozo.library.account.open;

/**
 * Token a third-party platform login hands back to the account SDK (external_token,
 * refresh_token, expires_in and, for YY, the YY uid). Platforms that build their token override
 * getAccessToken.
 */
public class PlatformToken {
    private String accessToken;
    private String refreshToken;
    private String expiresIn;
    private long yyUid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getYyUid() {
        return yyUid;
    }

    public void setYyUid(long yyUid) {
        this.yyUid = yyUid;
    }
}
