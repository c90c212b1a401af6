/*
 * Holds the settings a host app supplies to the account SDK at start-up: client id, device info,
 * agreement, cookie and debug switches, publish status and a token listener. Values are set on the
 * nested Builder, whose constructor takes the client id and device info, and the AccountConfig
 * constructor copies them across.
 */
package app.account.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.open.DeviceMessage;
import com.renvozo.library.account.open.PublishStatus;

import app.account.flow.LoginConfig;

public class AccountConfig {

  @NonNull
  public final DeviceMessage deviceInfo;
  public String clientId;
  public AccountSdkAgreementBean agreement;
  public boolean enableCookie;
  public boolean debugMode;
  public LoginConfig options;
  public String accessToken;
  public String webToken;
  /**
   * The constructor always overwrites this default with the builder's value, which itself defaults
   * to RELEASE.
   */
  public PublishStatus publishStatus = PublishStatus.RELEASE;
  public TokenStateListener listener;

  public AccountConfig(Builder builder) {
    deviceInfo = builder.deviceInfo;
    agreement = builder.agreement;
    clientId = builder.clientId;
    enableCookie = builder.enableCookie;
    debugMode = builder.debugMode;
    // These three start null for every instance, because the Builder carries no values for them.
    options = null;
    accessToken = null;
    webToken = null;
    publishStatus = builder.publishStatus;
    listener = builder.listener;
  }

  public static class Builder {

    public final String clientId;
    public DeviceMessage deviceInfo;
    public AccountSdkAgreementBean agreement;
    public boolean enableCookie;
    public boolean debugMode;
    public PublishStatus publishStatus = PublishStatus.RELEASE;

    @Nullable
    public TokenStateListener listener;

    public Builder(@NonNull String clientId, @Nullable DeviceMessage deviceInfo) {
      this.clientId = clientId;
      this.deviceInfo = deviceInfo;
    }
  }

}
