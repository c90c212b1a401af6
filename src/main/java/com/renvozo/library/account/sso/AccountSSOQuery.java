package com.renvozo.library.account.sso;

/**
 * A sibling app that answers the account SSO intent: its package and SSO provider authority.
 */
public class AccountSSOQuery {

    private String packageName;
    private String authority;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
