/*
 * Forwards account SDK log reports to AccountSdkLog as the JSON payload's text, choosing the log
 * method by level; the tag is not used.
 */
package app.account.event;

import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.util.AccountSdkLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 日志上报
 */
public class LogReporter extends AccountLogReport {

    /**
     * The config argument is not kept.
     */
    public LogReporter(AccountSdkConfig accountSdkConfig) {
    }

    @Override
    public void report(@NotNull Level level, @NotNull String tag, @NotNull JSONObject jsonObject) {
        // Chooses by ordinal position: 0 and 3 go to debug, 1 to d and 2 to error, and any later
        // level is dropped.
        switch (level.ordinal()) {
            case 0:
                AccountSdkLog.debug(jsonObject.toString());
                break;
            case 1:
                AccountSdkLog.d(jsonObject.toString());
                break;
            case 2:
                AccountSdkLog.error(jsonObject.toString());
                break;
            case 3:
                AccountSdkLog.debug(jsonObject.toString());
                break;
            default:
                break;
        }
    }
}
