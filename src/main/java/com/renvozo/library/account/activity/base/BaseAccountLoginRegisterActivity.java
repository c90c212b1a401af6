/*
 * Base activity for the account login and register pages. It keeps a per-activity stack of
 * fragments. On creation it registers itself in the shared PageStack list, and on destruction it
 * removes itself again. Between those two points it observes the SDK's account event live data.
 * The listener hides the keyboard, and it finishes this page when a success event names a
 * different activity. Subclasses override getStackId to tag their PageStack entry, and override
 * getEventId to request a finish event when theirs is the last non-bind page left.
 */
package com.renvozo.library.account.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.SwitchAccountActivity;
import com.renvozo.library.account.open.livedata.AccountEventListener;
import com.renvozo.library.account.open.livedata.AccountEventLiveData;
import com.renvozo.library.account.util.AccountSdkLog;

import account.pagestack.PageStack;
import account.params.ActivityNameHolder;
import account.params.ActivitySubtitle;
import account.params.IndexedTextHolder;
import account.params.LoginContext;
import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;
import app.account.event.AccountEvent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public class BaseAccountLoginRegisterActivity extends BaseAccountSdkActivity {

    /**
     * Created lazily by pushFragment and null until the first push; popFragment and
     * getCurrentFragment treat null and empty alike by returning null.
     */
    public Stack<Fragment> fragmentStack;

    /**
     * Registered with observeForever, which is not tied to the lifecycle, so onDestroy must remove
     * it explicitly.
     */
    public AccountEventListener eventListener = new AccountEventListener() {

        @Override
        public void onLoginSuccess(@NonNull ActivityNameHolder loginSuccessEvent) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i("loginSuccess");
            }
            BaseAccountLoginRegisterActivity.this.hideKeyboard();
            // The activity carried by the event stays open; any other page of this type that
            // observes the event finishes.
            if (loginSuccessEvent.activity != BaseAccountLoginRegisterActivity.this)
                BaseAccountLoginRegisterActivity.this.finish();
        }

        @Override
        public void onRegisterSuccess(@NonNull ActivitySubtitle registerEvent) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i("registerSuccess");
            }
            BaseAccountLoginRegisterActivity.this.hideKeyboard();
            if (registerEvent.activity != BaseAccountLoginRegisterActivity.this)
                BaseAccountLoginRegisterActivity.this.finish();
        }

        @Override
        public void onSwitchAccountSuccess(@NonNull LoginContext accountSdkEvent) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i("switchAccountSuccess");
            }
            // Finishes unless the event's activity is this one; unlike the two handlers above, it
            // finishes before hiding the keyboard.
            if (accountSdkEvent.getWeakActivity() != BaseAccountLoginRegisterActivity.this) {
                BaseAccountLoginRegisterActivity.this.finish();
            }
            BaseAccountLoginRegisterActivity.this.hideKeyboard();
        }

        @Override
        public void onSameAccountLogin(boolean isSwitchAccountType) {
            super.onSameAccountLogin(isSwitchAccountType);
            BaseAccountLoginRegisterActivity.this.hideKeyboard();
            // A switch-type same-account login always finishes the page. A non-switch one finishes
            // every page except a SwitchAccountActivity; for example, isSwitchAccountType false on
            // a SwitchAccountActivity keeps it open.
            if (isSwitchAccountType || !(BaseAccountLoginRegisterActivity.this instanceof SwitchAccountActivity)) {
                BaseAccountLoginRegisterActivity.this.finish();
            }
        }

        @NonNull
        @Override
        public String toString() {
            // Delegates to the activity so that log lines about this listener name the owning
            // page.
            return BaseAccountLoginRegisterActivity.this.toString();
        }
    };

    @Nullable
    public Fragment popFragment() {
        if (fragmentStack != null) {
            return fragmentStack.isEmpty() ? null : fragmentStack.pop();
        }
        return null;
    }

    /**
     * A fragment already anywhere in the stack (by equals) is not pushed again, so pushing the
     * same fragment twice leaves one entry.
     */
    public void pushFragment(Fragment fragment) {
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }
        if (!fragmentStack.contains(fragment)) {
            fragmentStack.push(fragment);
        }
    }

    @Nullable
    public Fragment getCurrentFragment() {
        if (fragmentStack != null) {
            return fragmentStack.isEmpty() ? null : fragmentStack.peek();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of a third-party login page goes to the host's platform login listener.
        PlatformLoginListener platformLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (platformLoginListener != null) {
            platformLoginListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * -1 by default; AccountSdkBindActivity returns 11, the tag PageStack.countPagesByTag(11)
     * counts.
     */
    public int getStackId() {
        return -1;
    }

    /**
     * -1 means no finish event; onDestroy posts one only for another id.
     */
    public int getEventId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int stackId = getStackId();
        // register this activity in the page stack only once
        AccountSdkLog.w("AccountActivityStack-------- push:" + this);
        boolean alreadyPushed = false;
        // Uses Intrinsics.areEqual, which is equals with null handling, so the same instance is
        // added at most once.
        Iterator<Pair<Integer, WeakReference<BaseAccountSdkActivity>>> iterator = PageStack.pageStack.iterator();
        while (iterator.hasNext()) {
            if (Intrinsics.areEqual(iterator.next().getSecond().get(), this)) {
                alreadyPushed = true;
                break;
            }
        }
        if (!alreadyPushed) {
            PageStack.pageStack.add(new Pair<>(stackId, new WeakReference<>(this)));
        }
        AccountSdkFacade.accountEventLiveData.observeForever(eventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountEventLiveData eventLiveData = AccountSdkFacade.accountEventLiveData;
        eventLiveData.removeObserver(eventListener);
        // only one page outside the bind pages is left
        boolean post = (PageStack.getStackSize() - PageStack.countPagesByTag(11)) == 1;
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("check post AccountSdkActivityFinishEvent , total = " + PageStack.getStackSize() + " , bind = " + PageStack.countPagesByTag(11));
        }
        // The same IndexedTextHolder goes out on both channels, wrapped in an AccountEvent with
        // code 5 for the live data and posted raw on EventBus.
        if (post && getEventId() != -1) {
            IndexedTextHolder finishEvent = new IndexedTextHolder(getEventId(), this.getClass().getSimpleName());
            eventLiveData.setValue(new AccountEvent(5, finishEvent));
            EventBus.getDefault().post(finishEvent);
        }
        // remove this activity and cleared references from the page stack
        AccountSdkLog.w("AccountActivityStack-------- pop:" + this);
        // Removal goes through iterator.remove so the list can be changed while it is walked
        // without a ConcurrentModificationException.
        Iterator<Pair<Integer, WeakReference<BaseAccountSdkActivity>>> iterator = PageStack.pageStack.iterator();
        while (iterator.hasNext()) {
            BaseAccountSdkActivity activity = iterator.next().getSecond().get();
            AccountSdkLog.d("pop check ref:" + activity);
            if (Intrinsics.areEqual(activity, this) || activity == null) {
                iterator.remove();
                AccountSdkLog.d("pop remove ref:" + activity);
            }
        }
        LinkedList<Pair<Integer, WeakReference<BaseAccountSdkActivity>>> stacks = PageStack.pageStack;
        AccountSdkLog.w("AccountActivityStack-------- pop :" + this + " complete. size:" + stacks.size());
        stacks.isEmpty();
        // Drops this activity's fragment references; the stack object itself is kept.
        if (this.fragmentStack != null) {
            this.fragmentStack.clear();
        }
    }
}
