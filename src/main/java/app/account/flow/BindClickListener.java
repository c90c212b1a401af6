/*
 * Click handler that, on each click, reports a statistics event for its scene and then asks
 * PhoneAccountActions to associate a phone with the account. It forwards the values fixed at
 * construction. Every field is final and set once in the constructor, so each click sends the same
 * request.
 */
package app.account.flow;

import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

public final class BindClickListener implements View.OnClickListener {

    public final SceneType sceneType;
    public final BaseAccountSdkActivity activity;
    public final AccountSdkBindDataBean bindData;
    public final String loginName;
    public final String loginToken;
    public final String areaCode;
    public final PhoneAccountActions.RegisterCallback callback;

    public BindClickListener(SceneType sceneType, BaseAccountSdkActivity activity,
                      AccountSdkBindDataBean bindData, String loginName, String loginToken,
                      String areaCode, PhoneAccountActions.RegisterCallback callback) {
        this.sceneType = sceneType;
        this.activity = activity;
        this.bindData = bindData;
        this.loginName = loginName;
        this.loginToken = loginToken;
        this.areaCode = areaCode;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        SceneType sceneType = this.sceneType;
        BaseAccountSdkActivity activity = this.activity;
        AccountSdkBindDataBean bindData = this.bindData;
        String loginName = this.loginName;
        String loginToken = this.loginToken;
        String areaCode = this.areaCode;
        PhoneAccountActions.RegisterCallback callback = this.callback;
        StatisticsUtil.reportAd(sceneType, "12", "2", "C12A1L4S2");
        // The three strings go to requestAssocPhone by position, with false in the flag slot;
        // DialogActionCallback calls the same method with true after its confirm button.
        PhoneAccountActions.requestAssocPhone(activity, bindData,
                loginName, loginToken, areaCode, false, callback);
    }
}
