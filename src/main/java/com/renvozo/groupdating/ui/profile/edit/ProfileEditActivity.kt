/*
 * Lets the signed-in user change their profile. Each row of the screen opens an editor through its
 * own click listener. Every confirmed change goes to UserViewModel.updateUserInfo as a new
 * UserParamsBean holding only the changed fields, together with the cached user object, which is
 * updated in place. Toast and tip LiveData are watched by observers that share one dialog holder.
 * Picker results come back through onActivityResult: a picked image is uploaded, a picked place is
 * saved, and one request code restarts the storage permission prompt.
 */
package com.renvozo.groupdating.ui.profile.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import app.clipboard.ToastUtils
import app.dialog.listener.ConfirmCallback
import app.profile.edit.BirthdayClickListener
import app.profile.edit.CompanyClickListener
import app.profile.edit.DescClickListener
import app.profile.edit.JobClickListener
import app.profile.edit.LoadingStateObserver
import app.profile.edit.NicknameClickListener
import app.profile.edit.PermissionDeniedAction
import app.profile.edit.PermissionGrantedAction
import app.profile.edit.PicClickListener
import app.profile.edit.PicLongClickListener
import app.profile.edit.PlaceClickListener
import app.profile.edit.ProfileEditBeanObserver
import app.profile.edit.SchoolClickListener
import app.profile.edit.VerifyImageObserver
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.UriUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.adapter.EditImageAdapter
import com.renvozo.groupdating.databinding.ActivityProfileEditBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.GeoBean
import com.renvozo.groupdating.model.bean.UserParamsBean
import com.renvozo.groupdating.ui.geo.GeoSecondCityActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.ui.profile.VerifyImageDialog
import com.renvozo.groupdating.widget.CommonTitleBar
import com.renvozo.groupdating.widget.dialog.CommonInputDialog
import com.renvozo.groupdating.widget.dialog.LoadingDialog
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Edits the signed-in user's profile: pictures, nickname, birthday, place, school, company, job
 * and intro. Each change is sent through UserViewModel.updateUserInfo.
 */
class ProfileEditActivity :
    BaseVMActivity<ActivityProfileEditBinding>(R.layout.activity_profile_edit) {

    val userViewModel by viewModel<UserViewModel>()

    var loadingDialog: LoadingDialog? = null

    val editImageAdapter = EditImageAdapter()

    override fun initView() {
        binding.titleBar.setOnTitleBarListener(object : CommonTitleBar.TitleBarListener() {
            override fun onLeftClick() {
                finish()
            }
        })
        // Pictures are laid out three per row.
        binding.rvPic.layoutManager = GridLayoutManager(this, 3)
        binding.rvPic.adapter = editImageAdapter
        editImageAdapter.setOnItemClickListener(PicClickListener(this))
        editImageAdapter.setOnItemLongClickListener(PicLongClickListener(this))
        binding.layoutNickname.setOnClickListener(NicknameClickListener(this))
        binding.layoutBirthday.setOnClickListener(BirthdayClickListener(this))
        binding.layoutPlace.setOnClickListener(PlaceClickListener(this))
        binding.layoutSchool.setOnClickListener(SchoolClickListener(this))
        binding.layoutCompany.setOnClickListener(CompanyClickListener(this))
        binding.layoutJob.setOnClickListener(JobClickListener(this))
        binding.layoutDesc.setOnClickListener(DescClickListener(this))
    }

    override fun initData() {
        userViewModel.loadUserFromDatabase()
    }

    override fun initListener() {
        userViewModel.dbUserLiveData.observe(this, ProfileEditBeanObserver(this))
        // Both observers get the same holder, so a dialog stored by one is reachable from the
        // other.
        val dialogRef = Ref.ObjectRef<VerifyImageDialog>()
        userViewModel.toastLiveData.observe(this, LoadingStateObserver(dialogRef, this))
        userViewModel.tipLiveData.observe(this, VerifyImageObserver(dialogRef, this))
    }

    /**
     * type: 0 nickname, 1 school, 2 company, 3 job, 4 intro. The confirmed text is saved for the
     * signed-in user; an empty nickname is refused with a toast and the old one kept.
     */
    fun showEditDialog(type: Int, hint: String, maxLen: Int, singleLine: Boolean) {
        // The user is read once, when the dialog opens. With no cached user, no dialog is shown;
        // otherwise the confirm callback later edits that same object.
        val user = userViewModel.currentUser ?: return
        val dialog = CommonInputDialog.create(hint, maxLen, singleLine)
        dialog.listener = object : ConfirmCallback {
            override fun onConfirm(text: String?) {
                // Only the nickname (type 0) must be non-empty. A null or empty school, company,
                // job or intro is sent as it is.
                if (type == 0 && text.isNullOrEmpty()) {
                    ToastUtils.show("请输入名称～")
                    return
                }
                val params = UserParamsBean()
                // Any type outside 0 to 3, not only 4, writes the intro. Example: type 1 with text
                // "X" sets params.school and user.school and leaves every other params field at
                // its default.
                when (type) {
                    0 -> { params.nickname = text; user.nickname = text }
                    1 -> { params.school = text; user.school = text }
                    2 -> { params.company = text; user.company = text }
                    3 -> { params.job = text; user.job = text }
                    else -> { params.des = text; user.des = text }
                }
                userViewModel.updateUserInfo(params, user)
            }
        }
        dialog.show(supportFragmentManager, "")
    }

    fun requestStoragePermission() {
        AndPermission.with(this).runtime().permission(*Permission.Group.STORAGE)
            .onGranted(PermissionGrantedAction(this))
            .onDenied(PermissionDeniedAction(this))
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 801 && resultCode == Activity.RESULT_OK) {
            // Matisse reads the chosen Uris from the result intent.
            val selectedList: List<Uri> = Matisse.obtainResult(data)
            if (!CollectionUtils.isEmpty(selectedList)) {
                // Only the first Uri is used. If uri2File cannot map it to a file and returns
                // null, nothing is uploaded.
                val file = UriUtils.uri2File(selectedList[0])
                if (file != null) {
                    userViewModel.uploadImage(this, file.absolutePath)
                }
            }
        } else if (requestCode == 3001 && resultCode == Activity.RESULT_OK && data != null) {
            // A result without the GeoBean extra, or with no cached user, is dropped without
            // saving.
            val geo = data.getSerializableExtra(GeoSecondCityActivity.RESULT) as GeoBean? ?: return
            val user = userViewModel.currentUser ?: return
            // The most precise level is used: a city named X gives place X, otherwise the
            // province, otherwise the country. cityCode follows the same chain on its own.
            val place = geo.city?.name ?: geo.province?.name ?: geo.country?.name
            val params = UserParamsBean()
            params.place = place
            params.cityCode = geo.city?.code ?: geo.province?.code ?: geo.country?.code
            // Coordinates are copied even when they are null.
            params.latitudes = geo.latitude
            params.longitude = geo.longitude
            user.place = place
            userViewModel.updateUserInfo(params, user)
        } else if (requestCode == 2001) {
            requestStoragePermission()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileEditActivity::class.java))
        }
    }
}
