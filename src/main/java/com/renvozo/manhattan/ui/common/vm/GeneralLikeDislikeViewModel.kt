/*
 * Toggles a user's like or dislike on a conversation and keeps the local conversation object and
 * listeners in step with the server. Before liking, a cached remote-config toggle can require a
 * logged-in account to have a phone number in its account JSON. Both actions then go through
 * ConfigConstants.checkLogin. Its isLogined callback sends the repository request on the IO
 * dispatcher, then switches to Main. There it adjusts the bean's counts, posts an
 * EventConversationLike and reports analytics, or toasts the error message on failure.
 */
package com.renvozo.manhattan.ui.common.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventConversationLike
import com.renvozo.manhattan.model.repository.ZitiaoRepository
import app.account.event.AccountSdkFacade
import app.account.flow.AccountLoginHelper
import com.renvozo.manhattan.libcore.base.Analytics
import app.clipboard.ToastUtils
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.utils.AccountHelper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils as TextUtils2
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repository is injected, and requests are launched in viewModelScope, so work still pending
 * is tied to this ViewModel's lifetime.
 */
class GeneralLikeDislikeViewModel constructor(
    private val repository: ZitiaoRepository
) : BaseViewModel() {

    /**
     * isLike is the current state and !isLike the requested one. With isLike=false the request
     * sends true, the like count is updated with true, the event carries liked=true and analytics
     * gets operation "1". With isLike=true the like is withdrawn and operation "3" is reported.
     * The return value is false only when the phone-binding gate blocks the action.
     */
    fun like(
        context: Context,
        isDislike: Boolean,
        isLike: Boolean,
        conversation: ConversationBean,
        teemoFromBean: TeemoFromBean? = null,
        scene: String? = null,
        positionId: String? = null
    ): Boolean {
        // Online toggle is read from preferences once and cached
        if (ConfigConstants.likeActionNeedBindPhone == null) {
            // The preference is read only while the cached value is null; when the key is missing
            // the default "1" turns the gate on.
            ConfigConstants.likeActionNeedBindPhone = SPUtils.getInstance()
                .getString("online_config_toggle_likeactionneedbindphone", "1")
        }
        // Only the values "1" and "true" enable the phone check; any other value goes straight to
        // the login check.
        if (ConfigConstants.likeActionNeedBindPhone.equals("1") ||
            ConfigConstants.likeActionNeedBindPhone.equals("true")
        ) {
            // A logged-in user without a bound phone number may not like
            if (AccountHelper.isLogin()) {
                val connectBean = AccountLoginHelper.getLoginConnectBean(AccountSdkFacade.getClientId())
                var phone = ""
                // An invalid connect bean yields an empty string, which leaves phone empty and
                // blocks the like below.
                val userEx = if (AccountLoginHelper.isBeanValid(connectBean)) connectBean.user_ex else ""
                // The raw account JSON is logged only when the account SDK's debug level is not
                // NONE.
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("getUserBindPhone() userInfo: " + userEx)
                }
                // An empty userEx skips parsing entirely, so phone stays empty.
                if (!TextUtils.isEmpty(userEx)) {
                    try {
                        // Malformed JSON is caught and only printed, so phone stays empty and the
                        // like is refused.
                        val userInfo = JSONObject(userEx)
                        if (!TextUtils.isEmpty(userInfo.optString("phone"))) {
                            phone = userInfo.optString("phone")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Only logged-in users reach this check; logged-out users fall through to
                // checkLogin.
                if (TextUtils2.isEmpty(phone)) return false
            }
        }
        ConfigConstants.checkLogin(context, object : ConfigConstants.LoginCallback() {
            override fun isLogined() {
                val loginUser = UserManager.currentUser()
                if (loginUser != null) {
                    // The network request runs on IO; conversation.publisher must be non-null
                    // here, or the !! access throws inside the coroutine.
                    viewModelScope.launch(Dispatchers.IO) {
                        when (val result = repository.requestLikeConversation(
                            conversation.publisher!!.uid,
                            conversation.id,
                            isDislike,
                            loginUser.gender,
                            !isLike
                        )) {
                            is CommonResult.Success -> {
                                // Mutating the bean and posting the event happen on Main after the
                                // request returns.
                                withContext(Dispatchers.Main) {
                                    // When the conversation was disliked, the dislike is cleared
                                    // first, matching disliked=false in the event below.
                                    if (isDislike) {
                                        conversation.updateDislikeCount(false)
                                    }
                                    conversation.updateLikeCount(!isLike)

                                    // The event carries counts read back after both updates, so
                                    // subscribers get the final numbers rather than deltas.
                                    EventBus.getDefault().post(
                                        EventConversationLike(
                                            conversationId = conversation.id,
                                            liked = !isLike,
                                            disliked = false,
                                            likeCount = conversation.getLikeCount(),
                                            dislikeCount = conversation.getDisLikeCount()
                                        )
                                    )
                                    // Analytics is sent only when both the source bean and the
                                    // scene were supplied; like() defaults them to null.
                                    if (teemoFromBean != null && scene != null) {
                                        Analytics.reportLikeAction(
                                            type = "1",
                                            questionId = conversation.id.toString(),
                                            operation = if (!isLike) "1" else "3",
                                            fromCenter = teemoFromBean.from,
                                            fromDetail = teemoFromBean.fromId,
                                            k2Str = conversation.k2Str,
                                            positionId = positionId,
                                            scene = scene,
                                            userId = conversation.publisher?.uid.toString()
                                        )
                                    }
                                }
                            }
                            is CommonResult.Error -> {
                                withContext(Dispatchers.Main) {
                                    // An exception without a message ends the block silently, with
                                    // no toast.
                                    val exceptionMessage = result.exception.message
                                            ?: return@withContext
                                    ToastUtils.show(exceptionMessage)
                                }
                            }
                        }
                    }
                }
            }
        })
        // Returning true means only that the phone gate passed; the login check and the request
        // have not completed, and their outcome is not reflected here.
        return true
    }

    /**
     * Mirrors like() for dislikes but has no phone-binding gate and no return value. The source
     * bean and scene are required, so analytics is always reported on success: operation "2" when
     * adding a dislike (isDislike=false) and "4" when removing one.
     */
    fun disLike(
        context: Context,
        isLike: Boolean,
        isDislike: Boolean,
        conversation: ConversationBean,
        teemoFromBean: TeemoFromBean,
        scene: String,
        positionId: String? = null
    ) {
        ConfigConstants.checkLogin(context, object : ConfigConstants.LoginCallback() {
            override fun isLogined() {
                val loginUser = UserManager.currentUser()
                if (loginUser != null) {
                    viewModelScope.launch(Dispatchers.IO) {
                        // The argument order matches requestLikeConversation, with the current
                        // like state third and the requested dislike state last.
                        when (val result = repository.requestDislikeConversation(
                            conversation.publisher!!.uid,
                            conversation.id,
                            isLike,
                            loginUser.gender,
                            !isDislike
                        )) {
                            is CommonResult.Success -> {
                                withContext(Dispatchers.Main) {
                                    // An existing like is cleared first, since the event reports
                                    // liked=false alongside the new dislike state.
                                    if (isLike) {
                                        conversation.updateLikeCount(false)
                                    }
                                    conversation.updateDislikeCount(!isDislike)

                                    EventBus.getDefault().post(
                                        EventConversationLike(
                                            conversationId = conversation.id,
                                            liked = false,
                                            disliked = !isDislike,
                                            likeCount = conversation.getLikeCount(),
                                            dislikeCount = conversation.getDisLikeCount()
                                        )
                                    )
                                    Analytics.reportLikeAction(
                                        type = "1",
                                        questionId = conversation.id.toString(),
                                        operation = if (!isDislike) "2" else "4",
                                        fromCenter = teemoFromBean.from,
                                        fromDetail = teemoFromBean.fromId,
                                        k2Str = conversation.k2Str,
                                        positionId = positionId,
                                        scene = scene,
                                        userId = conversation.publisher?.uid.toString()
                                    )
                                }
                            }
                            is CommonResult.Error -> {
                                // Same error handling as in like(): the exception's message is
                                // toasted on Main, and nothing is shown when it is null.
                                withContext(Dispatchers.Main) {
                                    val exceptionMessage = result.exception.message
                                            ?: return@withContext
                                    ToastUtils.show(exceptionMessage)
                                }
                            }
                        }
                    }
                }
            }
        })
    }
}
