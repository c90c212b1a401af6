/*
 * A bottom-sheet dialog that edits a speaker's name and avatar, then hands the result to a
 * listener. It copies the optional speaker passed in arguments into a separate working bean and
 * fills the name field from it. The avatar can be replaced in two ways: by tapping an entry in the
 * view model's speaker grid, or by picking a gallery image that the view model uploads. Upload
 * progress and results arrive through uiState. The complete button requires a non-empty name and
 * avatar before it calls onSpeakerSaved and dismisses.
 */
package com.renvozo.manhattan.ui.xtool

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.VirtualSpeakerAdapter
import com.renvozo.manhattan.databinding.DialogZitiaoEditSpeakerMakerBinding
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoEditViewModel
import com.renvozo.manhattan.widget.dialog.GeneralProgressDialog
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import app.clipboard.ToastUtils
import app.download.permission.ImageLoader
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZitiaoEditSpeakerMakerDialog :
    BaseBottomSheetDialogFragment<DialogZitiaoEditSpeakerMakerBinding>(R.layout.dialog_zitiao_edit_speaker_maker) {

    companion object

    private val viewModel: ZitiaoEditViewModel by viewModel()
    /**
     * Created on the first successful state and reused after that, so at most one instance is
     * kept.
     */
    private var progressDialog: GeneralProgressDialog? = null
    var listener: SpeakerChangeListener? = null
    /**
     * Read in initView from the "intent_original_speaker" argument, and null when that argument is
     * absent.
     */
    private var originalSpeaker: SpeakerBean? = null
    /**
     * A new bean, so edits never write into originalSpeaker. This is the object passed to
     * onSpeakerSaved.
     */
    private var speaker: SpeakerBean = SpeakerBean()

    override fun setListeners() {
        // The result arrives through speakerList, which loadData observes.
        viewModel.getVirtualSpeakerList()
    }

    override fun loadData() {
        // One state can set several fields, and the branches run in order. For example, success
        // plus data shows the progress dialog, stores the avatar, and then dismisses the progress
        // dialog. The isVisible check keeps a repeated success from showing the dialog twice.
        viewModel.uiState.observe(viewLifecycleOwner) {
            it?.let {
                if (it.success) {
                    if (progressDialog == null) {
                        progressDialog = GeneralProgressDialog()
                    }
                    if (!progressDialog!!.isVisible) {
                        progressDialog?.show(requireActivity().supportFragmentManager, null)
                    }
                }
                it.message?.let {
                    ToastUtils.show(it)
                    progressDialog?.dismiss()
                }
                (it.data as String?)?.let {
                    speaker.avatar = it
                    showAvatar()
                    progressDialog?.dismiss()
                }
            }
        }
        // Each emission rebuilds the five-column layout and the adapter. A click reads from the
        // same list the adapter was built from, so tapping position 3 takes that list's item 3
        // avatar.
        viewModel.speakerList.observe(viewLifecycleOwner) {
            binding.recyclerview.layoutManager = GridLayoutManager(context, 5)
            val mAdapter = VirtualSpeakerAdapter(it).apply {
                setOnItemClickListener { _, _, position ->
                    val bean = it[position]
                    this@ZitiaoEditSpeakerMakerDialog.speaker.avatar = bean.speakerAvatar
                    showAvatar()
                }
            }
            binding.recyclerview.adapter = mAdapter
        }
    }

    override fun initView() {
        // Stops the sheet from resizing or shifting when the keyboard opens over the name field.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        arguments?.let {
            originalSpeaker = it.getSerializable("intent_original_speaker") as SpeakerBean?
        }
        originalSpeaker?.let {
            speaker.nickname = it.speakerNickname
            speaker.avatar = it.speakerAvatar
            showAvatar()
            speaker.speakerNickname?.let {
                binding.nameEditText.setText(it)
            }
        }
        binding.ivAvatar.setOnClickListener {
            // Pick a single image; the result comes back in onActivityResult
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .forResult(600)
        }
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Stores trimmed text, so "  Ann " becomes "Ann". The delete icon clears the
                // field, which runs this with an empty string.
                speaker.nickname = s.toString().trim()
            }
        })
        binding.deleteIcon.setOnClickListener {
            binding.nameEditText.setText("")
        }
        binding.completeText.setOnClickListener {
            // The name is checked first, so when both the name and the avatar are missing, only
            // the name toast appears.
            if (speaker.speakerNickname.isNullOrEmpty()) {
                ToastUtils.show("数字人名称未设置")
                return@setOnClickListener
            }
            if (speaker.speakerAvatar.isNullOrEmpty()) {
                ToastUtils.show("数字人形象未设置")
                return@setOnClickListener
            }
            listener?.onSpeakerSaved(speaker)
            dismiss()
        }
        // Dismisses without calling the listener, so the working edits are dropped.
        binding.cancelText.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
            dismiss()
        }
    }

    private fun showAvatar() {
        // The shade stays visible from the first avatar shown onward, because nothing here hides
        // it again.
        binding.ivShade.visibility = View.VISIBLE
        ImageLoader.loadImage(requireContext(), speaker.speakerAvatar, binding.ivAvatar)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker request started with code 600 is handled.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            data?.getParcelableArrayListExtra<Uri>("extra_result_selection")?.let { uris ->
                if (!CollectionUtils.isEmpty(uris) && PermissionChecker.isGranted()) {
                    val path = UriUtils.uri2File(uris[0])?.absolutePath
                    // The upload result comes back through uiState, whose data branch stores the
                    // new avatar.
                    if (path != null) {
                        viewModel.uploadSpeakerByImage(requireContext(), path)
                    }
                }
            }
        }
    }


    /**
     * This dialog itself only calls onSpeakerSaved, from the complete button.
     */
    interface SpeakerChangeListener {
        fun onSpeakerChanged(speaker: SpeakerBean)
        fun onSpeakerSaved(speaker: SpeakerBean)
    }

    override fun onPause() {
        super.onPause()
        // Close the soft keyboard if it is still open
        if (activity != null) {
            KeyboardUtils.hideSoftInputByToggle(activity)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the sheet view exists. It returns early if the
        // design_bottom_sheet container cannot be found.
        val dialog = dialog as BottomSheetDialog?
        dialog?.let {
            val bottomSheet: FrameLayout =
                dialog.delegate.findViewById(R.id.design_bottom_sheet) ?: return
            // Full-height sheet with a transparent background, opened expanded
            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
            val mBehavior = MBottomSheetBehavior.from(bottomSheet)
            // Setting the peek height to the full screen height together with the expanded state
            // opens the sheet at full height rather than partly collapsed.
            mBehavior.setPeekHeight(ScreenUtils.getScreenHeight())
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
