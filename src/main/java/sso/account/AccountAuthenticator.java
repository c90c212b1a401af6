/*
 * Account authenticator for the type the SSO login is stored under. addAccount and
 * confirmCredentials answer with null, and every other operation throws
 * UnsupportedOperationException.
 */
package sso.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * Authenticator of the account type under which the SSO login is kept in the AccountManager
 * (AccountSsoUtil.writeAccountToManager adds the account itself). It offers no sign-in or token
 * operations of its own.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The context is used only by the base class.
     */
    public AccountAuthenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // AbstractAccountAuthenticator turns an UnsupportedOperationException into an
        // unsupported-operation error for the AccountManager caller, instead of a crash.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // A null result carries neither an account nor an intent, so no sign-in screen is started
        // from here.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
