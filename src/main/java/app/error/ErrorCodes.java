/*
 * Maps any Throwable from a token request or upload to an integer result code and says which codes
 * may be retried. Cancellation is tested first, then a fixed chain of type and message checks in
 * which the first match wins. Anything unmatched yields -999.
 */
package app.error;

import com.renvozo.puff.error.FileSizeException;
import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.chromium.net.CronetException;
import org.chromium.net.impl.NetworkExceptionImpl;

public class ErrorCodes {

    /**
     * 将异常转换为错误码
     */
    public static int toErrorCode(Throwable throwable) {
        String message = throwable.getMessage();
        // Checked before every other case, so a cancellation that surfaces as another exception
        // type still yields -2.
        if (throwable instanceof CancelledException || (message != null && message.startsWith("Canceled"))) {
            return -2; // 用户取消
        }
        // Fallback kept when no branch below matches.
        int errorCode = -999;
        if (throwable instanceof UnknownHostException) {
            errorCode = -1003; // 未知地址
        } else if (message != null && message.indexOf("Broken pipe") == 0) {
            errorCode = -1005; // 连接中断
        } else if (throwable instanceof SocketTimeoutException) {
            errorCode = -1001; // 超时
        } else if (throwable instanceof ConnectException) {
            errorCode = -1004; // 连接出错
        } else if (throwable instanceof FileNotFoundException) {
            errorCode = -1;
        } else if (throwable instanceof FileSizeException) {
            errorCode = -20005;
        } else if (throwable instanceof CronetException) {
            // Only the cause's type separates these two Cronet codes.
            if (throwable.getCause() instanceof NetworkExceptionImpl) {
                // cronet 网络异常
                errorCode = -30001;
            } else {
                // cronet 其他异常
                errorCode = -30002;
            }
        }
        return errorCode;
    }

    /**
     * 检测当前错误码是否可以重试
     */
    public static boolean isRetryableCode(int errorCode) {
        // Accepts -1 and the four network codes; -2, -999, -20005 and both Cronet codes are not
        // retryable.
        return errorCode == -1 ||
                errorCode == -1003 || errorCode == -1004 || errorCode == -1001 || errorCode == -1005;
    }
}
