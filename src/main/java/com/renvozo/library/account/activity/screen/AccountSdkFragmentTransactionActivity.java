/*
 * Base for login screens that keep their own fragment stack next to the FragmentManager, using the
 * parent's fragmentStack, pushFragment, popFragment and getCurrentFragment. Moving forward hides
 * the current top, pushes the new fragment and adds it to the subclass's container. Going back
 * removes and pops the top fragment and shows the one below, and it finishes the activity when
 * only one fragment is left. The back key goes first to the top fragment if it is a
 * KeyEventHandler, and otherwise ends in finishFlow. Every transaction commits now, so the stack
 * and the manager change together.
 */
package com.renvozo.library.account.activity.screen;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.ui.observers.KeyEventHandler;
import app.account.ui.observers.LoginFlowHost;

import java.util.Stack;

public abstract class AccountSdkFragmentTransactionActivity
        extends BaseAccountLoginRegisterActivity
        implements LoginFlowHost {

    /**
     * The container that replaceFragment adds into and detachFragment replaces in.
     */
    public abstract int getContainerId();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = super.getCurrentFragment();
            // A top fragment that is null or not a KeyEventHandler counts as unhandled, because
            // the instanceof check fails first.
            boolean handled = fragment instanceof KeyEventHandler && ((KeyEventHandler) fragment).onKeyDown(keyCode, event);
            if (handled) {
                return handled;
            } else {
                // An unhandled back press is always consumed: the flow steps back or finishes, and
                // true keeps the default back handling from also running.
                finishFlow();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed(Fragment from) {
        if (from != null) {
            Stack<Fragment> stack = this.fragmentStack;
            // A null stack counts as size 0. The result is true only when more than one fragment
            // is stacked and from is on top. With two fragments and from on top it is true; with
            // one fragment it is false.
            return (stack != null ? stack.size() : 0) > 1 && super.getCurrentFragment() == from;
        }
        return false;
    }

    @Override
    public void finishFlow() {
        Stack<Fragment> stack = this.fragmentStack;
        int size = stack != null ? stack.size() : 0;
        // With one fragment left, going back closes the activity. With three, the top is removed
        // and popped and the middle one, hidden earlier by replaceFragment, is shown again.
        if (size == 1) {
            finish();
        } else {
            Fragment fragment = super.getCurrentFragment();
            attachFragment(fragment);
            // Read again after attachFragment has popped the old top, so this is the fragment that
            // was below it.
            Fragment fromFragment = super.getCurrentFragment();
            if (fromFragment != null) {
                try {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(fromFragment)
                            .commitNowAllowingStateLoss();
                } catch (Exception e) {
                    // Failures are printed only when logging is on, and are otherwise swallowed so
                    // that going back does not crash.
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean isLoginRequired(Fragment fragment) {
        Fragment fromFragment = super.getCurrentFragment();
        // True only for the non-null fragment that is currently on top of the stack.
        return fromFragment != null && fromFragment == fragment;
    }

    @Override
    public void showFragment(Fragment destFragment) {
        Fragment fromFragment = super.getCurrentFragment();
        replaceFragment(fromFragment, destFragment);
    }

    @Override
    public void replaceFragment(Fragment fromFragment, Fragment destFragment) {
        // The old top is hidden rather than removed, so it keeps its state and finishFlow can show
        // it again later.
        if (fromFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fromFragment)
                    .commitNowAllowingStateLoss();
        }

        if (destFragment != null) {
            // The push comes before the synchronous add, so while the new fragment runs its
            // lifecycle during the commit it is already the top of the stack.
            pushFragment(destFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(getContainerId(), destFragment, null)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return super.getCurrentFragment();
    }

    @Override
    public void attachFragment(Fragment fragment) {
        if (fragment != null) {

            try {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitNowAllowingStateLoss();
            } catch (Exception e) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    e.printStackTrace();
                }
            }

            // The stack is popped even if the removal threw. It is popped only when the fragment
            // is the top, so removing a lower fragment leaves the stack as it was.
            if (super.getCurrentFragment() == fragment) {
                this.popFragment();
            }
        }
    }

    @Override
    public void detachFragment(Fragment fragment) {
        // Pop then push swaps the top entry for the given fragment and keeps the stack depth
        // unchanged.
        this.popFragment();
        this.pushFragment(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(getContainerId(), fragment, null)
                .commitNowAllowingStateLoss();
    }
}
