/*
 * Holds the texts, link, scene type and agree action for an agreement prompt. updateOnAgreeClick
 * replaces the agree action and posts true to agreeEnabledLiveData, so observers get it on the
 * main thread.
 */
package com.renvozo.library.account.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvozo.library.account.common.enums.SceneType

class AccountSdkRuleViewModel : ViewModel() {

    // 标题
    var ruleTitle: String? = null

    // 协议主要信息描述
    var ruleContent: String? = null

    // 同意按钮文案
    var agreeText: String? = null

    // 不同意按钮文案
    var disagreeText: String? = null

    // 链接
    var ruleLink: String? = null

    var sceneType: SceneType = SceneType.FULL_SCREEN

    // 同意按钮的点击行为
    var onAgreeClick: () -> Unit = {}

    /**
     * A plain flag separate from agreeEnabledLiveData; updateOnAgreeClick does not change it.
     */
    var agreeEnabled: Boolean = true

    var agreeEnabledLiveData = MutableLiveData<Boolean>()

    fun updateOnAgreeClick(block: () -> Unit) {
        onAgreeClick = block
        agreeEnabledLiveData.postValue(true)
    }

}
