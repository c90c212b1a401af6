/*
 * Click handler on the login-history screen that removes the displayed history entry and closes or
 * backs out of the fragment. When the host activity reports that login is still required, it also
 * starts a new half-screen login.
 */
package app.account.ui.observers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.activity.screen.fragment.LoginHistoryFragment;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.LoginSession;

import account.login.LoginRouter;
import account.network.StatisticsUtil;
import app.account.flow.LoginHistoryStore;

/**
 * 登录按钮点击事件
 */
public class LoginHistoryLoginListener implements View.OnClickListener {

    public final LoginHistoryFragment fragment;

    public LoginHistoryLoginListener(LoginHistoryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN,
                "6", "2", "C6A2L1S3");
        // 删除该用户
        LoginHistoryStore.removeUserHistory(fragment.userHistory);

        // The removal happens before this point, so the entry is deleted even when the fragment is
        // already detached and nothing else runs.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        boolean hasFragment = false;
        // Only a LoginFlowHost activity can ask for a follow-up login; any other activity leaves
        // hasFragment false, so the screen just closes.
        if (activity instanceof LoginFlowHost) {
            // Queried before closeOrNavigateBack, so the host is asked while the fragment is still
            // in place.
            hasFragment = ((LoginFlowHost) activity).isLoginRequired(fragment);
        }
        fragment.closeOrNavigateBack();
        if (hasFragment) {
            // Uses a fresh half-screen LoginBuilder rather than any earlier session, and the
            // activity captured earlier rather than a fresh getActivity() call.
            LoginRouter.startLogin(activity, new LoginSession(new LoginBuilder(UI.HALF_SCREEN)), fragment, false);
        }
    }
}
