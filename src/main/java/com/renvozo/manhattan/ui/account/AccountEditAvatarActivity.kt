/*
 * Lets the user crop a chosen image into a square avatar and then upload it. initView loads the
 * image URI from the intent into the crop view. Tapping save writes the crop to a file in internal
 * app storage, and the view's save-success callback starts the upload. startUpload builds the Puff
 * client once, shows a progress dialog, and runs a Luban compression pass. That pass reports to
 * AvatarCompressListener, which gets this activity and the dialog. puffClient reads a lateinit
 * field, so calling it before startUpload has run throws UninitializedPropertyAccessException.
 */
package com.renvozo.manhattan.ui.account

import android.app.ProgressDialog
import android.net.Uri
import app.locale.DensityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityProfileEditAvatarBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import app.download.permission.StoragePaths
import app.transfer.config.ServerEnv
import app.ui.profile.dialog.NonGifImageFilter
import com.renvozo.manhattan.widget.CropImageView
import com.renvozo.puff.PuffConfig
import app.log.PuffLog
import app.puff.client.PuffClient
import java.io.File
import top.zibin.luban.Luban

class AccountEditAvatarActivity :
    BaseVMActivity<ActivityProfileEditAvatarBinding>(R.layout.activity_profile_edit_avatar) {

    companion object

    //Puff上传相关设置
    private lateinit var mPuff: PuffClient

    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.base_avatar))
        binding.topActionBar.setTextRight(StringUtils.getString(R.string.base_save))
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
        binding.topActionBar.setOnClickListenerRight {
            avatarHandle()
        }

        // The focus frame is square: screen width minus 15dp on each side. For example, a
        // 1080px-wide screen where 15dp is 45px gives a 1035px frame.
        val screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15f)

        binding.ivCrop.setFocusWidth(screenWidth)
        binding.ivCrop.setFocusHeight(screenWidth)

        //加载待编辑的图片
        val uri = Uri.parse(intent.getStringExtra("intent_extra_avatar_selected"))
        binding.ivCrop.setImageURI(uri)

        binding.ivCrop.setOnBitmapSaveCompleteListener(object : CropImageView.OnBitmapSaveCompleteListener {
            // A failed save is ignored here, so no dialog is shown and no upload starts.
            override fun onBitmapSaveError(file: File?) {
            }

            override fun onBitmapSaveSuccess(file: File) {
                startUpload(file)
            }

        })
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    private fun avatarHandle() {
        val avatarUri = File(PathUtils.getInternalAppFilesPath() + "/avatar/avatar")
        // Every save reuses the same fixed path under internal app files. The output size is the
        // full screen width for both sides, not the smaller focus frame.
        binding.ivCrop.saveBitmapToFile(avatarUri, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth(), true)
    }

    private fun startUpload(file: File) {
        // The client is built only on the first upload and reused for later taps on save.
        if (!::mPuff.isInitialized) {
            val builder = PuffConfig.Builder(applicationContext)
            val puffConfig = builder.config
            // The test environment is used whenever the server environment is not release.
            puffConfig.isTestEnv = !ServerEnv.isReleaseEnv()
            PuffLog.minLevel = if (AppUtils.isAppDebug()) 2 else 6
            mPuff = PuffClient.create(puffConfig)
        }
        //上传过程显示进度
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("正在保存...")
        // Nothing here dismisses the dialog; it is passed to the compress listener. The Luban
        // chain below skips compressing files under 1024 KB, writes to the compress directory and
        // applies NonGifImageFilter.
        progressDialog.show()
        //开始上传
        Luban.with(this)
            .load(file)
            .ignoreBy(1024)
            .setTargetDir(StoragePaths.getCompressDir())
            .filter(NonGifImageFilter.INSTANCE)
            .setCompressListener(AvatarCompressListener(this, progressDialog))
            .launch()
    }

    /** The upload client startUpload builds; the compress listener uploads through it. */
    fun puffClient(): PuffClient = mPuff
}
