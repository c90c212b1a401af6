/*
 * Base Tencent UI listener whose callbacks do nothing, except that onComplete logs the response
 * and hands it to onJsonResponse when it is a JSONObject, so subclasses override only the hooks
 * they need.
 */
package share.tencent.listener;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        SNSLog.debug("Tencent:response"+(response!=null?response.toString():null));
        // Responses of any other type, including null, are logged and then dropped.
        if (response instanceof JSONObject) {
            onJsonResponse((JSONObject) response);
        }
    }

    public void onJsonResponse(JSONObject jsonObject){

    }

    @Override
    public void onError(UiError e) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int i) {

    }
}
