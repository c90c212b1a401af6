/*
 * Exercises AccountEventLiveData with observeForever, so no lifecycle owner is needed. setValue is
 * called on the Robolectric test thread, which serves as the main thread. Delivery is therefore
 * synchronous, and each assertion can follow the call that should have caused it.
 */
package com.renvozo.library.account.open.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import account.params.ActivityNameHolder;
import account.params.ActivitySubtitle;
import app.account.event.AccountEvent;

/**
 * Login results: the account event LiveData hands a login (0) or register (1) event to the
 * listener's callback for its id, and a listener added later does not get the earlier event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AccountEventLiveDataTest extends AppTestBase {

    @Test
    public void newEventsReachTheirCallbackAndEarlierOnesAreNotReplayed() {
        AccountEventLiveData liveData = new AccountEventLiveData();
        // A no-op observer keeps the LiveData active while the earlier event is set.
        liveData.observeForever(event -> { });
        ActivityNameHolder before = new ActivityNameHolder(null, "", "before", null);
        liveData.setValue(new AccountEvent(0, before));

        List<Object> logins = new ArrayList<>();
        List<Object> registers = new ArrayList<>();
        AccountEventListener listener = new AccountEventListener() {
            @Override
            public void onLoginSuccess(ActivityNameHolder loginSuccessEvent) {
                logins.add(loginSuccessEvent);
            }

            @Override
            public void onRegisterSuccess(ActivitySubtitle registerEvent) {
                registers.add(registerEvent);
            }
        };
        // A plain LiveData would hand its current value to a new observer at once, so the empty
        // list checks that the earlier event is withheld.
        liveData.observeForever(listener);
        assertTrue(logins.isEmpty());

        ActivityNameHolder login = new ActivityNameHolder(null, "", "login", null);
        liveData.setValue(new AccountEvent(0, login));
        ActivitySubtitle register = new ActivitySubtitle(null, "", "register", null);
        liveData.setValue(new AccountEvent(1, register));

        // Each list holds exactly its own event, so neither callback received the other type.
        assertEquals(Collections.singletonList(login), logins);
        assertEquals(Collections.singletonList(register), registers);
        liveData.removeObserver(listener);
    }

    @Test
    public void anEventIsNotHandedToObserversAddedAfterTheLastOneLeft() {
        AccountEventLiveData liveData = new AccountEventLiveData();
        Observer<AccountEvent> first = event -> { };
        liveData.observeForever(first);
        liveData.setValue(new AccountEvent(0, new ActivityNameHolder(null, "", "login", null)));
        // Removing the only observer leaves the LiveData with none before the next one is added.
        liveData.removeObserver(first);

        List<AccountEvent> later = new ArrayList<>();
        liveData.observeForever(later::add);
        // A null value handed to the late observer would still pass; only a non-null event fails
        // the test.
        assertFalse(later.stream().anyMatch(Objects::nonNull));
    }
}
