/*
 * Reads settings from the object returned by AccountSdkFacade.getUser(), with a fixed default
 * whenever that call returns null. Each getter checks getUser() for null and then reads one field
 * from a second getUser() call.
 */
package app.account.flow;

import app.account.event.AccountSdkFacade;

/**
 * Typed getters for values of the current {@link AccountSdkFacade#getUser()} object,
 * falling back to defaults when it is not available.
 */
public class AccountConfigReader {

    public static boolean enabled;

    public static boolean isFeatureEnabled() {
        // With no user the feature counts as enabled, the opposite of isCollectAllowed, which
        // defaults to false.
        if (AccountSdkFacade.getUser() == null) return true;
        return AccountSdkFacade.getUser().featureEnabled;
    }

    public static int getIntervalSeconds() {
        // Returns 0 both when there is no user and when the user holds 0, so callers cannot tell
        // these cases apart; the other integer getters behave the same way.
        if (AccountSdkFacade.getUser() == null) return 0;
        return AccountSdkFacade.getUser().intervalSeconds;
    }

    public static int getRetryCount() {
        if (AccountSdkFacade.getUser() == null) return 0;
        return AccountSdkFacade.getUser().retryCount;
    }

    public static int getTimeoutSeconds() {
        if (AccountSdkFacade.getUser() == null) return 0;
        return AccountSdkFacade.getUser().timeoutSeconds;
    }

    public static int getMaxLength() {
        if (AccountSdkFacade.getUser() == null) return 0;
        return AccountSdkFacade.getUser().maxLength;
    }

    public static int getMinLength() {
        if (AccountSdkFacade.getUser() == null) return 0;
        return AccountSdkFacade.getUser().minLength;
    }

    public static boolean isCollectAllowed() {
        if (AccountSdkFacade.getUser() == null) return false;
        return AccountSdkFacade.getUser().collectAllowed;
    }
}
