/*
 * Creates and caches one LoginOperator per MobileOperator, and releases or re-warms all of them.
 * getOperator checks the cache under the class lock and, on a miss, builds an instance through
 * createOperator and stores it. createOperator picks the implementation by enum ordinal and, at a
 * non-NONE debug level, logs the request and can also log the call stack. releaseAll calls release
 * on every cached operator but leaves each one in the map. resetAll releases them all and then
 * starts a new phone pre-fetch for the current application.
 */
package app.account.quicklogin;

import android.util.Log;

import androidx.annotation.NonNull;

import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import account.login.QuickLoginUtil;
import app.tracking.TrackingApplication;

public class OperatorFactory {

    /**
     * Entries are added only through getOperator; releaseAll releases them without removing them,
     * so getOperator still returns the released instances afterwards.
     */
    public static final Map<MobileOperator, LoginOperator> operatorCache = new ConcurrentHashMap<MobileOperator, LoginOperator>();

    /**
     * 释放所有运营商登录对象资源
     */
    public static void releaseAll() {
        synchronized (OperatorFactory.class) {
            for (Map.Entry<MobileOperator, LoginOperator> entry : operatorCache.entrySet()) {
                entry.getValue().release();
            }
        }
    }

    /**
     * 创建运营商登录对象
     *
     * @param operator MobileOperator 运营商枚举值
     */
    public static LoginOperator createOperator(MobileOperator operator) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            if (AccountSdkLog.logStackEnabled) {
                // 打印调用栈（跳过 logStack 本身）
                StringBuilder builder = new StringBuilder();
                // Every stack frame except one whose method is named logStack is appended, one per
                // line with a leading tab.
                for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                    if (!element.getMethodName().equals("logStack")) {
                        builder.append("\t");
                        builder.append(element.toString());
                        builder.append("\n");
                    }
                }
                // The collected trace reaches the system log only when the debug level passes
                // isSameOrLessThan(ERROR); otherwise it is built and discarded.
                if (AccountSdkLog.getDebugLevel().isSameOrLessThan(AccountSdkLog.DebugLevel.ERROR)) {
                    Log.i("AccountLog", builder.toString());
                }
            }
            AccountSdkLog.warning("QuickLoginFactory create " + operator);
        }
        // The choice goes by ordinal, not by name: 0 gives CmccQuickLogin, 1
        // CtccSecurityPhoneProvider, and any other ordinal CuccSecurityPhoneProvider, so
        // reordering the enum changes which class a value gets.
        switch (operator.ordinal()) {
            case 0: return new CmccQuickLogin();
            case 1: return new CtccSecurityPhoneProvider();
            default: return new CuccSecurityPhoneProvider();
        }
    }

    /**
     * 获取运营商登录对象
     *
     * @param operator MobileOperator 运营商枚举值
     */
    public static @NonNull LoginOperator getOperator(MobileOperator operator) {
        if (operator == null) {
            throw new IllegalArgumentException("MobileOperator can't be null!");
        }
        // Holding the class lock makes the get-then-put atomic, so two threads asking for the same
        // operator share one instance.
        synchronized (OperatorFactory.class) {
            LoginOperator loginOperator = operatorCache.get(operator);
            if (loginOperator == null) {
                loginOperator = OperatorFactory.createOperator(operator);
                operatorCache.put(operator, loginOperator);
            }
            return loginOperator;
        }
    }

    public static void resetAll() {
        releaseAll();
        synchronized (OperatorFactory.class) {
            QuickLoginUtil.preGetPhone(TrackingApplication.currentApplication, 2);
        }
    }
}
