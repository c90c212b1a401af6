/*
 * An editing screen for a chat-style conversation: messages and dividers can be reordered by drag,
 * added, edited or deleted, avatars can be swapped for random ones, and the result is then handed
 * on for publishing. The conversation arrives through the launch intent and is stored on the view
 * model, and its messages list is the single list that the adapter shows and that every edit
 * changes. Add and edit dialogs report back through callbacks, and those callbacks write into that
 * list before the adapter is refreshed; uploads and file replacements go through the view model,
 * whose state is observed in initListener. The dragSortMode flag gates dragging, popups and
 * dialogs, and afterPublishedReedit limits which edits are allowed.
 */
package com.renvozo.manhattan.ui.xtool

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseMessageAdapter
import com.renvozo.manhattan.databinding.ActivityZitiaoEditBinding
import com.renvozo.manhattan.databinding.ViewBaseMessageContentBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import app.clipboard.ToastUtils
import app.download.permission.TransferManager
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoEditViewModel
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import java.io.File
import java.util.Collections
import kotlin.math.abs
import kotlin.math.sign
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import com.renvozo.groupdating.libcore.ext.clickWithTrigger
import org.koin.androidx.viewmodel.ext.android.viewModel
import razerdp.basepopup.BasePopupWindow

/**
 * The screen keeps session flags that are reported in analytics on save, and it wires the list
 * adapter, the drag helper, the tips banner and the bottom actions around one conversation held by
 * the view model.
 */
