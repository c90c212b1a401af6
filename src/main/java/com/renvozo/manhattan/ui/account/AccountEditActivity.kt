/*
 * Lets the signed-in user edit their profile: avatar, nickname, gender, birthday, location,
 * description and a grid of up to six cover pictures. The view model's user LiveData drives
 * observerUser, which fills every field and rebuilds the cover grid. Each edit changes the current
 * user object in place and sends it back with requestUserUpdate, and the message LiveData shows or
 * dismisses a saving dialog. Picked images return through onActivityResult. User and location
 * changes also arrive as EventBus events, which are only received between the register call in
 * onCreate and the unregister call in onDestroy.
 */
package com.renvozo.manhattan.ui.account

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaPicker
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.EditCoverAdapter
import app.clipboard.ToastUtils
import com.renvozo.manhattan.databinding.ActivityProfileEditBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.model.event.EventLocationGeoSelect
import app.download.permission.ImageLoader
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.widget.transferee.BottomIndicatorDeleteView
import android.widget.FrameLayout
import com.renvozo.transferee.loader.GlideImageLoader
import com.renvozo.transferee.loader.ImageLoader as TransferImageLoader
import com.renvozo.transferee.style.IIndexIndicator
import com.renvozo.transferee.style.progress.ProgressPieIndicator
import com.renvozo.transferee.transfer.TransferConfig
import com.renvozo.transferee.transfer.Transferee
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.UriUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.GregorianCalendar

