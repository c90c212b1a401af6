/*
 * Lets the user pick a picture from the gallery, crop it and upload it through the host activity's
 * shared UserViewModel, inside a bottom sheet shown at full height. A tap on uploadText requests
 * storage permission, and the granted or denied action takes over from there. onActivityResult
 * chains the steps by request code. Code 801 returns the gallery selection and starts the crop
 * screen with 1001, code 1001 returns the cropped path that gets uploaded, and code 2001 asks for
 * permission again. Upload state and verify tips come back through two LiveData observers
 * registered in initData.
 */
package com.renvozo.groupdating.ui.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.renvozo.groupdating.widget.dialog.LoadingDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.DialogUploadImageBinding
import com.renvozo.groupdating.ui.profile.edit.ProfileCropImageActivity
import com.renvozo.groupdating.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.groupdating.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import app.statusbar.StatusBarUtils
import app.ui.profile.dialog.UploadImageCameraAction
import app.ui.profile.dialog.UploadImageStateObserver
import app.ui.profile.dialog.UploadImageTitleBarListener
import app.ui.profile.dialog.UploadImageVerifyObserver
import app.ui.profile.dialog.UploadPermissionAction
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as throttleClick
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UploadImageDialog : BaseBottomSheetDialogFragment<DialogUploadImageBinding>(R.layout.dialog_upload_image) {

    /**
     * sharedViewModel binds to the host activity's view model, so the dialog and that activity
     * share one instance and its data.
     */
    val userViewModel by sharedViewModel<UserViewModel>()


    override fun initListener() {

    }

    override fun initView() {
        // requireDialog throws when there is no dialog, so the dialog and its window are checked
        // first.
        if (dialog != null && requireDialog().window != null) {
            requireDialog().window!!.apply {
                // ADJUST_NOTHING keeps the sheet from resizing or panning when the keyboard opens.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }

        binding.titleBar.setOnTitleBarListener(UploadImageTitleBarListener(this))
        binding.uploadText.throttleClick { requestStoragePermission() }
    }


    /**
     * Handle相册返回后的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 801 && resultCode == Activity.RESULT_OK) {
            val selectedList: List<Uri> = Matisse.obtainResult(data)
            // Only the first selected Uri is sent to cropping; an empty selection does nothing.
            if (!CollectionUtils.isEmpty(selectedList)) {
                ProfileCropImageActivity.start(this, selectedList[0].toString(), 1001)
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) { // 返回裁剪后的图片

            data?.run {
                // A crop result without the path extra leaves the run block and uploads nothing.
                val path = getStringExtra("intent_extra_avatar_selected") ?: return@run
                userViewModel.uploadImage(requireContext(), path)
            }
        } else if (requestCode == 2001) { // 发现又继续申请权限
            requestStoragePermission()
        }
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as BottomSheetDialog?
        val bottomSheetView = bottomSheetDialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // When the sheet's frame is not found, only the status bar step below runs.
        if (bottomSheetView != null) {
            bottomSheetView.background = ColorDrawable(Color.TRANSPARENT)
            // MATCH_PARENT makes the sheet fill the height. A peekHeight equal to the screen
            // height shows it all at once.
            val layoutParams = bottomSheetView.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheetView.layoutParams = layoutParams
            val behavior = MBottomSheetBehavior.from(bottomSheetView)
            behavior.peekHeight = ScreenUtils.getScreenHeight()
            behavior.setState(3)
        }
        bottomSheetDialog?.window?.run {
            // Android M and later pass 0f to the status bar call, and older versions pass 0.2f.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setTranslucentStatusBar(this, 0f)
            } else {
                StatusBarUtils.setTranslucentStatusBar(this, 0.2f)
            }
        }
    }

    override fun initData() {
        // A holder for one LoadingDialog, starting empty, is handed to the state observer so the
        // same reference persists across its emissions.
        val alertDialog = Ref.ObjectRef<LoadingDialog?>()
        userViewModel.toastLiveData.observe(this, UploadImageStateObserver(alertDialog, this))
        userViewModel.tipLiveData.observe(this, UploadImageVerifyObserver(this))
    }

    /**
     * 请求相册权限
     */
    fun requestStoragePermission() {
        // Asks for both storage permissions in one request; on grant UploadImageCameraAction runs,
        // and on denial UploadPermissionAction runs.
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            .onGranted(UploadImageCameraAction(this))
            .onDenied(UploadPermissionAction(this))
            .start()
    }

    companion object

}
