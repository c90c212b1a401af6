package app.account.ui.observers;

import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment;

public final class QuickLoginRefreshAction implements n.t.a.a {

    public final QuickLoginFragment fragment;

    public QuickLoginRefreshAction(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Each invocation restarts quick login on the fragment.
        fragment.startQuickLogin();
        return n.n_2.a;
    }
}
