/*
 * Handles the agree button on the privacy-guide screen. One click stores consent in shared
 * preferences, then turns on every privacy flag of the analytics agent when the agent reports that
 * ability. Next it refreshes the gid and forces an A/B code request over a local broadcast. Last,
 * it finishes the screen with RESULT_OK. Because of this order, preferences and analytics already
 * reflect consent before the launching screen reads the result.
 */
package app.ui.permission;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvozo.groupdating.ui.splash.UserAllowLawActivity;

import app.download.permission.PrivacyPolicy;
import app.analytics.AnalyticsFacade;
import app.analytics.BaseAgent;
import app.context.TeemoContext;
import app.gid.GidHelper;

import com.blankj.utilcode.util.SPUtils;

import java.util.Arrays;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class LawAgreeListener implements View.OnClickListener {

    /**
     * The screen that this click records consent for and then finishes.
     */
    public final UserAllowLawActivity activity;

    public LawAgreeListener(UserAllowLawActivity userAllowLawActivity) {
        this.activity = userAllowLawActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UserAllowLawActivity userAllowLawActivity = activity;
        UserAllowLawActivity.Companion companion = UserAllowLawActivity.Companion;
        Intrinsics.checkNotNullParameter(userAllowLawActivity, "this$0");
        Objects.requireNonNull(PrivacyPolicy.INSTANCE);
        // Store the consent and commit it right away
        SPUtils.getInstance().put("sp_user_law_allowed", true, true);
        // Only an agent that passes this capability check has its flags set, and Arrays.fill marks
        // each slot of privacyFlags as granted.
        if (AnalyticsFacade.checkAgent("setAllPrivacyControlls")) {
            BaseAgent baseAgent = (BaseAgent) AnalyticsFacade.getAgent();
            Arrays.fill(baseAgent.controller.privacyFlags, true);
        }
        TeemoContext instance = TeemoContext.getInstance();
        // With no TeemoContext instance, the gid refresh and the A/B request are skipped, but
        // consent is still stored and the screen still closes.
        if (instance != null) {
            GidHelper.refresh(instance);
            Intent intent = new Intent("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE");
            intent.putExtra("REQUEST_PARAM_FORCE", true);
            LocalBroadcastManager.getInstance(instance.appContext).sendBroadcast(intent);
        }
        // The launching screen reads RESULT_OK as consent given.
        userAllowLawActivity.setResult(Activity.RESULT_OK);
        userAllowLawActivity.finish();
    }
}
