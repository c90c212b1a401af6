/*
 * Loads the data for a user's profile screen: three cursor-paginated conversation lists (works,
 * likes, marks), the signed-in user's own record, and deletion of a conversation. Each list loader
 * fetches on the IO dispatcher into a fresh PageState, saves the returned cursor, then switches to
 * Main to publish the state. A refresh clears that list's cursor first, while a load-more call
 * reuses the saved cursor. Calls made with needUpdateCounter share one counter, and countUpdated
 * is set after every fourth such completion.
 */
package com.renvozo.manhattan.ui.user.vm

import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.repository.UserRepository
import com.renvozo.manhattan.model.repository.ZitiaoRepository
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.clipboard.ToastUtils
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.StringUtils
import java.util.ArrayList

class ProfileViewModel(
    private val zitiaoRepository: ZitiaoRepository, private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Each emission is a new PageState that describes only the latest page, never the whole
     * accumulated list.
     */
    val worksState: MutableLiveData<BaseViewModel.PageState<ConversationBean>> = MutableLiveData()
    val likesState: MutableLiveData<BaseViewModel.PageState<ConversationBean>> = MutableLiveData()
    val marksState: MutableLiveData<BaseViewModel.PageState<ConversationBean>> = MutableLiveData()

    // 作品、赞过、被标记
    val countLabels = MutableLiveData<List<String>>()
    /**
     * Also read through getUser; requestUserSelf sets it on Main only after a successful fetch.
     */
    @JvmField
    val user = MutableLiveData<UserBean>()
    /**
     * Emits true once per full round of four counted completions; it is never set back to false
     * here.
     */
    val countUpdated = MutableLiveData<Boolean>()

    /**
     * A null cursor requests the first page. On success it is replaced by the response's
     * nextCursor, and on error it is left unchanged, so a repeated load-more asks for the same
     * page.
     */
    private var worksCursor: String? = null
    private var likesCursor: String? = null
    private var marksCursor: String? = null

    /**
     * Only read and written inside Main-dispatcher blocks, so counted completions are tallied one
     * at a time.
     */
    private var requestCounter = 0

    /**
     * The loading order is: reset the cursor on refresh, fetch 20 items, classify the result into
     * uiStatus, then publish on Main.
     */
    fun getWorksList(userId: Long, isRefresh: Boolean, needUpdateCounter: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val uiStatus = BaseViewModel.PageState<ConversationBean>()
            if (isRefresh) {
                worksCursor = null
            }
            // The works repository receives the cursor as-is, possibly null. The likes and marks
            // loaders pass an empty string instead.
            val result =
                zitiaoRepository.requestUserTimeline(userId, worksCursor, 20)
            if (result is CommonResult.Success) {
                // An empty page sets hasMore when refreshing and isRefresh when loading more.
                if (result.data.items.isNullOrEmpty()) {
                    if (isRefresh) {
                        uiStatus.hasMore = true
                    } else {
                        uiStatus.isRefresh = true
                    }
                } else {
                    // A refresh fills items, while a load-more fills extraItems, which keeps the
                    // two page kinds distinguishable for the observer.
                    if (isRefresh) {
                        uiStatus.items = result.data.items
                    } else {
                        uiStatus.extraItems = result.data.items
                    }
                    // The end-of-list flag reuses isRefresh, the same flag that an empty load-more
                    // page sets.
                    if (result.data.isListEnd) {
                        uiStatus.isRefresh = true
                    }
                }
                // The cursor is advanced even when the page came back empty.
                worksCursor = result.data.nextCursor
            }
            // A refresh failure goes to errorMsg and a load-more failure goes to message, each
            // holding the exception text.
            if (result is CommonResult.Error) {
                if (isRefresh) {
                    uiStatus.errorMsg = result.exception.message
                } else {
                    uiStatus.message = result.exception.message
                }
            }
            withContext(Dispatchers.Main) {
                // Only refreshes are counted, on success and on error alike. Load-more calls never
                // touch the counter.
                if (isRefresh) {
                    if (needUpdateCounter) bumpRefreshCounter()
                }
                worksState.value = uiStatus
            }
        }
    }

    /**
     * Follows the same flow as getWorksList but reads the likes endpoint and cursor.
     */
    fun getLikesList(userId: Long, isRefresh: Boolean, needUpdateCounter: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val uiStatus = BaseViewModel.PageState<ConversationBean>()
            if (isRefresh) {
                likesCursor = null
            }
            val result =
                userRepository.requestUserLikes(userId, 20, likesCursor ?: "")
            if (result is CommonResult.Success) {
                if (result.data.items.isNullOrEmpty()) {
                    if (isRefresh) {
                        uiStatus.hasMore = true
                    } else {
                        uiStatus.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uiStatus.items = result.data.items
                    } else {
                        uiStatus.extraItems = result.data.items
                    }
                    if (result.data.isListEnd) {
                        uiStatus.isRefresh = true
                    }
                }
                likesCursor = result.data.nextCursor
            }
            if (result is CommonResult.Error) {
                if (isRefresh) {
                    uiStatus.errorMsg = result.exception.message
                } else {
                    uiStatus.message = result.exception.message
                }
            }
            withContext(Dispatchers.Main) {
                if (isRefresh) {
                    if (needUpdateCounter) bumpRefreshCounter()
                }
                likesState.value = uiStatus
            }
        }
    }

    /**
     * Follows the same flow as getWorksList but reads the marks endpoint and cursor.
     */
    fun getMarksList(userId: Long, isRefresh: Boolean, needUpdateCounter: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val uiStatus = BaseViewModel.PageState<ConversationBean>()
            if (isRefresh) {
                marksCursor = null
            }
            val result =
                userRepository.requestUserMarks(userId, 20, marksCursor ?: "")
            if (result is CommonResult.Success) {
                if (result.data.items.isNullOrEmpty()) {
                    if (isRefresh) {
                        uiStatus.hasMore = true
                    } else {
                        uiStatus.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uiStatus.items = result.data.items
                    } else {
                        uiStatus.extraItems = result.data.items
                    }
                    if (result.data.isListEnd) {
                        uiStatus.isRefresh = true
                    }
                }
                marksCursor = result.data.nextCursor
            }
            if (result is CommonResult.Error) {
                if (isRefresh) {
                    uiStatus.errorMsg = result.exception.message
                } else {
                    uiStatus.message = result.exception.message
                }
            }
            withContext(Dispatchers.Main) {
                if (isRefresh) {
                    if (needUpdateCounter) bumpRefreshCounter()
                }
                marksState.value = uiStatus
            }
        }
    }

    fun getUser(): UserBean? {
        return user.value
    }

    /**
     * With no token the method returns before launching anything, so it does not bump the counter
     * and a round then needs another counted call to reach four.
     */
    fun requestUserSelf(fromLogin: Boolean, needUpdateCounter: Boolean) {
        if (StringUtils.isEmpty(UserManager.token)) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val selfResult = userRepository.userSelf()
            withContext(Dispatchers.Main) {
                if (selfResult is CommonResult.Success) {
                    val user = selfResult.data
                    this@ProfileViewModel.user.value = user
                    // The marks count is always passed as 0, so the third label shows its plain,
                    // number-free text after this call.
                    this@ProfileViewModel.updateCountLabels(
                        user.feedCount.toInt(), user.likeCount.toInt(), 0
                    )
                    // The user is stored in UserManager and then broadcast, so subscribers to
                    // EventAccountUserRefresh can read the already-updated manager.
                    UserManager.setUser(user)
                    EventBus.getDefault().post(EventAccountUserRefresh(user))
                    // The same event name is logged with type "1" on success and type "2" on
                    // failure, and only for logins.
                    if (fromLogin) {
                        AnalyticsFacade.trackEvent("login_success", EventSpec.Rule("type", "1"))
                    }
                } else if (selfResult is CommonResult.Error) {
                    ToastUtils.show(selfResult.exception.message)
                    if (fromLogin) {
                        AnalyticsFacade.trackEvent("login_success", EventSpec.Rule("type", "2"))
                    }
                }
                // The counter is bumped for either outcome, placed outside the success/error
                // branches.
                if (needUpdateCounter) bumpRefreshCounter()
            }
        }
    }

    /**
     * Must run on the main thread because it sets LiveData.value directly. For example, (0, 5, 0)
     * yields the plain works label, the like label formatted with 5, and the plain marked label.
     * Any value of 0 or below selects the plain label.
     */
    fun updateCountLabels(worksNum: Int, likesNum: Int, marksNum: Int) {
        val labelList = ArrayList<String>()
        if (worksNum <= 0) {
            labelList.add(StringUtils.getString(R.string.profile_work))
        } else {
            labelList.add(StringUtils.getString(R.string.profile_work_count, worksNum))
        }
        if (likesNum <= 0) {
            labelList.add(StringUtils.getString(R.string.profile_like))
        } else {
            labelList.add(StringUtils.getString(R.string.profile_like_count, likesNum))
        }
        if (marksNum <= 0) {
            labelList.add(StringUtils.getString(R.string.profile_be_marked))
        } else {
            labelList.add(StringUtils.getString(R.string.profile_be_marked_count, marksNum))
        }
        countLabels.value = labelList
    }

    /**
     * With four counted calls in a round, say three list refreshes and one self fetch, the fourth
     * call brings the counter to 4, which fires countUpdated and resets the counter to 0. The
     * order of the calls does not matter.
     */
    private fun bumpRefreshCounter() {
        requestCounter += 1
        if (requestCounter >= 4) {
            countUpdated.value = true
            requestCounter = 0
        }
    }

    /**
     * On success, removal is announced through EventBus rather than by editing any of the list
     * states here. On failure, only a toast is shown.
     */
    fun deleteZitiao(conversationId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = zitiaoRepository.requestDeleteZitiao(conversationId)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    EventBus.getDefault().post(EventConversationDelete(conversationId))
                    AnalyticsFacade.trackEvent("delete_conversation", EventSpec.Rule("conversation_id", conversationId.toString()))
                } else if (result is CommonResult.Error) {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    companion object
}
