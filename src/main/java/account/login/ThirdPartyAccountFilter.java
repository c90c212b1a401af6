/*
 * Answers whether a login type is a third-party one that the given client config does not offer.
 */
package account.login;

import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkPlatform;

import app.account.event.AccountSdkFacade;

import java.util.ArrayList;

public class ThirdPartyAccountFilter {

    /**
     * 判断该平台是不是第三方平台，并且不在可用平台列表中
     * @return true（该平台是第三方平台且不在可用列表中），否则false
     */
    public static boolean isUnboundThirdPartyAccount(String type, AccountSdkClientConfigs clientConfigs) {
        if (AccountSdkPlatform.isThirdPartAccount(type)) {
            ArrayList<AccountSdkPlatform> availablePlatforms =
                (ArrayList<AccountSdkPlatform>) AccountSdkFacade.getPlatformsForConfigs(clientConfigs);
            // For a third-party type, the method returns false as soon as a platform value equals
            // type; an empty list or no match falls through to true. With offered values a and b,
            // type b gives false and type c gives true.
            if (!availablePlatforms.isEmpty()) {
                for (AccountSdkPlatform platform : availablePlatforms) {
                    if (platform.getValue().equals(type)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
