/*
 * Handles the four buttons of the phone-already-bound dialog, choosing the action by the id that
 * BindPhonePresenter gave each button: ids 0 and 1 belong to the ignore-and-bind layout, 2 and 3
 * to the plain layout. Every branch first reports its own click statistic. Ids 1 and 3 close the
 * dialog and restart binding through PhoneBindChecker. Id 0 hands the number to the presenter's
 * assocPhoneFlow, and id 2 moves the user away from the current account. Any other id does
 * nothing.
 */
package account.bindphone.ui

import org.greenrobot.eventbus.EventBus

import android.view.View
import account.network.StatisticsUtil
import app.account.event.AccountSdkFacade
import app.account.event.AccountEvent
import app.account.login.stub.EmptyHolderOne
import app.account.login.stub.EmptyHolderTwo
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenSmsActivity
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.login.LoginSession

/**
 * 绑定确定，取消按钮的监听
 */
class BindPhoneDialogClickListener(
    private val id: Int,
    private val presenter: BindPhonePresenter,
    private val params: Map<String, String>,
    private val bindData: AccountSdkBindDataBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            // Leaves the dialog open, because checkPhone reports back to the presenter, whose
            // onResult dismisses it and restarts binding on result 201.
            0 -> {
                StatisticsUtil.reportAd(presenter.sceneType, "13", "2", "C13A1L3S2")
                presenter.assocPhoneFlow.checkPhone(
                    bindData,
                    false,
                    params, presenter
                )
            }
            1 -> {
                StatisticsUtil.reportAd(presenter.sceneType, "13", "2", "C13A1L3S1")
                presenter.bindDialog?.dismiss()
                PhoneBindChecker.start(
                    presenter.activity,
                    presenter.sceneType,
                    presenter.bindUIMode,
                    bindData
                )
            }
            2 -> {
                StatisticsUtil.reportAd(presenter.sceneType, "13", "2", "C13A2L2S1")
                presenter.bindDialog?.dismiss()
                // With no login data, the current login state is cleared and EmptyHolderOne is
                // posted; otherwise an SMS login screen is opened instead.
                if (bindData.loginData.isNullOrEmpty()) {
                    AccountSdkFacade.clearLoginState(1, presenter.sceneType, null)
                    EventBus.getDefault().post(EmptyHolderOne())
                } else {
                    AccountSdkFacade.accountEventLiveData.value = AccountEvent(7, false)
                    // Full-screen scenes open the full-screen SMS login activity, and every other
                    // scene type gets the half-screen one.
                    if (SceneType.FULL_SCREEN == presenter.sceneType) {
                        AccountSdkLoginSmsActivity.start(
                            presenter.activity,
                            LoginSession(LoginBuilder(UI.FULL_SCREEN))
                        )
                    } else {
                        AccountSdkLoginScreenSmsActivity.start(
                            presenter.activity,
                            LoginSession(LoginBuilder(UI.HALF_SCREEN))
                        )
                    }

                    // EmptyHolderTwo is posted only after the login activity has been started.
                    EventBus.getDefault().post(EmptyHolderTwo())
                }
            }
            3 -> {
                StatisticsUtil.reportAd(presenter.sceneType, "13", "2", "C13A2L2S2")
                presenter.bindDialog?.dismiss()
                PhoneBindChecker.start(
                    presenter.activity,
                    presenter.sceneType,
                    presenter.bindUIMode,
                    bindData
                )
            }
        }
    }
}
