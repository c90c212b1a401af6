/*
 * Full-screen bottom sheet for entering a team code to join a team. The title bar and text-change
 * listeners are wired in initView, and the soft keyboard opens after a short delay. onStart makes
 * the sheet transparent, full height and expanded, and makes the status bar translucent. Join
 * results come through a TeamViewModel shared with the host activity. TeamCodeDismissObserver
 * reacts to each result, so whatever updates joinTeamResult there reaches this dialog.
 */
package com.renvozo.groupdating.ui.team

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import app.ui.team.callbacks.DismissTitleBarListener
import app.ui.team.callbacks.JoinTeamCodeListener
import app.ui.team.callbacks.TeamCodeDismissObserver
import app.statusbar.StatusBarUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.DialogTeamCodeInputBinding
import com.renvozo.groupdating.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.groupdating.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TeamCodeInputDialog : BaseBottomSheetDialogFragment<DialogTeamCodeInputBinding>(
    R.layout.dialog_team_code_input
) {
    companion object { }

    /**
     * Koin's sharedViewModel resolves the activity's instance, so the activity and this dialog use
     * one TeamViewModel.
     */
    val teamViewModel: TeamViewModel by sharedViewModel()


    override fun initView() {
        // keep the window in place when the soft keyboard shows
        if (dialog != null && requireDialog().window != null) {
            requireDialog().window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        binding.titleBar.setOnTitleBarListener(DismissTitleBarListener(this))
        binding.inputField.setOnTextChangeListener(JoinTeamCodeListener(this))

        // The job runs in the view lifecycle scope and is cancelled if the view is destroyed. It
        // waits 300 ms off the main thread, then switches to Main to show the keyboard, because
        // view calls need the UI thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            delay(300)
            withContext(Dispatchers.Main) {
                KeyboardUtils.showSoftInput(binding.inputField)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog?
        if (dialog != null) {
            // design_bottom_sheet is the Material library's container for the sheet content.
            val bottomSheet = dialog.delegate
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // dismiss background color
                bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
                val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // full screen
                bottomSheet.layoutParams = layoutParams
                // The peek height is set to the full screen height, so on a 2400 px tall screen
                // the collapsed sheet is also 2400 px tall.
                val bottomSheetBehavior = MBottomSheetBehavior.from(bottomSheet) // sliding
                bottomSheetBehavior.setPeekHeight(ScreenUtils.getScreenHeight())
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            val window = dialog.window
            if (window != null) {
                // The translucency value depends on the API level: 0f on M and later, 0.2f on
                // older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setTranslucentStatusBar(window, 0f)
                } else {
                    StatusBarUtils.setTranslucentStatusBar(window, 0.2f)
                }
            }
        }
    }

    override fun initData() {
        // The observer is bound to the fragment's own lifecycle, not to viewLifecycleOwner.
        teamViewModel.joinTeamResult.observe(this, TeamCodeDismissObserver(this))
    }

    override fun initListener() { }
}
