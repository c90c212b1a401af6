/*
 * Declares an empty, final implementation of DialogUtil.DialogListener.
 */
package account.login;

import app.account.flow.DialogUtil;

public final class LoginCallbackAdapter implements DialogUtil.DialogListener {
}
