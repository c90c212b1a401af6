/*
 * Builds the CMCC quick-login request parameters from the token held by OperatorParams. It refills
 * one map that belongs to each instance.
 */
package app.account.quicklogin;

import com.renvozo.library.account.open.MobileOperator;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CmccParams extends OperatorParams {

    /**
     * Each call to getParams refills and returns this same map, so a caller that kept an earlier
     * result sees it overwritten.
     */
    public final Map<String, String> params = new HashMap<>();

    public CmccParams(String externalToken) {
        super(externalToken);
    }

    @NotNull
    @Override
    public Map<String, String> getParams() {
        String externalToken = this.externalToken;
        // Clearing first drops any entries a caller added to the returned map since the last call.
        params.clear();
        params.put("external_token", externalToken);
        params.put("platform", MobileOperator.CMCC.getOperatorName());
        return params;
    }
}
