/*
 * Contract an activity implements so that login fragments can hand navigation to it. Callers such
 * as QuickLoginBackClickListener and SmsLoginButtonListener check for a host first and fall back
 * to finishing or starting activities when there is none.
 */
package app.account.ui.observers;

import androidx.fragment.app.Fragment;

/**
 * Host of the login flow fragments.
 */
public interface LoginFlowHost {

    boolean isLoginRequired(Fragment caller);

    void finishFlow();

    boolean handleBackPressed(Fragment caller);

    void replaceFragment(Fragment from, Fragment target);

    void attachFragment(Fragment fragment);

    void detachFragment(Fragment fragment);

    void showFragment(Fragment fragment);

    Fragment getCurrentFragment();
}
