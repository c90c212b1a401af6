/*
 * Base for per-carrier login parameters. It holds the carrier's external token and lets each
 * subclass build its own request map from it.
 */
package app.account.quicklogin;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 运营商一键登录请求参数
 *
 */
public abstract class OperatorParams {

    @NonNull
    public final String externalToken;

    public OperatorParams(@NonNull String externalToken) {
        this.externalToken = externalToken;
    }

    @NonNull
    public abstract Map<String, String> getParams();
}
