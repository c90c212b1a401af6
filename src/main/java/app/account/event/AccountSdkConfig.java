package app.account.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.AccountLogReport;

import app.account.flow.SecretUtil;
import app.account.flow.SpUtils;
import app.tracking.TrackingApplication;

import java.util.ArrayList;

/**
 * Single instance, shared through AccountSdkFacade.config. Fields are public and written without
 * synchronization.
 */
public class AccountSdkConfig {

    public static final int RELEASE_ENV = 0;
    public static final int PRE_ENV = 1;
    public static final int DEV_ENV = 2;
    private static final String PRODUCT_BASE_URL = "https://api.account.renvozo.com";
    private static final String PRE_BASE_URL = "https://preapi.account.renvozo.com";
    private static final String DEV_BASE_URL = "https://betaapi.account.renvozo.com";
    public boolean sessionEnabled = true;
    public boolean keepLogin = true;
    public AccountLogReport logReporter;
    public PlatformLoginListener platformLoginListener;
    public TopBarDesignListener topBarDesignListener;

    public int environment = 0;
    public ArrayList<String> scopes;

    public String cachedClientId;
    public String cachedClientSecret;

    @Nullable
    public AccountConfig customConfig;
    public AccountSdkPlatform[] platforms;
    public WebAccountListener webAccountListener;

    /**
     * Any environment other than PRE_ENV or DEV_ENV, including unknown values, uses the production
     * URL.
     */
    public String getBaseUrl() {
        String baseUrl;
        switch (environment) {
            case PRE_ENV:
                baseUrl = PRE_BASE_URL;
                break;
            case DEV_ENV:
                baseUrl = DEV_BASE_URL;
                break;
            case RELEASE_ENV:
                // 默认
            default:
                baseUrl = PRODUCT_BASE_URL;
                break;
        }
        return baseUrl;
    }

    /**
     * A non-empty customConfig.webToken always wins. Otherwise the metadata value is read and
     * cached. The cache check tests emptiness, so an empty result is read again on every call.
     */
    public String getClientSecret() {
        String client_secret;
        if (customConfig != null && !TextUtils.isEmpty(customConfig.webToken)) {
            client_secret = customConfig.webToken;
        } else {
            if (TextUtils.isEmpty(cachedClientSecret)) {
                final String biCipher = SpUtils.getMetaData(TrackingApplication.currentApplication, "ACCOUNT_CLIENT_SECRET");
                cachedClientSecret = SecretUtil.encrypt(biCipher, false);
            }
            client_secret = cachedClientSecret;
        }
        return client_secret;
    }

    /**
     * Same pattern with customConfig.accessToken, but the cache check tests only null, so once
     * read, even an empty value is kept. A custom value set later still takes precedence over the
     * cache.
     */
    public String getClientId() {
        String clientId;
        if (customConfig != null && !TextUtils.isEmpty(customConfig.accessToken)) {
            clientId = customConfig.accessToken;
        } else {
            if (cachedClientId == null) {
                final String biCipher = SpUtils.getMetaData(TrackingApplication.currentApplication, "ACCOUNT_CLIENT_ID");
                cachedClientId = SecretUtil.encrypt(biCipher, false);
            }
            clientId = cachedClientId;
        }
        return clientId;
    }

    public void setOnWebAccountListener(WebAccountListener listener) {
        this.webAccountListener = listener;
    }

    public void setPlatformLoginListener(PlatformLoginListener listener) {
        this.platformLoginListener = listener;
    }

    public void setTopBarMaterialDesignListener(TopBarDesignListener listener) {
        this.topBarDesignListener = listener;
    }
}