class ZitiaoEditActivity :
    BaseVMActivity<ActivityZitiaoEditBinding>(R.layout.activity_zitiao_edit) {
  private val viewModel: ZitiaoEditViewModel by viewModel()
  private val messageAdapter: ZitiaoEditMessageAdapter by lazy { ZitiaoEditMessageAdapter() }
  /**
   * This becomes true once the avatar toggle has been tapped at all, and it stays true even if the
   * toggle is later turned back. It is read only by saveAndPublish for the hide_head analytics
   * value.
   */
  private var hideHead = false
  /**
   * This is set when any message is deleted through the action popup and is never reset. It feeds
   * the is_deleted analytics value.
   */
  private var deleted = false
  /**
   * This is set only when a new divider is appended in refreshDivision. Editing an existing
   * divider leaves it unchanged.
   */
  private var separatorAdded = false

  /**
   * This holds the message last long-pressed in showActionPopup. A picker result with request code
   * 2000 replaces the file of this message, so it must be set before that result arrives.
   */
  private var selectedMessage: MessageBean? = null
  private var progressDialog: ProgressDialog? = null
  /**
   * This is read from the intent in initView. When it is true, the add buttons are hidden, the
   * conversation title cannot be edited, and messages of type 1 or 2 cannot be edited.
   */
  private var afterPublishedReedit = false

  /**
   * While this is true, rows can be dragged vertically, and showActionPopup, showSingleMakerDialog
   * and showMessageMaker all return without doing anything.
   */
  private var dragSortMode = false

  override fun initData() {
    // The cast assumes the launcher always puts a ConversationBean under this key, which start()
    // in the companion does.
    viewModel.conversation =
        intent.getSerializableExtra("intent_extra_conversation") as ConversationBean
    viewModel.screenShotUrls = intent.getStringArrayListExtra("intent_extra_screen_shot_url")
    // The original-screenshot button is shown only when at least one URL was passed in, because
    // start() leaves the extra out for a null or empty list.
    binding.tvViewOriginalPic.isVisible = !viewModel.screenShotUrls.isNullOrEmpty()
    viewModel.conversation?.let {
      messageAdapter.setConversation(it)
      // The adapter is given the conversation's own messages list, so the swaps in onMove and the
      // appends in the dialog callbacks change the same data the adapter shows.
      messageAdapter.setNewInstance(it.messages)
      refreshFooterState()

      viewModel.speakers = it.speakers
      // Each speaker is cloned into randomSpeakers, so the avatar toggle can switch
      // conversation.speakers between the two lists, and switching back returns the untouched
      // originals.
      viewModel.speakers?.forEach {
        viewModel.randomSpeakers.add(it.clone())
      }
      /**
      * 这里主动隐藏头像由用户点击，然后自动帮用户随机一个头像
      */
      viewModel.randomSpeaker()
      binding.viewMessageTitle.setConversation(
        it,
        showNameArrow = true,
        showOcrFromByUiFlag = true
      )
      // The avatar toggle is offered only when statisticsFlagFromLocal is false.
      binding.tvPrivacy.isVisible = !it.statisticsFlagFromLocal
    }

    if (intent.getBooleanExtra("intent_extra_show_message_maker", false)) {
      showMessageMaker(null)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // For request code 2000, only the first returned URI is used, and only when the permission
    // check passes and a message was selected earlier. If that URI cannot be turned into a File,
    // the method returns without changing anything.
    if (requestCode == 2000 &&
        resultCode == RESULT_OK) {
      val uris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")
      if (!uris.isNullOrEmpty() && PermissionChecker.isGranted()) {
        selectedMessage?.let { message ->
          val file: File = UriUtils.uri2File(uris[0]) ?: return
          viewModel.updateMessageFile(message, file.absolutePath)
        }
      }
    } else if (requestCode == 200 &&
        resultCode == RESULT_OK &&
        data != null) {
      // For request code 200, only the name and uiFlagShowSceneFrom are copied from the returned
      // conversation. Its messages and speakers are ignored, so the list being edited stays the
      // same object.
      viewModel.conversation?.let { conversation ->
        val newConversation =
            data.getSerializableExtra("intent_extra_conversation") as ConversationBean
        conversation.name = newConversation.name
        conversation.uiFlagShowSceneFrom = newConversation.uiFlagShowSceneFrom
        binding.viewMessageTitle.setConversation(
          conversation,
          showNameArrow = true,
          showOcrFromByUiFlag = true
        )
      }
    }
  }

  override fun initView() {
    setPadding(binding.rootLayout)
    afterPublishedReedit =
        intent.getBooleanExtra("intent_extra_is_after_published_reedit", false)
    binding.tvViewSort.isVisible = true
    binding.tvAddMessage.isVisible = !afterPublishedReedit
    binding.tvAddDivision.isVisible = !afterPublishedReedit
    messageAdapter.draggableModule.isDragEnabled = true
    // The custom callback allows dragging only while in sort mode and never allows swiping. It
    // records where a drag began and ended so that one analytics event is sent per drag that
    // actually moved a row.
    messageAdapter.draggableModule.itemTouchHelper =
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
          var startPosition: Int = -1
          var targetPosition: Int = -1
          var moved = false
          override fun getMovementFlags(
              recyclerView: RecyclerView,
              viewHolder: RecyclerView.ViewHolder
          ): Int {
            // The list is given a LinearLayoutManager below, so the else branch applies here:
            // vertical drag only, and only in sort mode. Returning 0 flags outside sort mode is
            // what turns dragging off.
            return if (recyclerView.layoutManager is GridLayoutManager) {
              val dragFlags = if (dragSortMode) ItemTouchHelper.UP or
                  ItemTouchHelper.DOWN or
                  ItemTouchHelper.RIGHT or
                  ItemTouchHelper.LEFT else 0
              val swipeFlags = 0
              makeMovementFlags(dragFlags, swipeFlags)
            } else {
              val dragFlags = if (dragSortMode) ItemTouchHelper.UP or
                  ItemTouchHelper.DOWN else 0
              val swipeFlags = 0
              makeMovementFlags(dragFlags, swipeFlags)
            }
          }

          override fun onMove(
              recyclerView: RecyclerView,
              viewHolder: RecyclerView.ViewHolder,
              target: RecyclerView.ViewHolder
          ): Boolean {
            val sourcePosition = viewHolder.adapterPosition
            val currentPosition = target.adapterPosition
            // The last adapter position holds the footer view added below. Refusing moves from or
            // onto it keeps the footer at the bottom, and it also keeps the swap indices inside
            // the messages list.
            if (sourcePosition == messageAdapter.itemCount - 1) {
              return false
            }
            if (currentPosition == messageAdapter.itemCount - 1) {
              return false
            }
            // The swap goes to the backing list first and the adapter is notified after. Each
            // onMove call swaps neighbours, so dragging a row from 0 to 3 runs three swaps: 0↔1,
            // 1↔2 and 2↔3.
            viewModel.conversation?.let { conversationBean ->
              Collections.swap(conversationBean.messages, sourcePosition, currentPosition)
              messageAdapter.notifyItemMoved(sourcePosition, currentPosition)
            }
            // Only the first move of a drag sets startPosition, while targetPosition follows every
            // move. Both stay -1 for a drag that never moved.
            if (!moved) {
              startPosition = sourcePosition
            }
            targetPosition = currentPosition
            moved = true
            return true
          }

          override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
          override fun interpolateOutOfBoundsScroll(
              recyclerView: RecyclerView,
              viewSize: Int,
              viewSizeOutOfBounds: Int,
              totalSize: Int,
              msSinceStartScroll: Long
          ): Int {
            // Only the sign of the overshoot is used. An overshoot of -40 or -400 both give -1, so
            // auto-scroll is a constant -5 px per frame, no matter how far or how long the row is
            // held past the edge.
            val direction =
                sign(viewSizeOutOfBounds.toFloat()).toInt()
            // 拖到边缘时按固定速度滚动
            return direction * 5
          }

          override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // When the drag ends, the positions and the moved flag are reset so the next drag
            // starts fresh. The event is sent only if onMove ran, so a long-press without movement
            // is not counted.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
              if (startPosition >= 0 && targetPosition >= 0) {
                startPosition = -1
                targetPosition = -1
                AnalyticsFacade.trackEvent("edit_page_click", EventSpec.Rule("btnname", "对话顺序调整"))
              }
              moved = false
            }
          }

          override fun onChildDraw(
              c: Canvas,
              recyclerView: RecyclerView,
              viewHolder: RecyclerView.ViewHolder,
              dX: Float,
              dY: Float,
              actionState: Int,
              isCurrentlyActive: Boolean
          ) {
            // 侧滑时随位移淡出
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
              // For example, a row 1000 px wide swiped by dX = -250 gets alpha 1 - 250/1000 =
              // 0.75. Swipe flags are always 0 here, so this branch is unreachable in practice.
              val alpha = 1 - abs(dX) / viewHolder.itemView.width
              viewHolder.itemView.alpha = alpha
              viewHolder.itemView.translationX = dX
            } else {
              super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
          }

          override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // 恢复item的透明度
            viewHolder.itemView.alpha = 1f
          }
        })
    // The footer is inflated without a parent, and it is hidden rather than removed when the list
    // is empty (see refreshFooterState).
    messageAdapter.addFooterView(
      LayoutInflater.from(this)
          .inflate(R.layout.view_zitiao_edit_footer, null))
    binding.recyclerview.layoutManager = LinearLayoutManager(this)
    binding.recyclerview.adapter = messageAdapter
    val tipsArray =
        try {
          // The text array comes from the application's resources. If it is missing, a one-element
          // fallback is used instead.
          Utils.getApp().resources.getStringArray(R.array.array_xtool_edit_tip)
        } catch (e: Resources.NotFoundException) {
          e.printStackTrace()
          arrayOf(R.array.array_xtool_edit_tip.toString())
        }
    if (tipsArray.isNullOrEmpty()) {
      binding.clEditTip.isVisible = false
    } else {
      // The saved index survives across launches, so each tip is shown once overall. For example,
      // with 3 tips and a saved index of 2, the last tip shows with the "not show again" label,
      // and one tap stores 3 and hides the banner from then on.
      var index = SPUtils.getInstance().getInt("sp_zitiao_xtool_edit_tip_index", 0)
      if (index >= tipsArray.size) {
        binding.clEditTip.isVisible = false
      } else {
        binding.clEditTip.isVisible = true
        binding.tvEditTipContent.text = tipsArray[index]
        if (index == tipsArray.size - 1) {
          binding.tvEditNext.setText(R.string.xtool_edit_tip_not_show_again)
        }
        binding.tvEditNext.setOnClickListener {
          // The index is saved before the check, so tapping on the last tip stores a value equal
          // to the tip count, and every later launch hides the banner at the check above.
          index++
          SPUtils.getInstance().put("sp_zitiao_xtool_edit_tip_index", index)
          if (index >= tipsArray.size) {
            binding.clEditTip.isVisible = false
          } else {
            binding.tvEditTipContent.text = tipsArray[index]
            if (index == tipsArray.size - 1) {
              binding.tvEditNext.setText(R.string.xtool_edit_tip_not_show_again)
            }
          }
        }
      }
    }
    ToastUtils.show(R.string.xtool_enter_edit_status)
    binding.viewMessageTitle.clickWithTrigger {
      if (!afterPublishedReedit) {
        viewModel.conversation?.let { conversation ->
          ZitiaoEditAttributeActivity.startForResult(this, conversation)
        }
      } else {
        ToastUtils.show(R.string.xtool_reedit_can_not_edit_tip)
      }
    }
    // This button has three roles: in sort mode it only leaves sort mode, with an empty
    // conversation it closes without publishing, and otherwise it publishes.
    binding.tvSave.clickWithTrigger {
      if (dragSortMode) {
        dragSortMode = !dragSortMode
        refreshDragSortHeader()
      } else {
        if (viewModel.conversation?.messages.isNullOrEmpty()) {
          finish()
        } else {
          saveAndPublish()
        }
      }
    }
    binding.tvViewSort.clickWithTrigger {
      dragSortMode = !dragSortMode
      refreshDragSortHeader()
    }
    binding.tvViewOriginalPic.clickWithTrigger {
      viewModel.screenShotUrls?.let {
        // This opens a viewer over all the screenshot URLs. onPause and onResume later pause and
        // resume TransferManager.videoView.
        TransferManager.show(this, supportFragmentManager, it, false)
      }
    }
    binding.tvPrivacy.clickWithTrigger { v ->
      AnalyticsFacade.trackEvent("edit_page_click", EventSpec.Rule("btnname", "隐藏头像"))
      // The selected state of the view is the only record of the toggle. Selected means random
      // avatars are used, and the label then offers to show the avatar again.
      v.isSelected = !v.isSelected
      val useRandom = v.isSelected
      viewModel.conversation?.let { conversation ->
        hideHead = true
        // Swapping the list reference is enough to change avatars, because notifyDataSetChanged
        // rebinds every row against conversation.speakers.
        conversation.speakers = if (useRandom) viewModel.randomSpeakers else viewModel.speakers
        conversation.statisticsFlagUseRandomAvatar = if (useRandom) 1 else 0
        binding.tvPrivacy.text =
            StringUtils.getString(
                if (useRandom) R.string.xtool_show_avatar else R.string.xtool_hide_avatar)
        binding.tvPrivacy.setCompoundDrawablesWithIntrinsicBounds(
          null,
          ResourceUtils.getDrawable(
              if (useRandom) R.drawable.ic_edit_bottom_public
              else R.drawable.ic_edit_bottom_privacy),
          null,
          null
        )
        messageAdapter.notifyDataSetChanged()
        refreshFooterState()
        if (useRandom) {
          // After switching to random avatars, a toast warns if any speaker has a non-null user.
          if (conversation.speakers?.any { it.user != null } == true) {
            ToastUtils.show(R.string.xtool_marked_user_cant_hide)
          }
        }
      }
    }
    binding.tvAddDivision.clickWithTrigger {
      AnalyticsFacade.trackEvent("edit_page_click", EventSpec.Rule("btnname", "分隔线"))
      showSingleMakerDialog(null)
    }
    binding.tvAddMessage.clickWithTrigger { showMessageMaker(null) }
  }

  /**
   * In sort mode the title is made invisible rather than gone, so the header keeps its height, and
   * the bottom action bar is removed. Leaving sort mode sets the save label again from whether the
   * list is empty.
   */
  private fun refreshDragSortHeader() {
    if (dragSortMode) {
      binding.viewMessageTitle.isInvisible = true
      binding.tvSave.text = StringUtils.getString(R.string.base_complete)
      binding.tvTitleDragToSort.isVisible = true
      binding.llBottomOperate.isGone = true
    } else {
      binding.viewMessageTitle.isInvisible = false
      binding.tvSave.text =
          StringUtils.getString(
              if (messageAdapter.data.isEmpty()) R.string.base_exit else R.string.base_complete)
      binding.tvTitleDragToSort.isGone = true
      binding.llBottomOperate.isVisible = true
    }
  }

  override fun initListener() {
    // Each emission can show the saving dialog, finish a save, and apply an updated message. The
    // footer and the save label are refreshed after each emission, including null states.
    viewModel.uiState.observe(this) {
      it?.let { state ->
        if (state.isSaving) {
          // The progress dialog is created on first use and then reused for every later save.
          if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog?.setMessage(StringUtils.getString(R.string.base_saving))
          }
          progressDialog?.show()
        }
        state.saveResult?.let { result ->
          if (!TextUtils.isEmpty(result.first)) {
            ToastUtils.showText(result.first)
          }
          progressDialog?.dismiss()
          // A save result that carries a message still flagged local has that message removed from
          // the list.
          result.second?.let { message ->
            if (message.flagLocal) {
              messageAdapter.remove(message)
            }
          }
        }
        state.updatedMessage?.let {
          // The success toast is skipped for messages still flagged local. The flag is then
          // cleared, so a later update of the same message does show the toast.
          if (!it.flagLocal) {
            ToastUtils.show(R.string.xtool_replace_success)
          }
          it.flagLocal = false
          messageAdapter.notifyDataSetChanged()
          progressDialog?.dismiss()
        }
      }
      refreshFooterState()
    }
  }

  private fun refreshFooterState() {
    // The footer is hidden rather than removed, so it keeps its slot at the last adapter position
    // that onMove relies on.
    messageAdapter.footerLayout?.isInvisible = messageAdapter.data.isEmpty()
    binding.tvSave.text =
        StringUtils.getString(if (messageAdapter.data.isEmpty()) R.string.base_exit else R.string.base_complete)
  }

  /**
   * The session flags are reported, the conversation is handed to the publish screen with the
   * reedit flag, and this screen then finishes in every case, even if there is no conversation.
   */
  private fun saveAndPublish() {
    AnalyticsFacade.trackEvent(
        "edit_page_save_click",
        EventSpec.Rule("hide_head", if (hideHead) "1" else "0"),
        EventSpec.Rule("is_deleted", if (deleted) "1" else "0"),
        EventSpec.Rule("add_separator", if (separatorAdded) "1" else "0"))
    viewModel.conversation?.let {
      ZitiaoPublishActivity.startWithConversation(
          this,
          it,
          afterPublishedReedit)
    }
    finish()
  }

  /**
   * Rows of view type 100 get a plain white background and open the single-text dialog. All other
   * rows are bound through the shared content binding, tinted by type, and wired by speaker side.
   */
  inner class ZitiaoEditMessageAdapter :
      BaseMessageAdapter() {
    override fun convert(holder: BaseViewHolder, message: MessageBean) {
      super.convert(holder, message)
      if (holder.itemViewType == 100) {
        val root = holder.getView<FrameLayout>(R.id.fl_message_root)
        val middleView = holder.getView<FrameLayout>(R.id.view_middle)
        root.setBackgroundResource(R.color.white100)
        // A tap on a type-100 row opens the same dialog that creates division messages, so the
        // existing message is edited in place.
        middleView.setOnClickListener { showSingleMakerDialog(message) }
        middleView.setOnLongClickListener {
          showActionPopup(message, null, null, true, holder.adapterPosition, middleView)
          true
        }
      } else {
        // The binding is looked up on the existing item view on each convert. If the layout has no
        // data binding, the row keeps the default behaviour from the base adapter.
        val binding: ViewBaseMessageContentBinding? = DataBindingUtil.bind(holder.itemView)
        if (binding != null) {
          binding.rightContainer.setBackgroundResource(R.color.black0)
          when (holder.itemViewType) {
            0 -> {
              binding.textMessageView.setBackgroundFilter(ColorUtils.getColor(R.color.basic_edit_text))
            }
            1 -> {
              binding.linkMessageView.setBackgroundFilter(ColorUtils.getColor(R.color.basic_edit_text))
            }
            3 -> {
              binding.voiceMessageView.setBackgroundFilter(ColorUtils.getColor(R.color.basic_edit_text))
            }
          }
          val conversationBean = viewModel.conversation
          if (conversationBean != null) {
            // getSpeakerByMessage may return null. A null speaker falls into the else branch and
            // anchors like a left-side bubble.
            val speakerBean = conversationBean.getSpeakerByMessage(message)
            // The click behaviour is the same on both sides. Only the popup anchoring differs:
            // speakers at the right position anchor like a right-side bubble, all others like a left-side
            // one.
            if (speakerBean?.position == SpeakerBean.SPEAKER_POSITION_RIGHT) {
              binding.leftContainer.setOnClickListener { showMessageMaker(message) }
              binding.leftContainer.setOnLongClickListener {
                // The adapter position is captured when the long-press happens. The delete action
                // in showActionPopup later removes the row at that same position.
                showActionPopup(message, null, true, null, holder.adapterPosition, binding.ivAvatar)
                true
              }
            } else {
              binding.leftContainer.setOnClickListener { showMessageMaker(message) }
              binding.leftContainer.setOnLongClickListener {
                showActionPopup(message, true, null, null, holder.adapterPosition, binding.ivAvatar)
                true
              }
            }
          }
        }
      }
    }
  }

  /**
   * Exactly one of isLeft, isRight or isMiddle is passed as true by each caller, and that choice
   * sets the gravity and horizontal offset of the edit/delete popup around the given anchor view.
   */
  private fun showActionPopup(
      m: MessageBean,
      isLeft: Boolean?,
      isRight: Boolean?,
      isMiddle: Boolean?,
      position: Int,
      view: View
  ) {
    if (dragSortMode) {
      return
    } else if (afterPublishedReedit && (m.type == 2 || m.type == 1)) {
      ToastUtils.show(R.string.xtool_unsupport_edit)
    } else {
      selectedMessage = m
      var offsetX: Int
      var gravity: Int
      var anchorGravity: Int
      // The defaults are checked in order and later flags win. For left, offset is +11 dp; right
      // overrides it to -11 dp; middle keeps the offset 0 set by the else branch, because isLeft
      // is null for middle rows.
      if (isLeft == true) {
        gravity = Gravity.LEFT
        anchorGravity = Gravity.TOP or Gravity.RIGHT
        offsetX = SizeUtils.dp2px(11f)
      } else {
        offsetX = 0
        gravity = Gravity.CENTER_HORIZONTAL
        anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
      }
      if (isRight == true) {
        gravity = Gravity.RIGHT
        anchorGravity = Gravity.TOP or Gravity.LEFT
        offsetX = SizeUtils.dp2px(-11f)
      }
      if (isMiddle == true) {
        gravity = Gravity.CENTER_HORIZONTAL
        anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
      }
      // Delete removes the row at the position captured at long-press time and marks the session
      // as having deletions. Edit sends dividers to the single-text dialog and all other messages
      // to the message maker.
      val onAction = { delete: Boolean ->
        if (delete) {
          deleted = true
          messageAdapter.removeAt(position)
          refreshFooterState()
        } else if (isMiddle == true) {
          showSingleMakerDialog(m)
        } else {
          showMessageMaker(m)
        }
      }
      ZitiaoEditActionSelectorPopup(this, m.type, afterPublishedReedit, gravity,
        object : ZitiaoEditActionSelectorPopup.ActionCallback {
          override fun onEditClick() = onAction(false)
          override fun onDeleteClick() = onAction(true)
        })
        .apply {
          setOffsetX(offsetX)
          setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, anchorGravity)
        }
        .showPopupWindow(view)
    }
  }

  /**
   * A new divider is appended to the end of the conversation. In both cases the adapter is reset
   * to the conversation list, so an edited divider's new body is shown as well.
   */
  private fun refreshDivision(message: MessageBean, isAdd: Boolean) {
    if (isAdd) {
      separatorAdded = true
      viewModel.conversation?.messages?.add(message)
    }
    messageAdapter.setNewInstance(viewModel.conversation?.messages)
    refreshFooterState()
  }

  private fun showSingleMakerDialog(existMessage: MessageBean?) {
    Log.d(className, "enterSingleMaker ${existMessage}")
    if (dragSortMode) {
      return
    }
    val dialog = ZitiaoEditMessageSingleMakerDialog(existMessage)
    // The dialog hands back the text only: a new divider is made here, an existing one takes it.
    dialog.listener = object : ZitiaoEditMessageSingleMakerDialog.TextCallback {
          override fun onTextConfirmed(text: String?) {
            // When editing, the existing message is changed in place, so the list needs no
            // insertion and refreshDivision only resets the adapter.
            val message = existMessage ?: MessageBean(type = MessageBean.MESSAGE_TYPE_DIVISION)
            message.body = text
            refreshDivision(message, existMessage == null)
          }
        }
    dialog.show(supportFragmentManager, null)
  }

  private fun showMessageMaker(existMessage: MessageBean?) {
    Log.d(className, "enterMessageMaker ${existMessage}")
    if (dragSortMode) {
      return
    }
    // Messages of type 1 or 2 never open the maker. They return silently, which differs from
    // showActionPopup, where a toast is shown.
    if (existMessage?.type == 2 || existMessage?.type == 1) {
      return
    }
    val dialog =
        ZitiaoEditMessageMakerDialog.newInstance(existMessage, afterPublishedReedit)
    dialog.setCallback(object : ZitiaoEditMessageMakerDialog.MessageCallback {

              // This is the shared path for every maker callback. An insert appends to the
              // conversation and scrolls to the new last row, while an edit has already changed
              // the message, so only a redisplay is needed.
              private fun handleMessage(insert: Boolean, message: MessageBean) {
                if (insert) {
                  Log.d(className, "handleMessage insert message:$message")
                  viewModel.conversation?.statisticsAddNewMessage = true
                  // The index is the current size, so this is an append. For example, with 4
                  // messages the new one goes to index 4, and the scroll then targets data.size -
                  // 1 = 4.
                  viewModel.conversation?.messages?.add(viewModel.conversation
                    ?.messages
                    ?.size
                    ?: 0, message)
                }
                messageAdapter.setNewInstance(viewModel.conversation?.messages)
                if (insert) {
                  (binding.recyclerview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(messageAdapter.data.size - 1, 0)
                }
                refreshFooterState()
              }

              override fun onMessageConfirmed(
                  insert: Boolean,
                  message: MessageBean
              ) {
                handleMessage(insert, message)
              }

              override fun onEmojiSelected(
                  insert: Boolean,
                  message: MessageBean,
                  emojiBean: EmojiBean
              ) {
                handleMessage(insert, message)
                // The message is inserted or redrawn first, and only then is its emoji picture
                // applied through the view model. The result then arrives through updatedMessage
                // in uiState.
                viewModel.updateMessageByEmoji(message, emojiBean.picUrl)
              }

              override fun onVoiceRecorded(
                  insert: Boolean,
                  message: MessageBean,
                  voicePath: String?,
                  voiceTime: Long?
              ) {
                handleMessage(insert, message)
                // The upload starts only when a recording path exists. Without one, the message is
                // still inserted but gets no voice content from here.
                if (voicePath != null) {
                  viewModel.uploadMessageByVoice(message, voicePath, voiceTime)
                }
              }

              override fun onFilePicked(insert: Boolean, message: MessageBean, path: String?) {
                handleMessage(insert, message)
                if (path != null) {
                  viewModel.updateMessageFile(message, path)
                }
              }

              override fun onDismissed() {
                // Closing the dialog without confirming still rebinds every row, in case the
                // dialog changed the message in place.
                messageAdapter.notifyDataSetChanged()
              }
            })
    dialog.show(supportFragmentManager, null)
  }

  override fun onBackPressed() {
    if (dragSortMode) {
      // Performing the sort button's click toggles dragSortMode off and restores the header, so
      // Back first leaves sort mode instead of leaving the screen.
      binding.tvViewSort.performClick()
    } else {
      AnalyticsFacade.trackEvent("edit_page_click", EventSpec.Rule("btnname", "返回"))
      // With no messages the screen closes without asking. Otherwise a dialog offers to save,
      // which publishes and finishes, or to keep editing, which does nothing.
      if (viewModel.conversation?.messages.isNullOrEmpty()) {
        finish()
      } else {
        GeneralOptionsCenterDialog.create(
            title = null,
            description = StringUtils.getString(R.string.xtool_edit_quit_tips),
            positiveListener = { saveAndPublish() },
            negativeListener = {},
            positiveText = StringUtils.getString(R.string.base_save),
            negativeText = StringUtils.getString(R.string.xtool_edit_continus)
        ).show(supportFragmentManager, null)
      }
    }
  }

  override fun onPause() {
    super.onPause()
    // Audio playback is paused here but is not resumed in onResume. Only the screenshot viewer's
    // video is resumed there.
    AudioPlayerManager.getInstance().pause()
    TransferManager.videoView?.pause()
  }

  override fun onResume() {
    super.onResume()
    TransferManager.videoView?.resume()
  }

  companion object Launcher {
    private val TAG = ZitiaoEditActivity::class.java.simpleName

    /**
     * The extra keys written here must match the keys read in initData and initView. The
     * screenshot extra is left out for a null or empty list, which hides the original-picture
     * button.
     */
    fun start(context: Context, conversation: ConversationBean, screenShotUrlList: List<String>?, afterPublishedReedit: Boolean, showMessageMaker: Boolean? = false) {
      val intent = Intent(context, ZitiaoEditActivity::class.java)
      intent.putExtra("intent_extra_conversation", conversation)
      intent.putExtra("intent_extra_is_after_published_reedit", afterPublishedReedit)
      intent.putExtra("intent_extra_show_message_maker", showMessageMaker)
      if (!screenShotUrlList.isNullOrEmpty()) {
        intent.putStringArrayListExtra("intent_extra_screen_shot_url", screenShotUrlList as ArrayList<String>)
      }
      context.startActivity(intent)
    }
  }
}
