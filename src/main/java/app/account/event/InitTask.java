/*
 * Runs the account SDK's background start-up work in one pass: it sets HTTP timeouts, seeds web
 * cookies from the stored token, loads a native library, restores the known client id list, and
 * refreshes or republishes the login token. A one-time block guarded by
 * AccountSdkFacade.initialized then registers lifecycle tracking, migrates stored data, queues the
 * app config and device password requests, and calls refreshUserInfo. Settings come from the
 * shared AccountSdkFacade.config and several preference tables. Every network call is enqueued
 * with a callback, so run returns before any reply arrives.
 */
package app.account.event;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkDevicePasswordBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.sso.AccountSSOBean;
import com.renvozo.library.account.sso.AccountSSOQuery;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.webauth.AccountSdkTokenBroadcastReceiver;
import com.renvozo.secret.MtSecret;

import account.agreement.OperatorAgreement;
import app.account.cookie.WebCookieManager;
import app.account.flow.AccountLoginHelper;
import app.account.flow.ActivityLifecycleTracker;
import app.account.flow.ConfigRefreshCallback;
import app.account.flow.JsonUtils;
import app.account.flow.LogReporter;
import app.account.flow.RefreshTokenCallback;
import app.account.flow.SecretUtil;
import app.account.flow.UserHistory;
import account.login.SsoCheckCallback;
import account.login.SsoLoginUtil;
import account.network.CheckDevicePasswordCallback;
import account.network.RefreshUserInfoCallback;
import account.network.SdkSharedState;
import account.request.signing.CommonRequestParams;
import sso.account.AccountSsoUtil;
import sso.query.SsoAppQuery;
import app.tracking.TrackingApplication;
import app.util.SignUtils;
import io.storage.FileUtils;
import app.net.HttpConfig;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.webcallback.ResponseListener;
import webview.client.SafeDomainRegistry;
import app.lib.webview.client.WebClientHelper;
import app.webh5.modular.WebH5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InitTask implements Runnable {

  public final Context context;

  public InitTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    // Both timeouts are 10000 ms, ten seconds, and they are applied to the shared HttpManager
    // before any request below is enqueued.
    HttpConfig config = new HttpConfig();
    config.connectTimeout = 10000L;
    config.readTimeout = 10000L;
    HttpManager.getInstance().applyConfig(config);

    WebCookieManager cookieManager = WebCookieManager.getInstance();
    SafeDomainRegistry registry = SafeDomainRegistry.getInstance();
    ResponseListener cookieListener = cookieManager.headerProvider;
    // The contains check keeps the cookie header listener from being registered twice when this
    // task runs more than once.
    if (!registry.headerListeners.contains(cookieListener)) {
      registry.headerListeners.add(cookieListener);
    }

    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
      AccountSdkLog.debug("--- initMeituCookie, mIsSupportCookie=" + WebCookieManager.enabled);
    }

    boolean isSupportCookie = WebCookieManager.enabled;
    // Cookies are written only when all four hold: cookies are enabled, the access token is
    // non-empty, the web token is non-empty and the expiry is non-zero. Each failing case only
    // logs at debug level.
    if (isSupportCookie) {
      String accessToken = AccountSdkFacade.getAccessToken();
      if (TextUtils.isEmpty(accessToken)) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
          AccountSdkLog.debug("--- initMeituCookie, accessToken =" + accessToken);
        }
      } else {
        String webToken = WebCookieManager.getWebToken();
        if (TextUtils.isEmpty(webToken)) {
          if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("--- initMeituCookie, webToken =" + webToken);
          }
        } else {
          long accessTokenExpireAt = AccountSdkFacade.getExpiresAt();
          if (accessTokenExpireAt == 0) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
              AccountSdkLog.debug("--- initMeituCookie, accessTokenExpireAt =" + accessTokenExpireAt);
            }
          } else {
            WebClientHelper cookieSession = WebClientHelper.getInstance();
            WebCookieManager.writeTokenCookies(cookieSession, webToken, accessTokenExpireAt);
            cookieSession.flush();

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
              AccountSdkLog.debug("--- initMeituCookie done ---");
            }
          }
        }
      }
    }

    // Throwable is caught so that a load failure, an Error included, is only logged and start-up
    // carries on.
    try {
      MtSecret.loadMtSecretLibrary(context);
    } catch (Throwable e) {
      AccountSdkLog.error("MtSecret.loadMtSecretLibrary fail ! " + e.getMessage());
    }

    AccountSdkConfig settings = AccountSdkFacade.config;
    AccountConfig customConfig = settings.customConfig;
    // Client id bookkeeping and the agreement hand-off run only when the host supplied a custom
    // config.
    if (customConfig != null) {
      settings.platforms = settings.platforms;

      // restore the list of all known client ids
      Set<String> storedClients = TrackingApplication.currentApplication
          .getSharedPreferences("ACCOUNT_CLINETS_INFO_TABLE", Context.MODE_PRIVATE)
          .getStringSet("PREFERENCES_KEY_ALL_CLIENTS", null);
      // The stored set becomes a list, and a missing preference gives an empty list.
      settings.scopes = storedClients != null ? new ArrayList<>(storedClients) : new ArrayList<>();
      String clientId = settings.getClientId();
      if (!TextUtils.isEmpty(clientId)) {
        if (settings.scopes == null) {
          settings.scopes = new ArrayList<>();
        }

        // A new client id is appended and the whole list is saved back as a set. For example,
        // stored {a, b} with current id c becomes [a, b, c] and is written back; if c was already
        // stored, nothing is written.
        if (!settings.scopes.contains(clientId)) {
          settings.scopes.add(clientId);
          ArrayList<String> scopes = settings.scopes;
          if (scopes != null) {
            HashSet<String> clientSet = new HashSet<>(scopes);
            SharedPreferences.Editor editor = TrackingApplication.currentApplication
                .getSharedPreferences("ACCOUNT_CLINETS_INFO_TABLE", Context.MODE_PRIVATE).edit();
            editor.putStringSet("PREFERENCES_KEY_ALL_CLIENTS", clientSet);
            editor.apply();
          }
        }
      }

      if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
        AccountSdkLog.d("initDataInBackground()->  host clientId:" + settings.getClientId());
      }

      OperatorAgreement.agreementBean = settings.customConfig.agreement;
    }

    // The stored login for this client id decides whether the token is refreshed or only its
    // cookie is rewritten. Without a client id or a valid stored bean, this step does nothing.
    String token = AccountSdkFacade.getClientId();
    if (TextUtils.isEmpty(token)) {
      AccountSdkLog.debug("clientId is null, refresh token fail");

    } else {
      AccountSdkLoginConnectBean loginResultBean = AccountLoginHelper.getLoginConnectBean(token);
      if (!AccountLoginHelper.isBeanValid(loginResultBean)) {

        AccountSdkLog.debug("token is invalid");
      } else {
        boolean isTokenInvalid;
        if (loginResultBean.getRefresh_time() != 0L) {
          // All values are epoch seconds. With refresh_time 1000, refresh_expires_at 2000 and now
          // 1500, the two differences are -500 and 500, so the token is refreshed. At now 2500 the
          // refresh expiry has passed and it is not.
          long refreshLeft = loginResultBean.getRefresh_time() - System.currentTimeMillis() / 1000L;
          long refreshExpiresLeft =
              loginResultBean.getRefresh_expires_at() - System.currentTimeMillis() / 1000L;
          if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("isInTokenRefreshTime refreshTime = " + loginResultBean.getRefresh_time()
                + " , refreshExpiresAt = " + loginResultBean.getRefresh_expires_at()
                + " , current = " + System.currentTimeMillis() / 1000L);
          }
          // refresh only inside the refresh window
          isTokenInvalid = refreshExpiresLeft >= 0L && refreshLeft < 0L;
        } else {
          // Without a refresh time, the token is refreshed when under one day (86400 s) of access
          // token life remains. For example, expires_at = now + 3600 gives 3600 < 86400, so it
          // refreshes; an already expired token also qualifies.
          isTokenInvalid = loginResultBean.getExpires_at() - System.currentTimeMillis() / 1000L < 24 * 60
              * 60;
        }

        if (isTokenInvalid) {
          AccountSdkLog.debug("need refresh");
          // A refresh needs a refresh token. Without one, the stored token is left as it is and no
          // cookie is written.
          if (TextUtils.isEmpty(loginResultBean.getRefresh_token())) {
            AccountSdkLog.debug("refresh_token is null");

          } else {
            RequestSpec requestSpec = new RequestSpec();
            requestSpec.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/refresh_token.json");
            // When present, the current access token goes in the Access-Token header and is also
            // passed to the signing call.
            if (!TextUtils.isEmpty(loginResultBean.getAccess_token())) {
              String client_id = loginResultBean.getAccess_token();
              requestSpec.headers.put("Access-Token", client_id);
            }

            HashMap<String, String> defaultParams = CommonRequestParams.buildDefaultParams();
            defaultParams.put("refresh_token", loginResultBean.getRefresh_token());
            // addSignedParams gets the finished parameter map, so refresh_token has to be put in
            // before it.
            CommonRequestParams.addSignedParams(requestSpec, false, loginResultBean.getAccess_token(), defaultParams, false);
            HttpManager client = CommonRequestParams.getNetworkClient();
            // RefreshTokenCallback receives the stored bean. bindCallback is called before
            // enqueue, the same pairing used for every request in this file.
            RefreshTokenCallback callback = new RefreshTokenCallback(null, loginResultBean);
            client.bindCallback(requestSpec, callback);
            client.enqueue(requestSpec, callback, client.client);
          }
        } else {
          // A token that needs no refresh is written to the web cookie together with its expiry
          // and webview token.
          String accessTokenExpireAt1 = loginResultBean.getAccess_token();
          long expiresAt = loginResultBean.getExpires_at();
          String webviewToken = loginResultBean.getWebview_token();
          WebCookieManager.getInstance().writeAccessTokenToCookie(accessTokenExpireAt1, expiresAt, webviewToken);
        }
      }
    }

    // This block runs only while AccountSdkFacade.initialized is false, and the flag is set first.
    // A later run of this task therefore skips the block even if a step inside it throws.
    if (!AccountSdkFacade.initialized) {
      AccountSdkFacade.initialized = true;
      WebCookieManager.getInstance().fetchAuthList(null);
      // Lifecycle tracking and the token broadcast receiver are registered only when an
      // Application is available.
      Application application = TrackingApplication.currentApplication;
      if (application != null) {
        TrackingApplication.currentApplication = application;
        ActivityLifecycleTracker atNeedDataVersion = new ActivityLifecycleTracker();
        application.registerActivityLifecycleCallbacks(atNeedDataVersion);
        ActivityEventRegistry.lifecycleReady = true;
        // the token broadcasts of sibling apps; the tracker registers the receiver again after an unregister
        AccountSdkTokenBroadcastReceiver.register();
      }

      try {
        // The migration runs only when external storage is mounted. Any exception in it is printed
        // and start-up goes on.
        if (Environment.getExternalStorageState().equals("mounted")) {
          int fileS2 = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_DATA_TABLE", 0x8000).getInt("PREFERENCES_DATA_VERSION", 0);
          // A stored data version below 3312 triggers a one-time migration. The old login is saved
          // under the current client id, the old token preference is blanked, the cached web UI
          // module directory is deleted, and 3312 is stored so later starts skip this branch. A
          // missing version reads as 0 and so migrates.
          if (fileS2 < 3312) {
            AccountSdkLoginConnectBean oldLoginBean = AccountLoginHelper.loadLoginConnectBean();
            if (oldLoginBean != null) {
              AccountLoginHelper.saveLoginState(oldLoginBean, AccountSdkFacade.getClientId());
              SharedPreferences.Editor refreshData1 = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE).edit();
              refreshData1.putString("PREFERENCES_KEY_TOKEN", "");
              refreshData1.apply();
            }

            AccountSdkLog.debug("account module need reZip");
            FileUtils.deleteFile(WebH5Utils.getModularDir("MTAccountWebUI"), true);
            SharedPreferences.Editor refreshData = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_DATA_TABLE", 0x8000).edit();
            refreshData.putInt("PREFERENCES_DATA_VERSION", 3312);
            refreshData.apply();
          } else {
            AccountSdkLog.debug("account module version " + fileS2);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      Context cxt2 = context;
      if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
        AccountSdkLog.d("refreshConfiguration ...");
      }
      // The config request is built here but is signed and sent only after the device password
      // step, once all its parameters are in place.
      RequestSpec configRequest = new RequestSpec();
      configRequest.setUrl(AccountSdkFacade.getServerUrl() + "/init/get_app_config.json");
      HashMap<String, String> configParams = CommonRequestParams.buildDefaultParams();
      CommonRequestParams.removeImei(configRequest, configParams);
      List<AccountSdkPlatform> platforms = AccountSdkFacade.getPlatforms();
      AccountSdkPlatform platform = AccountSdkPlatform.HUAWEI;
      if (!platforms.contains(platform)) {
        configParams.put("mobile_maker", platform.getValue());
      }

      String language = AccountLanauageUtil.getCurrentLanguageTag();
      // The device password steps run only when the current language tag differs from the one kept
      // in SdkSharedState. That value is updated first, so the same tag does not trigger them
      // again.
      if (!TextUtils.equals(SdkSharedState.language, language)) {
        SdkSharedState.language = language;
        AccountSdkUserHistoryBean historyBean = UserHistory.getRecentUser();
        if (historyBean != null && TextUtils.isEmpty(historyBean.getDevicePassword())) {
          // move a device password kept in the persistent table into the login history
          SharedPreferences persistentPrefs = TrackingApplication.currentApplication
              .getSharedPreferences("ACCOUNT_PERSISTENT_TABLE", Context.MODE_PRIVATE);
          String storedPassword = persistentPrefs.getString("PREFERENCES_DEVICE_PASSWORD", "");
          String devicePassword;
          if (!TextUtils.isEmpty(storedPassword)) {
            // The stored password is removed from the table even when its JSON does not parse, so
            // it is moved at most once. An unparsable value or an empty password leaves the
            // history untouched.
            SharedPreferences.Editor editor = persistentPrefs.edit();
            editor.remove("PREFERENCES_DEVICE_PASSWORD");
            editor.apply();
            AccountSdkDevicePasswordBean passwordBean =
                JsonUtils.fromJson(storedPassword, AccountSdkDevicePasswordBean.class);
            if (passwordBean != null) {
              devicePassword = passwordBean.getDevicePassword();
            } else {
              devicePassword = null;
            }
          } else {
            devicePassword = null;
          }
          if (!TextUtils.isEmpty(devicePassword)) {
            historyBean.setDevicePassword(devicePassword);
            UserHistory.updateHistoryUser(historyBean);
          }
        }

        // The password is checked again because the step above may have just filled it. A history
        // user with a password gets a signed check request, and enqueue failures are only printed.
        if (historyBean != null && !TextUtils.isEmpty(historyBean.getDevicePassword())) {
          RequestSpec passwordRequest = new RequestSpec();
          passwordRequest.setUrl(AccountSdkFacade.getServerUrl() + "/common/check_device_login_pwd");
          HashMap<String, String> passwordParams =
              CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
          passwordParams.put("device_login_pwd", historyBean.getDevicePassword());
          CommonRequestParams.addSignedParams(passwordRequest, true, null, passwordParams, false);
          try {
            HttpManager passwordClient = HttpManager.getInstance();
            CheckDevicePasswordCallback passwordCallback = new CheckDevicePasswordCallback(historyBean);
            passwordClient.bindCallback(passwordRequest, passwordCallback);
            passwordClient.enqueue(passwordRequest, passwordCallback, passwordClient.client);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
          AccountSdkLog.debug("checkDevicePassword invalid password");
        }
      }

      // The config request is signed with an empty access token and sent with a
      // ConfigRefreshCallback that holds the task's context.
      CommonRequestParams.addSignedParams(configRequest, true, "", configParams, false);
      HttpManager configClient = CommonRequestParams.getNetworkClient();
      ConfigRefreshCallback configCallback = new ConfigRefreshCallback(cxt2);
      configClient.bindCallback(configRequest, configCallback);
      configClient.enqueue(configRequest, configCallback, configClient.client);

      // refreshUserInfo runs last in the one-time block, after the config request is queued.
      refreshUserInfo();
    }
    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
      AccountSdkLog.d("MTAccount#init() thread exit ");
    }
  }

  /**
   * Publishes this app's SSO record, gathers other apps' SSO tokens for a server check, and
   * requests the current user's profile. Each request is sent only if its inputs are non-empty,
   * and all replies go to callbacks.
   */
  private void refreshUserInfo() {
    SsoLoginUtil.updateData(null);
    Context context = TrackingApplication.currentApplication;

    final String token = AccountSdkFacade.getAccessToken();
    final String clientId = AccountSdkFacade.getClientId();

    // Both the token and the client id are needed to write this app's own SSO record, and each is
    // encrypted with SecretUtil before it is stored.
    if (!TextUtils.isEmpty(token)
        && !TextUtils.isEmpty(clientId)) {
      AccountSSOBean ssoBean = new AccountSSOBean();
      String encryptedToken = SecretUtil.encrypt(token, true);
      String encryptedClientId = SecretUtil.encrypt(clientId, true);
      ssoBean.setAccess_token(encryptedToken);
      ssoBean.setClient_id(encryptedClientId);
      String ssoFilePath = AccountSsoUtil.getUuidFilePath(context.getPackageName());
      boolean exists = new File(ssoFilePath).exists();

      // If the SSO file exists, the record goes only to the AccountManager writer. If the file is
      // missing, it is rewritten asynchronously and the case is reported as an error.
      if (exists) {
        AccountSsoUtil.writeAccountToManager(ssoBean);
      } else {
        // the SSO file is missing, write it again
        AccountSsoUtil.writeAccountAsync(ssoBean);

        AccountSdkLog.debug("restore sso data from cache");
        AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.SSO,
            AccountLogReport.Field.ERROR_INFO, "SSOFile", clientId);
      }
    }

    // Each account app found is checked for an SSO record, and null entries in the list are
    // skipped.
    List<AccountSSOQuery> localUrl = new SsoAppQuery().queryAccountApps();
    HashMap<String, String> accessTokenHashMap = null;
    if (localUrl != null && localUrl.size() > 0) {
      accessTokenHashMap = new HashMap<>();

      for (AccountSSOQuery localFile : localUrl) {
        AccountSSOBean ssoBean = null;
        if (localFile != null) {
          String networkUrl = localFile.getPackageName();
          String imagePath = AccountSsoUtil.getUuidFilePath(networkUrl);

          // first look for the account stored in the AccountManager
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Application application = TrackingApplication.currentApplication;
            AccountManager accountManager = (AccountManager) application.getSystemService("account");
            Account[] accounts;
            try {
              // The package name serves as both account type and package. A failure is reported
              // and treated as no accounts, and only the first account's password, read as a JSON
              // SSO bean, is used.
              accounts = accountManager.getAccountsByTypeForPackage(networkUrl, networkUrl);
            } catch (Exception e) {
              LogReporter.reportError(application, "AccountSSOFileUtil#getAccountsByTypeForPackage",
                  AccountLogReport.Sense.ACCOUNT_MANAGER,
                  new Exception("accountType " + networkUrl, e));
              AccountSdkLog.error(e.toString());
              accounts = null;
            }
            AccountSdkLog.debug("getAccountSsoBeanFromAccountManager " + Arrays.toString(accounts));
            if (accounts != null && accounts.length != 0) {
              String password = null;
              try {
                password = accountManager.getPassword(accounts[0]);
              } catch (Exception e) {
                LogReporter.reportError(application, "AccountSSOFileUtil#getPassword",
                    AccountLogReport.Sense.ACCOUNT_MANAGER,
                    new Exception("accounts " + Arrays.toString(accounts), e));
                AccountSdkLog.error(e.toString());
              }
              if (!TextUtils.isEmpty(password)) {
                ssoBean = JsonUtils.fromJson(password, AccountSSOBean.class);
              }
            }
          }

          // fall back to the signed SSO file
          if (ssoBean == null && FileUtils.isExternalPathValid(imagePath)) {
            try {
              // A file record is kept only if its sig equals SignUtils.sign of the access token
              // followed by the client id. A missing sig, a mismatch or a read error discards it.
              ssoBean = (AccountSSOBean) FileUtils.readSerializable(imagePath);
              if (ssoBean != null) {
                StringBuilder dayCount = (new StringBuilder(ssoBean.getAccess_token())).append(ssoBean.getClient_id());
                if (TextUtils.isEmpty(ssoBean.getSig())) {
                  ssoBean = null;
                } else if (!ssoBean.getSig().equals(SignUtils.sign(dayCount.toString()))) {
                  ssoBean = null;
                }
              }
            } catch (Exception e) {
              ssoBean = null;
              e.printStackTrace();
            }
          }
        }

        if (ssoBean != null) {
          AccountSdkLog.debug("getAccessTokenList => clientId:" + ssoBean.getClient_id());
        }

        // Records with this app's own client id, or with no client id, are skipped. Others are
        // passed through SecretUtil.encrypt with false and stored by client id, so a later record
        // with the same id overwrites an earlier one.
        if (ssoBean != null && !TextUtils.isEmpty(ssoBean.getClient_id()) && !ssoBean.getClient_id().equals(AccountSdkFacade.getClientId())) {
          AccountSSOBean hashMap = new AccountSSOBean();
          hashMap.setAccess_token(SecretUtil.encrypt(ssoBean.getAccess_token(), false));
          hashMap.setClient_id(SecretUtil.encrypt(ssoBean.getClient_id(), false));
          accessTokenHashMap.put(hashMap.getClient_id(), hashMap.getAccess_token());
        }
      }
    }

    // The map becomes JSON only when it is non-empty, so an empty result sends no SSO check.
    String accessTokenList1 = null;
    if (accessTokenHashMap != null && !accessTokenHashMap.isEmpty()) {
      accessTokenList1 = JsonUtils.toJson(accessTokenHashMap);
    }

    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
      AccountSdkLog.debug("LoginSso getAccessTokenList :"
          + (accessTokenHashMap != null ? accessTokenHashMap.keySet() : null));
    }

    if (!TextUtils.isEmpty(accessTokenList1) && accessTokenHashMap != null) {
      RequestSpec ssoRequest = new RequestSpec();
      ssoRequest.setUrl(AccountSdkFacade.getServerUrl() + "/sso/check_access_token.json");
      HashMap<String, String> ssoParams = CommonRequestParams.buildDefaultParams();
      CommonRequestParams.removeImei(ssoRequest, ssoParams);
      ssoParams.put("access_token_list", accessTokenList1);
      // max_num is the number of distinct client ids in the map; for example, two other apps give
      // "2".
      ssoParams.put("max_num", String.valueOf(accessTokenHashMap.size()));
      if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
        AccountSdkLog.debug("LoginSso maxNum :" + accessTokenHashMap.size());
      }

      CommonRequestParams.addSignedParams(ssoRequest, false, "", ssoParams, false);
      HttpManager ssoClient = CommonRequestParams.getNetworkClient();
      SsoCheckCallback ssoCallback = new SsoCheckCallback();
      ssoClient.bindCallback(ssoRequest, ssoCallback);
      ssoClient.enqueue(ssoRequest, ssoCallback, ssoClient.client);
    }

    // The profile request needs an access token. That token goes in the Access-Token header and
    // the signing call, and RefreshUserInfoCallback receives the same token.
    String accessTokenList = AccountSdkFacade.getAccessToken();
    if (!TextUtils.isEmpty(accessTokenList)) {
      final RequestSpec requestSpec = new RequestSpec();
      requestSpec.setUrl(AccountSdkFacade.getServerUrl() + "/users/show_current.json");
      if (!TextUtils.isEmpty(accessTokenList)) {
        requestSpec.headers.put("Access-Token", accessTokenList);
      }

      HashMap<String, String> userParams = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
      CommonRequestParams.addSignedParams(requestSpec, true, accessTokenList, userParams, false);

      try {
        HttpManager httpManager = HttpManager.getInstance();
        RefreshUserInfoCallback userInfoCallback = new RefreshUserInfoCallback(null, accessTokenList, true);

        httpManager.bindCallback(requestSpec, userInfoCallback);
        httpManager.enqueue(requestSpec, userInfoCallback, httpManager.client);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
