/*
 * Collects a nickname, a gender choice and a location, then sends them through
 * UserViewModel.updateUserInfo. The two gender handlers keep the gender field in step with the
 * selection state of the icons. The location comes back from GeoActivity in onActivityResult,
 * which fills userParams and the location text. Submit checks the nickname, the location text and
 * the gender in turn, then opens a confirmation dialog. Nickname and gender are copied into
 * userParams and a UserBean only when the dialog is confirmed.
 */
package com.renvozo.groupdating.ui.profile.edit

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.clipboard.ToastUtils
import app.dialog.listener.ConfirmCallback
import app.profile.edit.FillUserInfoHolder
import app.profile.edit.FillUserInfoObserver
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityFillUserInfoBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.GeoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.bean.UserParamsBean
import com.renvozo.groupdating.ui.geo.GeoActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as z
import org.koin.androidx.viewmodel.ext.android.viewModel

class FillUserInfoActivity :
    BaseVMActivity<ActivityFillUserInfoBinding>(R.layout.activity_fill_user_info) {
    private val viewModel: UserViewModel by viewModel()

    // 0: not chosen, 1: female, 2: male
    var gender = 0

    /**
     * Gathers location fields in onActivityResult and nickname and gender on confirm; the same
     * instance is sent with every update.
     */
    val userParams = UserParamsBean()

    override fun initView() {
        setHeightAndPadding(binding.topBar)

        // Clears the female state first, then toggles male, so at most one side is selected.
        // Example: first tap sets gender to 2; a second tap sets it back to 0 and both icons
        // return to normal.
        binding.ivMale.z {
            binding.ivFemale.isSelected = false
            binding.tvFemale.isSelected = false
            binding.ivFemaleChecked.visibility = View.GONE

            binding.ivMale.isSelected = !binding.ivMale.isSelected
            binding.tvMale.isSelected = !binding.tvMale.isSelected
            gender = if (binding.ivMale.isSelected) 2 else 0
            binding.ivMaleChecked.visibility = if (binding.ivMale.isSelected) View.VISIBLE else View.GONE
            binding.ivMale.setBackgroundResource(if (binding.ivMale.isSelected) R.drawable.icon_profile_male_selected else R.drawable.icon_profile_male_normal)
            // The female icon shows its unselected art only while male is chosen, and its normal
            // art when neither side is chosen.
            binding.ivFemale.setBackgroundResource(if (binding.ivMale.isSelected) R.drawable.icon_profile_female_unselected else R.drawable.icon_profile_female_normal)
        }

        // Mirror of the male handler; a selected female sets gender to 1.
        binding.ivFemale.z {
            binding.ivMale.isSelected = false
            binding.tvMale.isSelected = false
            binding.ivMaleChecked.visibility = View.GONE

            binding.ivFemale.isSelected = !binding.ivFemale.isSelected
            binding.tvFemale.isSelected = !binding.tvFemale.isSelected
            gender = if (binding.ivFemale.isSelected) 1 else 0
            binding.ivFemaleChecked.visibility = if (binding.ivFemale.isSelected) View.VISIBLE else View.GONE
            binding.ivMale.setBackgroundResource(if (binding.ivFemale.isSelected) R.drawable.icon_profile_male_unselected else R.drawable.icon_profile_male_normal)
            binding.ivFemale.setBackgroundResource(if (binding.ivFemale.isSelected) R.drawable.icon_profile_female_selected else R.drawable.icon_profile_female_normal)
        }

        binding.tvLocation.z {
            GeoActivity.start(this@FillUserInfoActivity, REQUEST_CODE_GEO)
        }

        binding.tvSubmit.z {
            // Checks run in order and the first failure shows a toast and stops the submit.
            if (TextUtils.isEmpty(binding.etNickname.text)) {
                ToastUtils.show("请输入名称～")
                return@z
            }

            // The location text is filled by onActivityResult after a successful pick.
            if (TextUtils.isEmpty(binding.tvLocation.text)) {
                ToastUtils.show("请先完成资料～")
                return@z
            }

            // A zero gender means neither icon is selected, because each deselecting tap resets it
            // to 0.
            if (gender == 0) {
                ToastUtils.show("请先完成资料～")
                return@z
            }

            // Built from the tip, confirm and cancel string resources; nothing is sent until
            // onConfirm runs.
            val dialog =
                CommonCenterDialog.create(
                    StringUtils.getString(R.string.base_tip),
                    "性别提交后无法二次修改",
                    StringUtils.getString(R.string.base_confirm),
                    StringUtils.getString(R.string.base_cancel)
                )
            dialog.listener = object : ConfirmCallback {
                override fun onConfirm(type: String?) {
                    // Falls back to a new UserBean when there is no current user, so
                    // updateUserInfo always gets an object to fill.
                    val updateObj = viewModel.currentUser ?: UserBean()
                    updateObj.nickname = binding.etNickname.text.toString().trim()
                    updateObj.gender = gender
                    userParams.nickname = binding.etNickname.text.toString().trim()
                    userParams.gender = gender
                    viewModel.updateUserInfo(userParams, updateObj)
                }
            }
            // Shown with an empty tag.
            dialog.show(supportFragmentManager, "")
        }

        // Watch the soft keyboard so the bottom views can follow it
        KeyboardUtils.registerSoftInputChangedListener(window, FillUserInfoHolder(this))
    }

    override fun initData() {
    }

    override fun initListener() {
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        viewModel.toastLiveData.observe(this, FillUserInfoObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Ignores other request codes, cancelled picks and results with no data.
        if (requestCode != REQUEST_CODE_GEO || Activity.RESULT_OK != resultCode || data == null) {
            return
        }
        // A null extra ends the handler before any field is changed.
        val geo = data.getSerializableExtra("geo_select_result") as GeoBean? ?: return
        var place: String?
        var code: String?

        // The most precise level that was chosen: city, then province, then country
        if (geo.city != null) {
            place = geo.city!!.name
            code = geo.city!!.code
        } else if (geo.province != null) {
            place = geo.province!!.name
            code = geo.province!!.code
        } else {
            // Requires country to be set when city and province are both null, otherwise the !!
            // throws.
            place = geo.country!!.name
            code = geo.country!!.code
        }

        // Real and virtual coordinates get the same value; a missing coordinate keeps whatever
        // userParams held before.
        geo.latitude?.let {
            userParams.latitudes = it
            userParams.virLatitudes = it
        }

        geo.longitude?.let {
            userParams.longitude = it
            userParams.virLongitude = it
        }

        // place takes the full display name, while virPlace takes only the most precise level.
        // Example: with a city picked, virPlace is the city name and both code fields hold the
        // city code.
        userParams.place = geo.getDisplayName()
        userParams.cityCode = code
        userParams.virPlace = place
        userParams.virCityCode = code
        binding.tvLocation.setText(geo.getDisplayName())
    }

    companion object {
        const val REQUEST_CODE_GEO = 1001
    }
}
