/*
 * Profile-editing screen: it loads the current user through AccountEditViewModel, redraws every
 * field whenever selfUserLiveData emits, and sends edits back with requestUserUpdate(user, false).
 * Avatar, nickname, description and location are edited in other activities and come back as
 * EventBus events handled on the main thread, while gender and birthday are edited in dialogs
 * shown here. Each handler changes the UserModel already held in selfUserLiveData in place instead
 * of building a new one. After an update, updateErrorLiveData emits a result string, and that
 * string decides whether the user is fetched again or a toast is shown.
 */
package com.renvozo.manhattan.kt.ui.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import app.clipboard.ToastUtils as ToastUtils
import app.download.permission.ImageLoader
import app.shared.core.feature.common.UserManager
import app.shared.core.feature.screen.media.gallery.AvatarGalleryHelper

import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventLocationGeoSelect
import com.renvozo.manhattan.kt.event.EventProfileDesUpdate
import com.renvozo.manhattan.kt.event.EventProfileNickUpdate
import com.renvozo.manhattan.kt.event.EventProflieAvatarUpdate
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.ui.widget.TopActionBar
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import f.j.a.a.e0
import f.j.a.a.h
import f.j.a.a.x

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountEditActivity : BaseVMActivity() {

    /**
     * Supplied by Koin's viewModel delegate, so it is scoped to this activity and survives
     * configuration changes.
     */
    private val viewModel: AccountEditViewModel by viewModel()

    /**
     * Gender labels from R.array.array_gender_choice; assigned in initViews, so nothing may read
     * it before that runs.
     */
    private lateinit var singleChoiceItems: Array<String>
    /**
     * Index of the gender row chosen in the dialog. It starts at 2 and keeps the last choice
     * between openings, because showGenderDialog overwrites it only when a label matches the
     * user's userGender.
     */
    private var selectedGenderIndex = 2

    /**
     * The nickname and description rows do nothing on click until the user is loaded and that
     * field is non-null, since the click reads it from selfUserLiveData.
     */
    override fun initViews() {
        setContentView(R.layout.activity_profile_edit)
        findViewById<TopActionBar>(R.id.top_action_bar).setOnClickListenerBack {
            finish()
        }
        singleChoiceItems = resources.getStringArray(R.array.array_gender_choice)
        findViewById<FrameLayout>(R.id.layout_avatar).setOnClickListener {
            AvatarGalleryHelper.pickGallery(this, 1)
        }
        findViewById<RelativeLayout>(R.id.layout_nick).setOnClickListener {
            viewModel.selfUserLiveData?.value?.nickname?.let { nick ->
                AccountEditNickActivity.startNickForResult(this, nick)
            }
        }
        findViewById<RelativeLayout>(R.id.layout_gender).setOnClickListener {
            showGenderDialog(this)
        }
        findViewById<RelativeLayout>(R.id.layout_birthday).setOnClickListener {
            showBirthdayPicker(this)
        }
        findViewById<RelativeLayout>(R.id.layout_location).setOnClickListener {
            // The chosen location is applied in onEventLocationGeoChoice, not in onActivityResult.
            startActivity(Intent(this, AccountGeoActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.layout_des).setOnClickListener {
            viewModel.selfUserLiveData?.value?.des?.let { des ->
                AccountEditDesActivity.startDesForResult(this, des)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选择图片结果
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val mSelected =
                data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
            // Only the first Uri is used. filePath is computed just for the log line, and the crop
            // screen gets the Uri string under intent_extra_avatar_selected.
            if (!h.a(mSelected)) {
                val filePath: String = e0.a(mSelected[0]!!).absolutePath
                Log.d(TAG, "mSelected: $mSelected filePath:$filePath")
                val url = mSelected[0].toString()
                val intentCrop = Intent(this, AccountEditAvatarActivity::class.java)
                intentCrop.putExtra("intent_extra_avatar_selected", url)
                startActivity(intentCrop)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and removed in onDestroy, so the @Subscribe handlers
        // below run only while this activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAvatarUpdate(event: EventProflieAvatarUpdate) {
        Log.d(TAG, "onEventAvatarUpdate ： ${event}")
        // A null avatar skips the image reload but is still written into the model and sent with
        // the update.
        event.avatar?.let {
            //更新UI
            ImageLoader.loadImage(this, it, findViewById<CircleImageView>(R.id.iv_avatar))
        }

        //更新用户信息
        viewModel.selfUserLiveData?.value?.let { userModel ->
            userModel.avatar = event.avatar
            viewModel.requestUserUpdate(userModel, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocationGeoChoice(event: EventLocationGeoSelect) {
        Log.d(TAG, "onEventLocationGeoChoice ： ${event}")
        // Events without a geo are ignored. A missing country, province or city name is stored as
        // an empty string, so a partial location clears the parts it lacks.
        val geoModel = event.geo ?: return
        findViewById<TextView>(R.id.tv_location).let {
            it.text = geoModel.displayName
        }

        //更新用户信息
        viewModel.selfUserLiveData?.value?.let { userModel ->
            userModel.country = geoModel.country?.name ?: ""
            userModel.province = geoModel.province?.name ?: ""
            userModel.city = geoModel.city?.name ?: ""
            viewModel.requestUserUpdate(userModel, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProfileNickUpdate(event: EventProfileNickUpdate) {
        Log.d(TAG, "onEventProfileNickUpdate ： $event")
        // The nickname and description handlers only change the in-memory model and redraw. Unlike
        // the avatar and location handlers, they issue no requestUserUpdate here.
        viewModel.selfUserLiveData?.value?.let {
            it.nickname = event.nick
            onObserverUser(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventProfileDesUpdate(event: EventProfileDesUpdate) {
        Log.d(TAG, "onEventProfileDesUpdate ： ${event}")
        viewModel.selfUserLiveData?.value?.let {
            it.des = event.des
            onObserverUser(it)
        }
    }

    override fun loadData() {
        viewModel.requestUserSelf()
    }

    override fun initObserve() {
        // The !! requires selfUserLiveData to exist by the time initObserve runs. Both observers
        // are bound to this activity's lifecycle.
        viewModel.selfUserLiveData!!.observe(this, Observer(::onObserverUser))
        viewModel.updateErrorLiveData.observe(this, Observer(::onObserverUpdateResult))
    }

    /**
     * Runs after each requestUserUpdate. When x.a(result) holds, the user is requested again so
     * selfUserLiveData emits and onObserverUser redraws; otherwise result is shown as a toast.
     */
    private fun onObserverUpdateResult(result: String?) {
        Log.d(TAG, "onObserverUpdateResult : " + result)
        if (x.a(result)) {
            viewModel.requestUserSelf()
        } else {
            ToastUtils.show(result)
        }
    }

    /**
     * The uid is taken from UserManager, not from the model. A null avatar leaves the current
     * image, and a gender code other than 0, 1 or 2 leaves tv_gender unchanged.
     */
    private fun onObserverUser(user: UserModel?) {
        if (user == null) return
        user.avatar?.let {
            ImageLoader.loadImage(this, it, findViewById<CircleImageView>(R.id.iv_avatar))
        }
        findViewById<TextView>(R.id.tv_nick).let {
            it.text = user.nickname
        }
        findViewById<TextView>(R.id.tv_uid).let {
            it.text = UserManager.getUserID()
        }
        when (user.gender.toInt()) {
            0 -> findViewById<TextView>(R.id.tv_gender).text =
                x.a(R.string.profile_edit_hide_gender)
            1 -> findViewById<TextView>(R.id.tv_gender).text =
                x.a(R.string.profile_edit_gender_female)
            2 -> findViewById<TextView>(R.id.tv_gender).text =
                x.a(R.string.profile_edit_gender_male)
        }
        findViewById<TextView>(R.id.tv_birthday).let {
            it.text = user.birthdayYMDString
        }
        findViewById<TextView>(R.id.tv_location).let {
            it.text = user.locationString
        }
        findViewById<TextView>(R.id.tv_des).let {
            it.text = user.des
        }
    }

    /**
     * Picking a row updates selectedGenderIndex at once, even if the dialog is then cancelled.
     * Only the confirm button writes the gender code into the model and sends the update, and it
     * does nothing if no user has loaded.
     */
    private fun showGenderDialog(activity: AccountEditActivity) {
        val gender: String = activity.viewModel.selfUserLiveData?.value?.userGender ?: ""
        for (index in activity.singleChoiceItems.indices) {
            if (activity.singleChoiceItems[index] == gender) {
                activity.selectedGenderIndex = index
                break
            }
        }
        AlertDialog.Builder(activity)
            .setTitle(x.a(R.string.profile_edit_select_gender))
            .setSingleChoiceItems(
                activity.singleChoiceItems, activity.selectedGenderIndex
            ) { _, which -> activity.selectedGenderIndex = which }
            .setPositiveButton(x.a(R.string.base_confirm)) { _, _ ->
                val selectedGender = activity.singleChoiceItems[activity.selectedGenderIndex]
                //更新用户信息
                val value = activity.viewModel.selfUserLiveData?.value
                if (value != null) {
                    // R.array.array_gender_choice runs male, female, hidden, which onObserverUser
                    // shows for the codes 2, 1 and 0. Any label that does not match falls back to
                    // code 0.
                    val genderNum = when (selectedGender) {
                        // Branches are checked from index 2 down, so if two labels were equal the
                        // higher index would win. Example: choosing row 0 stores code 2, and
                        // choosing row 2 stores code 0.
                        activity.singleChoiceItems[2] -> 0
                        activity.singleChoiceItems[1] -> 1
                        activity.singleChoiceItems[0] -> 2
                        else -> 0
                    }
                    value.gender = genderNum.toLong()
                    activity.viewModel.requestUserUpdate(value, false)
                }
            }
            .setNegativeButton(x.a(R.string.base_cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The dialog opens on the stored birthday, with each part falling back on its own to 1999, 1
     * and 14. The parts are parsed with toInt, so a non-numeric part throws NumberFormatException.
     */
    private fun showBirthdayPicker(activity: AccountEditActivity) {
        var year = 1999
        var month = 1
        var day = 14

        activity.viewModel.selfUserLiveData?.value?.let {
            if (!TextUtils.isEmpty(it.birthdayYearString)) {
                year = it.birthdayYearString.toInt()
            }
            if (!TextUtils.isEmpty(it.birthdayMonthString)) {
                month = it.birthdayMonthString.toInt()
            }
            if (!TextUtils.isEmpty(it.birthdayDayString)) {
                day = it.birthdayDayString.toInt()
            }
        }

        // The stored month is 1-based but the picker's month is 0-based, so defaultDate gets month
        // - 1 and the callback adds 1 back. Example: a stored month of 3 opens the picker on index
        // 2, and picking 5 March 2001 stores "2001-3-5" with no zero padding. The allowed range
        // runs from 1 January 1900 to 31 December 2100.
        SpinnerDatePickerDialogBuilder()
            .context(activity)
            .callback(DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                activity.viewModel.selfUserLiveData?.value?.let { userModel ->
                    userModel.birthday = "$selectedYear-${selectedMonth + 1}-$selectedDay"
                    activity.viewModel.requestUserUpdate(userModel, false)
                }
            })
            .spinnerTheme(R.style.NumberPickerStyle)
            .showTitle(false)
            .showDaySpinner(true)
            .defaultDate(year, month - 1, day)
            .maxDate(2100, 11, 31) //最大到2100
            .minDate(1900, 0, 1)
            .build()
            .show()
    }

    companion object {
        val TAG: String = AccountEditActivity::class.java.simpleName
    }

}
