package app.account.ui.observers;

import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 adapter that runs startQuickLogin on its fragment. It returns Unit.INSTANCE
 * because a Kotlin no-result function must still yield Unit when written in Java.
 */
public final class QuickLoginRefreshAction implements Function0 {

    public final QuickLoginFragment fragment;

    public QuickLoginRefreshAction(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.startQuickLogin();
        return Unit.INSTANCE;
    }
}
