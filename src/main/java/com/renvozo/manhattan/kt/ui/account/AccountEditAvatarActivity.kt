/*
 * Lets the user crop a chosen image and upload the result as their avatar. initViews loads the
 * image URI passed in the intent into the crop view and wires the action bar. On save, the cropped
 * bitmap is written as a JPEG to a fixed file. The upload service is built on first use, a
 * progress dialog is shown, and the upload is queued with a listener that is given that dialog.
 */
package com.renvozo.manhattan.kt.ui.account

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.net.Uri
import com.blankj.utilcode.util.ImageUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.common.AppEnvironment
import com.renvozo.manhattan.kt.common.KtUtils
import com.renvozo.manhattan.kt.common.UserManager
import com.renvozo.manhattan.libcore.base.BaseActivity
import com.renvozo.puff.MPuffRuntime
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.config.MPuffConfig
import com.renvozo.puff.meitu.FrescoPicLoader
import com.renvozo.puff.meitu.MPuff
import f.j.a.a.p_2
import f.j.a.a.u_2
import f.j.a.a.v_2
import f.j.a.a.x
import java.io.File
import kotlinx.android.synthetic.main.activity_profile_edit_avatar.*

/**
 * 编辑头像
 */
class AccountEditAvatarActivity : BaseActivity() {
  companion object {
    val TAG = AccountEditAvatarActivity::class.java.simpleName

  }

  // Built on the first save and reused for later saves in the same activity instance.
  private lateinit var mUploadService: MPuff

  override fun getLayoutId() = R.layout.activity_profile_edit_avatar

  override fun initListeners() {
  }

  override fun initViews() {
    top_action_bar.titleText = x.a(R.string.base_avatar)
    top_action_bar.tvRight = x.a(R.string.base_save)
    top_action_bar.setOnClickListenerBack {
      finish()
    }
    top_action_bar.setOnClickListenerRight {
      // Every save writes to this same path, so the previous cropped image is overwritten.
      val file = File(p_2.d() + "/avatar/avatar")
      ImageUtils.save(ivCrop.croppedBitmap, file, Bitmap.CompressFormat.JPEG, 100, true)
      // Keeps the runtime and pool setup below to one run per activity instance.
      if (!::mUploadService.isInitialized) {
        val context = applicationContext
        val config = PuffConfig()
        //先初始化配置
        MPuffRuntime.setAppContext(context)
        // The flag is the inverse of AppEnvironment.isOnline().
        config.isMeiyanf = !AppEnvironment.isOnline()
        // The pool holds 2 in the main process and 6 in any other process.
        MPuffConfig.setPoolCapacity(
            if (KtUtils.isMainProcess()) {
              2
            } else {
              6
            }
        )
        MPuffConfig.setApplication(FrescoPicLoader())
        mUploadService = MPuff.newPuff(config)
      }
      // The dialog is handed to the upload listener below; nothing else in this method dismisses
      // it.
      val dialog = ProgressDialog(this)
      dialog.setMessage("正在保存...")
      dialog.show()
      // The request names the literal "manhattan", the saved file's path and the image type, and
      // carries the current user's uid and token.
      val mPuffBean =
        mUploadService.newBuilder(
            "manhattan",
            file.absolutePath,
            PuffFileType.IMAGE,
            UserManager.getUid(),
            UserManager.getToken()
        )
      mUploadService.newCall(mPuffBean)
          .enqueue(DefaultPuffListenerDialog(this, dialog))
    }
    // The avatar to edit arrives as a URI string in this extra.
    val userAvatar = intent.getStringExtra("intent_extra_avatar_selected")
    ivCrop.setImageURI(Uri.parse(userAvatar))
    ivCrop.params.a = u_2.b() / 2 - v_2.a(15f)
  }
}
