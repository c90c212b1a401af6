/*
 * Parameter type built from an AccountSdkLoginConnectBean; it declares no fields of its own.
 */
package account.params;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;

/**
 * 登录依赖
 */
public class LoginConnectHolder {

    public LoginConnectHolder(AccountSdkLoginConnectBean accountSdkLoginConnectBean) {

    }
}
