package app.account.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.AccountLogReport;

import app.account.flow.SecretUtil;
import app.account.flow.AppUtils;
import app.tracking.TrackingApplication;
import app.transfer.config.ServerEnv;

import java.util.ArrayList;

/**
 * Single instance, shared through AccountSdkFacade.config. Fields are public and written without
 * synchronization.
 */
public class AccountSdkConfig {

    public static final int RELEASE_ENV = 0;
    public static final int PRE_ENV = 1;
    public static final int DEV_ENV = 2;
    public boolean sessionEnabled = true;
    public boolean keepLogin = true;
    public AccountLogReport logReporter = new LogReporter(this);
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
    /** Carrier one-click login offered when a carrier number is available. */
    public boolean quickLogin = true;
    /** A third-party login whose phone is bound elsewhere may go on to bind. */
    public boolean continueBindEnabled;
    /** The bind page may associate the phone with another account (set by the web page). */
    public boolean allowAssoc;
    /** The bind dialog offers "ignore" next to bind. */
    public boolean enableIgnoreAndBind;
    /** Colour resource of the letter index in the region lists; 0 = default. */
    public int indexTextColorRes;

    /**
     * Every environment talks to the account server the app is configured with (ServerEnv; the
     * backend replacement in tests and the start command).
     */
    public String getBaseUrl() {
        return ServerEnv.getHost();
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
                final String biCipher = AppUtils.getMetaData(TrackingApplication.currentApplication, "ACCOUNT_CLIENT_SECRET");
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
                final String biCipher = AppUtils.getMetaData(TrackingApplication.currentApplication, "ACCOUNT_CLIENT_ID");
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
