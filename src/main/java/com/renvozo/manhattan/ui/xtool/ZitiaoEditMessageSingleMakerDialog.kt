/*
 * Shows a full-screen, transparent dialog with a text field for a split line or a system message,
 * and hands the typed text to listener when the user saves. The title and hint come from the
 * passed message: no message means adding a split line, while a system message and any other
 * message each get their own edit labels. The keyboard opens once the view is laid out. A listener
 * on the host activity's window, registered in onStart and removed in onStop, closes the dialog
 * when the keyboard goes away.
 */
package com.renvozo.manhattan.ui.xtool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogZitiaoEditMessageSingleMakerBinding
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.widget.dialog.base.BaseDialogFragment
import app.statusbar.StatusBarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener as KeyboardVisibilityListener
import com.blankj.utilcode.util.StringUtils

class ZitiaoEditMessageSingleMakerDialog(
    private var message: MessageBean? = null
) : BaseDialogFragment<DialogZitiaoEditMessageSingleMakerBinding>(
    layoutId = R.layout.dialog_zitiao_edit_message_single_maker
) {

    interface TextCallback {
        fun onTextConfirmed(text: String?)
    }

    companion object

    /**
     * When null, saving only closes the dialog and the text is dropped.
     */
    var listener: TextCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.InputDialog)
    }

    override fun onStart() {
        super.onStart()
        val bar = dialog?.window
        if (bar != null) {
            // 设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setTranslucentStatusBar(bar, 0f)
            } else {
                StatusBarUtils.setTranslucentStatusBar(bar, 0.2f)
            }
            StatusBarUtils.setLightStatusBar(bar)
            // The window fills the screen with a transparent background and no dimming, so only
            // the layout's own views cover the activity.
            val attr = bar.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT
            bar.attributes = attr
            val drawable = ColorDrawable(Color.TRANSPARENT)
            bar.setBackgroundDrawable(drawable)
            bar.setDimAmount(0f)

            if (activity != null) {
                KeyboardUtils.registerSoftInputChangedListener(requireActivity().window, object :
                    KeyboardVisibilityListener {
                    // In this library the value passed is the keyboard height, so 0 means hidden;
                    // closing this way skips listener and drops the text.
                    override fun onSoftInputChanged(visibility: Int) {
                        if (visibility == 0) {
                            // 键盘弹下的时候关闭弹窗
                            dismiss()
                        }
                    }
                })
            }
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.unregisterSoftInputChangedListener(requireActivity().window) // 建议每次都移除，使用完毕就移除
    }

    override fun setListeners() {
    }

    override fun loadData() {
    }

    override fun initView() {
        binding.topActionBar.setTextRightWithCorners(StringUtils.getString(R.string.base_save))
        binding.topActionBar.setBottomLineVisibility(View.GONE)
        binding.topActionBar.setBackgroundAlpha(0f)
        // Back closes without calling listener, so edits are discarded.
        binding.topActionBar.setOnClickListenerBack {
            dismissAllowingStateLoss()
        }
        binding.topActionBar.setOnClickListenerRight {
            listener?.let {
                // Sends the field's text as is, even when it is empty.
                it.onTextConfirmed(binding.etSplitLine.text.toString())
            }
            dismissAllowingStateLoss()
        }
        // Posted so it runs after the field is attached; asking for the keyboard earlier may not
        // show it.
        binding.etSplitLine.post {
            KeyboardUtils.showSoftInput(binding.etSplitLine)
        }

        // A local copy lets the mutable property be smart-cast after the null check.
        val msg = message
        if (msg == null) {
            binding.tvEdType.text = StringUtils.getString(R.string.xtool_add_split_line)
            binding.etSplitLine.hint = StringUtils.getString(R.string.xtool_input_split_line_hint)
        } else {
            if (msg.isSystemMessage()) {
                binding.tvEdType.text = StringUtils.getString(R.string.xtool_edit_system_message)
                binding.etSplitLine.hint = StringUtils.getString(R.string.xtool_input_system_message_hint)
            } else {
                binding.tvEdType.text = StringUtils.getString(R.string.xtool_edit_split_line)
                binding.etSplitLine.hint = StringUtils.getString(R.string.xtool_input_split_line_hint)
            }
        }
        // A null body leaves the field empty with only the hint; otherwise the cursor goes to the
        // end of the text.
        msg?.body?.let {
            binding.etSplitLine.setText(it)
            binding.etSplitLine.setSelection(it.length)
        }
    }
}
