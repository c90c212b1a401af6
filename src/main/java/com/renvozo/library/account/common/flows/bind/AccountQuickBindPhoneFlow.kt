package com.renvozo.library.account.common.flows.bind

import account.bindphone.ui.BindPhoneCallback
import account.bindphone.ui.PhoneBindChecker
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType

/**
 * One-click bind: the phone check of PhoneBindChecker, reporting to bindHandler, which the bind
 * screens also use for their button clicks.
 */
class AccountQuickBindPhoneFlow<T : BindPhoneCallback>(
    activity: BaseAccountSdkActivity,
    sceneType: SceneType,
    bindUIMode: BindUIMode,
    val bindHandler: T
) : PhoneBindChecker(activity, sceneType, bindUIMode, bindHandler)
