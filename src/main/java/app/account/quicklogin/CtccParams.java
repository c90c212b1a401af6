/*
 * Builds the CTCC quick-login request parameters from the external token and an optional gateway
 * auth value. It returns a new map on each call.
 */
package app.account.quicklogin;

import com.renvozo.library.account.open.MobileOperator;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CtccParams extends OperatorParams {

    public final String gwAuth;

    public CtccParams(String externalToken, String gwAuth) {
        super(externalToken);
        this.gwAuth = gwAuth;
    }

    @NotNull
    @Override
    public Map<String, String> getParams() {
        String externalToken = this.externalToken;
        HashMap<String, String> params = new HashMap<>();
        String gwAuth = this.gwAuth;
        // When gwAuth is null the gw_auth key is left out, so the map then holds only platform and
        // external_token.
        if (gwAuth != null) {
            params.put("gw_auth", gwAuth);
        }
        params.put("platform", MobileOperator.CTCC.getOperatorName());
        params.put("external_token", externalToken);
        return params;
    }

}
