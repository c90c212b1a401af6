/*
 * Builds the CUCC quick-login request parameters, including a fixed statistics platform tag. It
 * fills one map per instance that repeated calls reuse.
 */
package app.account.quicklogin;

import android.text.TextUtils;

import com.renvozo.library.account.open.MobileOperator;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CuccParams extends OperatorParams {

    /**
     * Every call returns this same map; a non-empty token overwrites the entries without clearing
     * the map first.
     */
    public final Map<String, String> params = new HashMap<>();

    public CuccParams(String externalToken) {
        super(externalToken);
    }

    @NotNull
    @Override
    public Map<String, String> getParams() {
        String externalToken = this.externalToken;
        // An empty token clears the map and yields it empty instead of parameters.
        if (TextUtils.isEmpty(externalToken)) {
            params.clear();
        } else {
            // Each call puts the same three keys, so repeated calls leave a map of three entries
            // rather than a growing one.
            params.put("external_token", externalToken);
            params.put("platform", MobileOperator.CUCC.getOperatorName());
            params.put("staticsPlatform", "official_cucc");
            return params;
        }
        return params;
    }
}
