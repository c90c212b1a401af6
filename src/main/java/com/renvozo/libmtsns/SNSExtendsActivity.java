/*
 * Base activity for one social platform. onCreate obtains the handler for the class returned by
 * getPlatformClass and installs a listener that turns the handler's callbacks into the abstract
 * hooks. Activity results are forwarded to that handler, and onDestroy calls revoke(65536) on it.
 */
package com.renvozo.libmtsns;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import share.core.ShareHandlers;
import share.core.platform.PlatformHandler;
import share.core.platform.SnsListener;
import share.core.model.ErrorMessage;

public abstract class SNSExtendsActivity extends FragmentActivity {

    /**
     * Assigned in onCreate; onActivityResult and onDestroy dereference it, so they rely on
     * onCreate having completed.
     */
    public PlatformHandler platform = null;

    public SnsListener listener = new SnsListener() {
        @Override
        public void onCancel(PlatformHandler p, int platformCode) {
            // 65537 is the authorize action
            if (platformCode != 65537) {
                // Cancels of any other request are dropped, so onCancelled fires only for
                // authorization.
                return;
            }
            onCancelled();
        }

        @Override
        public void onComplete(PlatformHandler p, int platformCode, ErrorMessage errMsg, Object... args) {
            if (platformCode == 65537) {
                // errMsg is read without a null check. For authorization, 0 means success, -1003
                // means not installed, and any other code, such as the -1006 sent on a failed
                // Weibo login, reaches onAuthFailed.
                switch (errMsg.errorCode) {
                    case 0:
                        onAuthSuccess();
                        break;
                    case -1003:
                        onNotInstalled();
                        break;
                    default:
                        onAuthFailed(errMsg);
                        break;
                }
                return;
            } else {
                // Other requests use -1002 for not installed and ignore -1001 entirely, so neither
                // onResult nor onError runs for it.
                switch (errMsg.errorCode) {
                    case 0:
                        onResult(platformCode, args);
                        break;
                    case -1002:
                        onNotInstalled();
                        break;
                    case -1001:
                        break;
                    default:
                        onError(platformCode, errMsg);
                        break;
                }
                return;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> clazz = getPlatformClass();
        if (clazz == null) {
            throw new RuntimeException("Use SNSExtendsActivity must choose a SNS Platfrom");
        }
        platform = ShareHandlers.getHandler(this, clazz);
        // Replacing the handler's listener routes all its results through the anonymous listener
        // above.
        platform.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        platform.revoke(65536);
    }

    /* 以下方法会在对应的回调函数中被调用 */
    public abstract Class<?> getPlatformClass();

    public abstract void onAuthFailed(ErrorMessage errMsg);

    public abstract void onAuthSuccess();

    public abstract void onNotInstalled();

    public abstract void onCancelled();

    public abstract void onResult(int platformCode, Object... args);

    public abstract void onError(int platformCode, ErrorMessage errMsg);

}