class AccountEditActivity :
    BaseVMActivity<ActivityProfileEditBinding>(layoutId = R.layout.activity_profile_edit) {

    /**
     * The view model is supplied by Koin. It holds the current user, and every field edit on this
     * screen is saved through it.
     */
    private val viewModel: AccountEditViewModel by viewModel()
    private val editCoverAdapter: EditCoverAdapter by lazy { EditCoverAdapter() }

    override fun initListener() {
        // Each user emission repaints the whole screen. This includes the ones set from
        // onEventAccountUserRefresh and the reload after the cover viewer closes.
        viewModel.user.observe(this, ::observerUser)
        // An empty nickname result counts as success and triggers a fresh user load. Any other
        // text is shown as a toast.
        viewModel.nickName.observe(this, ::observerUpdateResult)
        // A true success flag shows the saving dialog, and a non-null message or data dismisses
        // it. If one emission carries both, the dialog is shown and then dismissed straight away.
        viewModel.message.observe(this) {
            if (it.success) {
                // The dialog is built on first use and then reused for every later save.
                progressDialog ?: let {
                    progressDialog = ProgressDialog(this).apply {
                        setMessage(StringUtils.getString(R.string.base_saving))
                    }
                }
                progressDialog?.show()
            }
            it.message?.let { message ->
                ToastUtils.show(message)
                progressDialog?.dismiss()
            }
            it.data?.let { message ->
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message)
                }
                progressDialog?.dismiss()
            }
        }
    }

    private fun observerUser(bean: UserBean?) {
        bean ?: return
        bean.avatar?.let {
            ImageLoader.loadImage(this, it, binding.ivAvatar)
        }
        binding.tvNick.text = bean.nickname
        binding.tvUid.text = UserManager.uid.toString()
        // Gender code 1 is female, 2 is male and 0 is hidden. Any other code leaves the label as
        // it was.
        when(bean.gender.toInt()){
            1 ->{
                binding.tvGender.setText(R.string.profile_edit_gender_female)
            }
            2 ->{
                binding.tvGender.setText(R.string.profile_edit_gender_male)
            }
            0 ->{
                binding.tvGender.setText(R.string.profile_edit_hide_gender)
            }
        }
        binding.tvBirthday.text = bean.getBirthdayYMDString()
        binding.tvLocation.text = bean.getLocationString()
        binding.tvDes.text = bean.des

        // The cover list is a copy of the user's backgrounds, plus one empty entry while there is
        // room. The adapter shows that empty entry as the add tile. For example, 4 backgrounds
        // give 5 items, and the counter is filled with 4 and 6.
        val covers: MutableList<String> = mutableListOf()
        val backgrounds: MutableList<String> = bean.backgrounds ?: mutableListOf()
        // The count is taken before the placeholder is added, so the counter never includes the
        // add tile.
        val defaultNumber: Int = backgrounds.size
        covers.addAll(backgrounds)
        // With 6 backgrounds no placeholder is added, so the grid offers no way to add more.
        if (covers.size < AVATAR_MAX_NUMBER) {
            covers.add("")
        }
        editCoverAdapter.setNewInstance(covers)
        binding.tvMoreCover.text = StringUtils.getString(R.string.profile_edit_more_picture, defaultNumber, AVATAR_MAX_NUMBER)
     }

    /**
     * The saving dialog stays null until the first successful message arrives.
     */
    private var progressDialog: ProgressDialog? = null

    private fun observerUpdateResult(s: String?) {
        if (StringUtils.isEmpty(s)) {
            viewModel.requestUserSelf()
        } else {
            ToastUtils.show(s)
        }
    }

    /**
     * Loads the user once on start. The user observer then fills the screen.
     */
    override fun initData() {
        viewModel.requestUserSelf()
    }

    lateinit var singleChoiceItems: Array<String>
    var previewDialog: Transferee? = null
    var imageLoader: TransferImageLoader? = null
    /**
     * This index points into array_gender_choice. It starts at 2, and a user whose gender label
     * matches no choice keeps the last index used.
     */
    var checkedGenderIndex = 2

    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.profile_edit_personal_info))
        binding.topActionBar.setOnClickListenerBack {
            finish()
        }
        singleChoiceItems = resources.getStringArray(R.array.array_gender_choice)
        binding.layoutAvatar.setOnClickListener {
            // A single image is picked for the avatar. The result comes back under
            // AVATAR_REQUEST_CODE.
            MediaPicker.pickImages(this, 1, AVATAR_REQUEST_CODE)
        }

        binding.layoutNick.setOnClickListener {
            // If no user is loaded yet, nothing happens. Otherwise the current user is passed to
            // the nickname screen under intent_user_bean.
            viewModel.getCurrentUser()?.run {
                startActivity(Intent(this@AccountEditActivity, AccountEditNickActivity::class.java).apply {
                    this.putExtra("intent_user_bean", this@run)
                })
            }
        }

        binding.layoutGender.setOnClickListener {
            // The user's gender label is matched as text against the dialog choices to preselect
            // the current one.
            val userGender = viewModel.getCurrentUser()?.getUserGender() ?: ""
            for (index in singleChoiceItems.indices) {
                if (singleChoiceItems[index] == userGender) {
                    checkedGenderIndex = index
                    break
                }
            }
            AlertDialog.Builder(this)
                .setTitle(StringUtils.getString(R.string.profile_edit_select_gender))
                .setSingleChoiceItems(singleChoiceItems, checkedGenderIndex) { _, which ->
                    checkedGenderIndex = which
                }
                .setPositiveButton(StringUtils.getString(R.string.base_confirm)) { dialog, _ ->
                    binding.tvGender.text = singleChoiceItems[checkedGenderIndex]
                    viewModel.getCurrentUser()?.let { user ->
                        // The choices run male, female, hidden, whose codes are 2, 1 and 0.
                        user.gender = (2 - checkedGenderIndex).toLong()
                        viewModel.requestUserUpdate(user, false)
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(StringUtils.getString(R.string.base_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        binding.layoutBirthday.setOnClickListener {
            val user = viewModel.getCurrentUser()
            // These fallbacks only apply to fields that are empty. A non-empty field that is not a
            // number makes parseInt throw.
            var year = 1999
            var day = 14
            val month: Int
            if (user != null) {
                if (!TextUtils.isEmpty(user.getBirthdayYearString())) {
                    year = Integer.parseInt(user.getBirthdayYearString())
                }
                month = if (!TextUtils.isEmpty(user.getBirthdayMonthString())) {
                    Integer.parseInt(user.getBirthdayMonthString())
                } else {
                    1
                }
                if (!TextUtils.isEmpty(user.getBirthdayDayString())) {
                    day = Integer.parseInt(user.getBirthdayDayString())
                }
            } else {
                month = 1
            }
            SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(DatePickerDialog.OnDateSetListener { _, selectedYear, monthOfYear, dayOfMonth ->
                    binding.tvBirthday.text = "$selectedYear-${monthOfYear + 1}-$dayOfMonth"
                    viewModel.getCurrentUser()?.let { user ->
                        // birthday holds the seconds of the picked day's local midnight.
                        user.birthday = GregorianCalendar(selectedYear, monthOfYear, dayOfMonth).timeInMillis / 1000
                        viewModel.requestUserUpdate(user, false)
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showDaySpinner(false)
                .showTitle(true)
                // Months are zero-based, so the stored month (1 to 12) is shifted down by one.
                // Missing fields fall back to day 14 of January 1999.
                .defaultDate(year, month - 1, day)
                .maxDate(2021, 11, 31)
                .minDate(1900, 0, 1)
                .build()
                .show()
        }

        // This screen picks up location changes only in onEventLocationGeoSelect, not through an
        // activity result.
        binding.layoutLocation.setOnClickListener {
            startActivity(Intent(this, AccountGeoActivity::class.java))
        }

        binding.layoutDes.setOnClickListener {
            viewModel.getCurrentUser()?.run {
                startActivity(Intent(this@AccountEditActivity, AccountEditDesActivity::class.java).apply {
                    this.putExtra("intent_user_bean", this@run)
                })
            }
        }

        // Covers are laid out in three columns, so six entries fill two rows.
        binding.rvCover.layoutManager = GridLayoutManager(this, 3)
        binding.rvCover.adapter = editCoverAdapter
        editCoverAdapter.setOnItemClickListener { adapter, view, position ->
            if (position in adapter.data.indices) { //列表数据越界过滤
                val dataSet: MutableList<String> = adapter.data as MutableList<String>
                if (TextUtils.isEmpty(dataSet[position])) {//选择图片
                    // The list size counts the placeholder, so size - 1 is the number of real
                    // covers. For example, 4 covers plus the add tile give size 5, and 6 - 4 = 2
                    // images may be picked.
                    MediaPicker.pickImages(this@AccountEditActivity, AVATAR_MAX_NUMBER - (dataSet.size - 1), COVER_REQUEST_CODE)
                }else{  //查看图片

                    // The trailing placeholder is dropped so the viewer only gets real URLs.
                    // Because the placeholder is always last, the clicked position still points at
                    // the same image.
                    val data = if (TextUtils.isEmpty(dataSet[dataSet.size - 1])) {
                        dataSet.subList(0, dataSet.size - 1)
                    } else {
                        dataSet
                    }

                    val recyclerView: RecyclerView? = binding.rvCover
                    // The viewer and its Glide loader are created once and reused every time the
                    // viewer opens.
                    if (previewDialog == null) {
                        previewDialog = Transferee.getDefault(this)
                        imageLoader = GlideImageLoader.with(this)
                    }
                    // A new delete bar is made for each opening, and it is bound to this opening's
                    // URL list.
                    val bottomIndicatorDelete = BottomIndicatorDeleteView(this)
                    // The delete callback's index points into data. It removes that URL from the
                    // user's backgrounds and saves right away. The grid is only updated after the
                    // viewer closes.
                    bottomIndicatorDelete.setOnItemClickListener { position ->
                        val url = data[position]
                        viewModel.getCurrentUser()?.let { user ->
                            user.backgrounds?.remove(url)
                            viewModel.requestUserUpdate(user, false)
                        }
                    }

                    val builder = TransferConfig.build()
                    builder.setSourceUrlList(data)
                    // The viewer opens on the tapped picture.
                    builder.setNowThumbnailIndex(position)
                    builder.setMissPlaceHolder(R.color.black0)
                    builder.setErrorPlaceHolder(R.color.black0)
                    builder.setProgressIndicator(ProgressPieIndicator())
                    // The delete bar is the viewer's indicator: it is laid over the pages when the
                    // viewer opens and follows the page shown.
                    builder.setIndexIndicator(object : IIndexIndicator {
                        override fun attach(parent: FrameLayout) {
                            parent.addView(bottomIndicatorDelete)
                            bottomIndicatorDelete.visibility = View.VISIBLE
                        }

                        override fun onPageSelected(index: Int, count: Int) {
                            // The bar is given the real cover count, not the count passed in by
                            // the viewer.
                            bottomIndicatorDelete.setIndex(index, data.size)
                        }
                    })
                    builder.setImageLoader(imageLoader)
                    builder.setBackgroundColor(ColorUtils.getColor(R.color.black100))
                    builder.setDuration(300L)
                    builder.setOffscreenPageLimit(1)
                    builder.setHeaderSize(SizeUtils.dp2px(16F))
                    val transferee = builder.create()
                    previewDialog?.run {
                        apply(transferee)
                        show(object : Transferee.OnTransfereeStateChangeListener {
                            override fun onShow() {
                            }

                            // Closing the viewer hides the delete bar and reloads the user, so the
                            // grid shows any covers deleted while viewing.
                            override fun onDismiss() {
                                bottomIndicatorDelete.visibility = View.GONE
                                viewModel.requestUserSelf()
                            }
                        })
                    }
                 }
                }
        }
    }

    /**
     * The avatar goes through two steps. A pick under request 100 opens AccountEditAvatarActivity
     * under request 1002, and that screen's result is saved. Covers picked under request 1001 are
     * turned into file paths and handed to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            AVATAR_REQUEST_CODE ->{
                if (requestCode == 100 && resultCode == RESULT_OK) {
                    data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")?.run {
                        if(!CollectionUtils.isEmpty(this)){
                            // Only the first picked image is used. Its URI is passed on as a
                            // string.
                            val avatar = this[0].toString()
                            val avatarEditIntent = Intent(this@AccountEditActivity, AccountEditAvatarActivity::class.java).apply {
                                putExtra("intent_extra_avatar_selected", avatar)
                            }
                            startActivityForResult(avatarEditIntent, 1002)
                        }
                    }
                }
            }

            1002 -> {
                if (requestCode == 1002 && resultCode == RESULT_OK) {
                    data?.run {
                        // The edited avatar comes back under the same extra key that was used to
                        // send it.
                        val avatar = this.getStringExtra("intent_extra_avatar_selected")
                        val user = viewModel.getCurrentUser()
                        if (user != null) {
                            user.avatar = avatar
                            viewModel.requestUserUpdate(user, false)
                        }
                    }
                }
            }

            COVER_REQUEST_CODE ->{
                if (requestCode == COVER_REQUEST_CODE && resultCode == RESULT_OK) {
                    data?.run {
                        this.getParcelableArrayListExtra<Uri>("extra_result_selection")?.run {
                            if(!CollectionUtils.isEmpty(this)){
                                val mutableList = mutableListOf<String?>()
                                // If any picked URI cannot be turned into a file, return leaves
                                // onActivityResult, and none of the covers are handed on.
                                this.map { uri ->
                                    val qingFile = UriUtils.uri2File(uri) ?: return
                                    mutableList += qingFile.absolutePath
                                }

                               // The absolute file paths of the picked images go to setAvatarData
                               // together with this activity.
                               viewModel.setAvatarData(this@AccountEditActivity, mutableList)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Caps both the size of the cover grid and the number of images the cover picker may
         * return.
         */
        const val AVATAR_MAX_NUMBER = 6
        private const val AVATAR_REQUEST_CODE = 100
        private const val COVER_REQUEST_CODE = 1001
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for EventBus events. The matching unregister in onDestroy stops events from
        // reaching the destroyed screen.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it sets the LiveData value directly. Setting the value
     * triggers observerUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAccountUserRefresh(event: EventAccountUserRefresh) {
        viewModel.user.value = event.user
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocationGeoSelect(event: EventLocationGeoSelect) {
        val geo = event.geo
        // A null location is ignored. If no user is loaded, the label is still updated but nothing
        // is saved.
        geo ?: return
        binding.tvLocation.text = geo.getDisplayName()
        val user = viewModel.getCurrentUser() ?: return
        // Missing country, province or city names are stored as empty strings.
        user.country = geo.country?.name.orEmpty()
        user.province = geo.province?.name.orEmpty()
        user.city = geo.city?.name.orEmpty()
        viewModel.requestUserUpdate(user, false)
    }

}
