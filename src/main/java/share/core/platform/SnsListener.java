package share.core.platform;

import share.core.model.ErrorMessage;

/**
 * Receives the results a platform handler reports, keyed by the action code of the request.
 */
public interface SnsListener {

    void onCancel(PlatformHandler platform, int action);

    void onComplete(PlatformHandler platform, int action, ErrorMessage errMsg, Object... args);
}
