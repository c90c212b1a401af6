/*
 * Receives broadcasts with the action "com.renvozo.account" on the application context and turns
 * their JSON payload into an account command. onReceive ignores the broadcast while a user is
 * logged in, when no status listener is set, or when the intent carries no non-empty "data"
 * string. Otherwise it hands the parsing to TaskExecutor.executor, where the "scheme" field is
 * mapped to an AccountSdkCommandData. Web-open-login commands are dropped unless their source URL
 * passes WebH5Utils.isUrlTrusted, and the command's processor then handles the JSON. register
 * unregisters the previously tracked receiver first, and a weak reference tracks the current one.
 */
package com.renvozo.library.account.webauth;

import static com.renvozo.library.account.util.AccountSdkLog.debug;
import static com.renvozo.library.account.util.AccountSdkLog.error;
import static com.renvozo.library.account.util.AccountSdkLog.getDebugLevel;
import static com.renvozo.library.account.util.AccountSdkLog.info;
import static com.renvozo.library.account.util.AccountSdkLog.warning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkLog.DebugLevel;
import com.renvozo.library.account.webauth.parse.AccountSdkCommandData;

import app.tracking.TrackingApplication;
import app.account.event.AccountSdkFacade;
import app.account.flow.TaskExecutor;
import app.webh5.modular.WebH5Utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSdkTokenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set to true by unregister when it finds a receiver to remove, and cleared only in register's
     * finally block, so it stays true after a standalone unregister.
     */
    public static final AtomicBoolean registrationBusy = new AtomicBoolean(false);
    /**
     * Weak, so this class does not keep the receiver alive by itself. The reference is cleared
     * after a successful unregister but never reset to null.
     */
    public static WeakReference<AccountSdkTokenBroadcastReceiver> receiverRef;

    public static void register() {
        try {
            // Repeats AccountSdkLog's checks inline with a VERBOSE threshold, so this line prints
            // only when isDebug is on and logLevel is VERBOSE.
            if (getDebugLevel() != DebugLevel.NONE && AccountSdkLog.isDebug
                    && !TextUtils.isEmpty(">>>> Call _register() ! UnRegister() first !")
                    && AccountSdkLog.logLevel.isSameOrLessThan(DebugLevel.VERBOSE)) {
                Log.v("AccountLog", ">>>> Call _register() ! UnRegister() first !");
            }
            unregister();
            final AccountSdkTokenBroadcastReceiver receiver = new AccountSdkTokenBroadcastReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.renvozo.account");
            // registerReceiver returns the first matching sticky intent or null, and that value is
            // only logged.
            final Intent temp = TrackingApplication.currentApplication.registerReceiver(receiver, filter);
            receiverRef = new WeakReference<>(receiver);
            if (getDebugLevel() != DebugLevel.NONE) {
                info("register broadcaster complete ! result is " + temp);
            }

        } catch (Throwable ingore) {
            if (getDebugLevel() != DebugLevel.NONE) {
                Log.e("AccountLog", "_register", ingore);
            }

        } finally {
            registrationBusy.set(false);
        }
    }

    /**
     * Does nothing but log when no receiver was ever registered or the weak reference has been
     * cleared or collected. If unregisterReceiver fails, the failure is logged and the reference
     * is left uncleared.
     */
    public static void unregister() {
        if (receiverRef != null) {
            final AccountSdkTokenBroadcastReceiver receiver = receiverRef.get();
            if (getDebugLevel() != DebugLevel.NONE) {
                debug("unRegister() begin ! receiver is " + receiver);
            }

            if (receiver != null) {
                try {
                    registrationBusy.set(true);
                    TrackingApplication.currentApplication.unregisterReceiver(receiver);
                    receiverRef.clear();
                } catch (Throwable r) {
                    if (getDebugLevel() != DebugLevel.NONE) {
                        Log.e("AccountLog", "unRegister", r);
                    }
                }
            }
        } else {
            if (getDebugLevel() != DebugLevel.NONE) {
                warning("unRegister failed ! sBroadcastReceiverWeakReference is null !");
            }
        }
    }

    @Override
    public void onReceive(Context context1, final Intent intent) {
        // Each guard below ends handling with only a debug log, so broadcasts are ignored entirely
        // while a user is logged in.
        if (AccountSdkFacade.isLoggedIn()) {
            if (getDebugLevel() != DebugLevel.NONE) {
                error("----- AccountSdkTokenBroadcastReceiver onReceive() isValid ! ");
            }
            return;
        }

        if (AccountSdkFacade.getStatusListener() == null) {
            if (getDebugLevel() != DebugLevel.NONE) {
                error("----- AccountSdkTokenBroadcastReceiver onReceive() listener is null ");
            }
            return;
        }

        if (intent == null) {
            if (getDebugLevel() != DebugLevel.NONE) {
                error("----- AccountSdkTokenBroadcastReceiver onReceive()  intent is null ");
            }
            return;
        }

        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            if (getDebugLevel() != DebugLevel.NONE) {
                error("----- AccountSdkTokenBroadcastReceiver onReceive() bundle is null ");
            }
            return;
        }

        // A missing "data" key yields the empty default and ends here, like an empty value.
        String data = bundle.getString("data", "");
        if (TextUtils.isEmpty(data)) {
            if (getDebugLevel() != DebugLevel.NONE) {
                error("----- AccountSdkTokenBroadcastReceiver onReceive() data is empty !");
            }
            return;
        }

        final String dataString = data;
        if (getDebugLevel() != DebugLevel.NONE) {
            info("------ AccountSdkTokenBroadcastReceiver receives data:" + dataString);
        }

        // The task captures intent, so source_url is read from the intent extras, not from the
        // JSON payload.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(dataString);
                    final String scheme = json.optString("scheme");
                    if (TextUtils.isEmpty(scheme)) {
                        if (getDebugLevel() != DebugLevel.NONE) {
                            error("----- AccountSdkTokenBroadcastReceiver scheme is empty !");
                        }
                        return;
                    }

                    // A scheme with no matching command gives null and ends the task.
                    final AccountSdkCommandData commandData = AccountSdkCommandData.setScheme(scheme);
                    if (commandData == null) {
                        if (getDebugLevel() != DebugLevel.NONE) {
                            error("----- AccountSdkTokenBroadcastReceiver commandData is null !");
                        }
                        return;
                    }

                    if (getDebugLevel() != DebugLevel.NONE) {
                        debug("----- AccountSdkTokenBroadcastReceiver commandData is " + commandData);
                    }

                    // Only the WEB_OPEN_LOGIN command is gated by the URL check, and a missing
                    // source_url is passed to isUrlTrusted as null.
                    if (commandData == AccountSdkCommandData.WEB_OPEN_LOGIN) {
                        String url = intent.getStringExtra("source_url");
                        if (getDebugLevel() != DebugLevel.NONE) {
                            info("AccountSdkCommandData.WEB_OPEN_LOGIN url :" + url);
                        }
                        if (!WebH5Utils.isUrlTrusted(url)) {
                            if (getDebugLevel() != DebugLevel.NONE) {
                                warning("AccountSdkTokenBroadcastReceiver url is not in the WhiteList! " + url);
                            }
                            return;
                        }
                    }

                    final JsAction processor = commandData.getSchemeProcessor();
                    if (processor == null) {
                        if (getDebugLevel() != DebugLevel.NONE) {
                            error("----- AccountSdkTokenBroadcastReceiver processor is null ");
                        }
                        return;
                    }

                    processor.handle(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // onReceive runs on the main thread, so parsing and command handling are handed to the
        // executor and onReceive returns at once.
        TaskExecutor.executor.execute(task);
    }
}
