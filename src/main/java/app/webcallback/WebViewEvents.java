package app.webcallback;

import android.content.Context;

/**
 * 应用面对外交互内容
 */
public interface WebViewEvents {

    interface Event {}

    /**
     * Downloads fileUrl to filePath for a script; event is answered when the file is there.
     */
    void downloadFile(Context context, String fileUrl, String filePath, Event event);

}
