package share.core.model;

import android.content.Context;

import com.renvozo.libmtsns.R;

/**
 * Outcome of a platform action: 0 is success; the negative codes are the SDK's own (-1001 started,
 * -1002 no valid token, -1004 invalid request, -1005 network error, -1006 failed); other codes
 * come from the platform.
 */
public class ErrorMessage {

    public int errorCode;
    public String message;

    public ErrorMessage(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static ErrorMessage fromCode(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case 0:
                resId = R.string.share_success;
                break;
            case -1002:
                resId = R.string.share_token_invalid;
                break;
            case -1004:
                resId = R.string.share_params_invalid;
                break;
            case -1005:
                resId = R.string.share_network_error;
                break;
            default:
                resId = R.string.share_error_unknow;
                break;
        }
        return new ErrorMessage(errorCode, context.getString(resId));
    }
}
