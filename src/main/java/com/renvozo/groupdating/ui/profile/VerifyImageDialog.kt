/*
 * Runs a full-screen bottom sheet for photo verification: the user can confirm an explanation
 * dialog and then take a photo, or pick an existing image. Each button asks for a runtime
 * permission, and the granted and denied outcomes go to action objects built with this dialog.
 * Results come back in onActivityResult, keyed by request code: 801 is a picker selection, which
 * is sent on to cropping under 1001; 1001 and 3001 upload through the shared UserViewModel; 2001
 * and 2002 re-ask for storage or camera permission. initData connects the view model's LiveData to
 * observers, and two of them share one loading-dialog reference.
 */
package com.renvozo.groupdating.ui.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.DialogVerifyImageBinding
import com.renvozo.groupdating.ui.profile.edit.ProfileCropImageActivity
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog
import com.renvozo.groupdating.widget.dialog.LoadingDialog
import com.renvozo.groupdating.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.groupdating.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import app.dialog.listener.ConfirmCallback
import app.statusbar.StatusBarUtils
import app.ui.profile.dialog.VerifyImageCameraAction
import app.ui.profile.dialog.VerifyImageCameraPermissionAction
import app.ui.profile.dialog.VerifyImageCaptureAction
import app.ui.profile.dialog.VerifyImageLoadingObserver
import app.ui.profile.dialog.VerifyImageObserver
import app.ui.profile.dialog.VerifyImageStoragePermissionAction
import app.ui.profile.dialog.VerifyImageTipObserver
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as clickWithDelay
import com.yanzhenjie.permission.AndPermission
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VerifyImageDialog : BaseBottomSheetDialogFragment<DialogVerifyImageBinding>(R.layout.dialog_verify_image) {

    /**
     * Obtained with Koin's sharedViewModel, so the dialog and its host activity work on the same
     * UserViewModel instance.
     */
    val viewModel by sharedViewModel<UserViewModel>()

    /**
     * Read only when a 3001 result arrives; if it is still null then, nothing is uploaded.
     */
    var pendingImageUrl: String? = null

    fun showIn(manager: FragmentManager) {
        show(manager, VerifyImageDialog::class.java.simpleName)
    }

    /**
     * Both callbacks are registered before start(), so the request already knows where to send its
     * result when the prompt appears.
     */
    fun requestCameraPermission() {
        val request = AndPermission.with(this).runtime()
                .permission(arrayOf(Manifest.permission.CAMERA))
        request.onGranted(VerifyImageCaptureAction(this))
        request.onDenied(VerifyImageCameraPermissionAction(this))
        request.start()
    }

    /**
     * Asks for write and read storage together, and the granted callback runs only if both are
     * granted.
     */
    fun requestStoragePermission() {
        val request = AndPermission.with(this).runtime()
                .permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
        request.onGranted(VerifyImageCameraAction(this))
        request.onDenied(VerifyImageStoragePermissionAction(this))
        request.start()
    }

    override fun initView() {
        // Both checks are needed: requireDialog() throws when there is no dialog yet, and the
        // window may still be absent.
        if (dialog != null && requireDialog().window != null) requireDialog().window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        binding.titleBar.setLeftVisibility(View.GONE)
        // Only the explanation dialog's confirm callback leads to the camera permission request;
        // the decline button has no handler here.
        binding.confirmText.clickWithDelay {
            val commonDialog = CommonCenterDialog.create("照片验证说明", "您授权拍摄的照片，仅用于与脸部信息比对，来确保你和照片是同一个人。\n\n请您确认拍摄时，面部完整呈现、无遮挡，否则认证将失效。认证成功后，我们会为你点亮一个勾号徽章，结果会在稍候显示。\n\n*注意，自拍照不会在你的个人资料中展示。", "开始拍摄", "不同意")
            commonDialog.listener = object : ConfirmCallback {
                override fun onConfirm(note: String?) {
                    requestCameraPermission()
                }
            }
            commonDialog.show(childFragmentManager, "")
        }
        binding.changeImageText.clickWithDelay {
            requestStoragePermission()
        }
        binding.confirmLaterText.clickWithDelay {
            // Allows state loss, so closing works even after the host's state has been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 801 && resultCode == Activity.RESULT_OK) {
            // Throws on a RESULT_OK result that carries no Intent.
            val imagePathList = data!!.getParcelableArrayListExtra<Parcelable>("extra_result_selection")
            if (CollectionUtils.isEmpty(imagePathList)) {
                return
            }
            // Only the first selected item is cropped; any further selections are ignored.
            val uri = imagePathList!![0]
            ProfileCropImageActivity.start(this, uri.toString(), 1001)
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // If the crop result has no path extra, the method returns without uploading.
                val url = data.getStringExtra("intent_extra_avatar_selected") ?: return
                // 0 when the user's picture list is known, -1 otherwise
                var userPic = -1
                // For example, a null currentUser or a null pic leaves -1; any non-null pic list,
                // even an empty one, gives 0.
                viewModel.currentUser?.pic?.let {
                    it.size
                    userPic = 0
                }
                viewModel.uploadImage(requireContext(), url, userPic)
            }
        } else if (requestCode == 2001) {
            requestStoragePermission()
        } else if (requestCode == 2002) {
            requestCameraPermission()
        } else if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            pendingImageUrl?.let {
                // Unlike the crop path, this upload passes updateProfile = false and gives no
                // picture marker.
                viewModel.uploadImage(requireContext(), it, updateProfile = false)
            }
        }
    }

    /**
     * Runs on every start and adds a new sheet callback each time. It makes the sheet transparent
     * and MATCH_PARENT tall, and sets the peek height to the screen height so the sheet opens
     * fully expanded.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog?
        dialog?.let { dialog ->
            val bottomSheet: FrameLayout? = dialog.delegate.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
                val layoutParams: CoordinatorLayout.LayoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = layoutParams
                val behavior: MBottomSheetBehavior<FrameLayout> = MBottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = ScreenUtils.getScreenHeight()
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Keep the sheet expanded when the user starts dragging it
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                })
            }
            dialog.window?.let {
                // Only the second argument differs: 0f from API 23 on, 0.2f on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setTranslucentStatusBar(it, 0f)
                } else {
                    StatusBarUtils.setTranslucentStatusBar(it, 0.2f)
                }
            }
        }
    }

    override fun initData() {
        // A single reference shared by the loading and tip observers, so a LoadingDialog stored by
        // one can be reached by the other; both observers are tied to this fragment's lifecycle.
        val loading = Ref.ObjectRef<LoadingDialog?>()
        viewModel.toastLiveData.observe(this, VerifyImageLoadingObserver(loading, this))
        viewModel.dbUserLiveData.observe(this, VerifyImageObserver(this))
        viewModel.messageLiveData.observe(this, VerifyImageTipObserver(loading, this))
    }

    override fun initListener() {
    }

    companion object {
        @JvmStatic
        fun VerifyImageDialog.openAppSettings(requestCode: Int) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.parse("package:" + AppUtils.getAppPackageName())
            startActivityForResult(intent, requestCode)
        }
    }
}
