/*
 * Crops a picked image to a portrait frame as wide as the screen and returns the path of the saved
 * file. start() launches it from a fragment, passing the image URI string under
 * intent_extra_avatar_selected. The same key carries the absolute path back with RESULT_OK. Saving
 * begins from the title bar's right button, and the save listener reports the outcome.
 */
package com.renvozo.groupdating.ui.profile.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.clipboard.ToastUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityProfileCropImageBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.widget.CommonTitleBar
import com.renvozo.groupdating.widget.CropImageView
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import java.io.File

class ProfileCropImageActivity :
    BaseVMActivity<ActivityProfileCropImageBinding>(R.layout.activity_profile_crop_image) {

    override fun initView() {
        val cropWidth: Int = ScreenUtils.getScreenWidth()
        // A 3:4 frame using integer division. Example: a width of 1080 gives a height of 1440.
        val cropHeight: Int = cropWidth * 4 / 3

        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                // Every save uses the same path under the internal app cache.
                val saveDir = File("${PathUtils.getInternalAppCachePath()}/avatar/avatar")
                binding.cropImageView.saveBitmapToFile(saveDir,
                    cropWidth,
                    cropHeight, true)
            }
        })

        // The focus frame uses the same size as the output bitmap.
        binding.cropImageView.setFocusWidth(cropWidth)
        binding.cropImageView.setFocusHeight(cropHeight)
        // The extra must be present, since Uri.parse does not accept null.
        binding.cropImageView.setImageURI(Uri.parse(intent.getStringExtra("intent_extra_avatar_selected")))
        binding.cropImageView.setOnBitmapSaveCompleteListener(object :
        CropImageView.OnBitmapSaveCompleteListener {
            // Failure only shows a toast and keeps the activity open, so the user can close it and
            // pick another image.
            override fun onSaveFailed(file: File?) {
                ToastUtils.show("图片裁剪失败，请重新选择图片～")
            }

            override fun onSaveComplete(file: File) {
                val result = file.absolutePath
                val intent = Intent()
                intent.putExtra("intent_extra_avatar_selected", result)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    companion object {
        fun start(fragment: Fragment, imagePath: String?, requestCode: Int) {
            val intent = Intent(fragment.context, ProfileCropImageActivity::class.java)
            intent.putExtra("intent_extra_avatar_selected", imagePath)
            // The result returns to this fragment's onActivityResult with the given request code.
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
