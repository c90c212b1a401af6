/*
 * Edits a hangout draft kept in an activity-shared HangoutViewModel. Click handlers open a buyer
 * selector, a place picker, date and time dialogs and an image picker, and each result is written
 * back into the view model. Observers in initListener turn view-model values into the two local
 * LiveData fields and the image list that the layout binds to. Adding images is a chain across
 * calls: the add click records pendingPosition and asks for storage permission, Matisse then
 * reports back through onActivityResult, and the chosen images are uploaded one by one starting at
 * that position.
 */
package com.renvozo.groupdating.ui.hangout.edit

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.renvozo.groupdating.R
import com.renvozo.groupdating.libcore.base.BaseVMFragment
import com.renvozo.groupdating.model.bean.Buyer
import com.renvozo.groupdating.libcore.utils.ext.toast
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import com.renvozo.groupdating.ui.poi.PoiActivity
import com.renvozo.groupdating.ui.selector.SelectorActivity
import com.renvozo.groupdating.databinding.FragmentHangoutEditBinding
import app.download.permission.TransferManager
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog
import com.renvozo.groupdating.widget.dialog.LoadingDialog
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HangoutEditFragment : BaseVMFragment<FragmentHangoutEditBinding>(R.layout.fragment_hangout_edit) {
    
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other screens in the same
     * activity see the same draft.
     */
    val viewModel: HangoutViewModel by sharedViewModel()
    
    /**
     * Holds the formatted buyer label, or null when no buyer is chosen; initListener fills it.
     */
    private val titleData = MutableLiveData<String>(null)
    /**
     * Holds the start time formatted as yyyy-MM-dd HH:mm, or null before a time is picked.
     */
    private val descriptionData = MutableLiveData<String>(null)
    
    /**
     * Slot index where picked images will be placed; DEFAULT_INDEX (-1) means no image pick is in
     * progress.
     */
    private var pendingPosition = DEFAULT_INDEX
    
    /**
     * The SELECT_NONE sentinel from the selector clears the buyer to null; any other result is
     * stored as is.
     */
    private val selectorLauncher = registerForActivityResult(SelectorActivity.Contract()) {
        viewModel.buyer.value = if (it == SelectorActivity.SELECT_NONE) null else it
    }
    private val poiLauncher = registerForActivityResult(PoiActivity.Contract()) {
        // A null result means nothing was picked, so the draft's place fields stay untouched.
        it ?: return@registerForActivityResult
        
        viewModel.description.value = it.name
        viewModel.address.value = it.address
        viewModel.cityCode.value = it.longitude
        viewModel.cityName.value = it.latitude
        viewModel.coverImage.value = it.cityCode
        viewModel.coverUrl.value = it.cityName
    }
    
    override fun initView() {
        binding.apply {
            viewModel = this@HangoutEditFragment.viewModel
            title = this@HangoutEditFragment.titleData
            description = this@HangoutEditFragment.descriptionData
            
            // The current buyer is passed in so the selector can open with it.
            rootLayout.setOnClickListener {
                selectorLauncher.launch(SelectorActivity.Params(this@HangoutEditFragment.viewModel.buyer.value))
            }
            footerLayout.setOnClickListener { poiLauncher.launch(Unit) }
            // selectDateTime suspends while its dialogs are open, so it runs in a coroutine tied
            // to this fragment's lifecycle.
            contentLayout.setOnClickListener { lifecycleScope.launch { selectDateTime() } }
            
            // Passes the currently available images and the tapped index to TransferManager.show.
            imageList.onImageItemClick = { _, index ->
                TransferManager.show(activity, parentFragmentManager, imageList.getAvailableImages(), false, false, index)
            }
            
            // Shows a one-option bottom dialog; choosing the option removes the image at the
            // pressed position from the view model.
            imageList.onImageItemLongClick = { _, position ->
                val dialog = CommonBottomDialog()
                dialog.setOptions(resources.getString(R.string.profile_remove_image))
                dialog.listener = CommonBottomDialog.OnItemClickListener2 { this@HangoutEditFragment.viewModel.removeImage(position) }
                dialog.show(parentFragmentManager, "DeleteImageDialogFragment")
            }
            
            // Remaining capacity bounds the pick: with maxImageCount 9 and an add item at index 3,
            // at most 6 images can be chosen.
            imageList.onAddItemClick = {
                pendingPosition = it
                requestStoragePermission(
                    this@HangoutEditFragment,
                    imageList.maxImageCount - it
                )
            }
            // A long press on the add item starts the same pick flow as a tap.
            imageList.onAddItemLongClick = {
                pendingPosition = it
                requestStoragePermission(
                    this@HangoutEditFragment,
                    imageList.maxImageCount - it
                )
            }
            
            // Pushes the full text into the view model after every edit; a null Editable leaves
            // the value as it was.
            descriptionEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.run { this@HangoutEditFragment.viewModel.name.value = toString() }
                }
                
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            
            titleEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.run { this@HangoutEditFragment.viewModel.templateName.value = toString() }
                }
                
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }
    
    override fun initListener() {
        // The buyer's label is shown through the binding's title variable.
        viewModel.buyer.observe(this) { titleData.value = it?.let { buyer -> Buyer.getText(buyer, resources) } }
        // A null start time clears the shown text instead of formatting it.
        viewModel.startTime.observe(this) {
            descriptionData.value = it?.let { time -> DateFormat.format("yyyy-MM-dd HH:mm", time).toString() }
        }
        // Every change to the URL list redraws the image grid.
        viewModel.imageUrlList.observe(this) { binding.imageList.setImages(it) }
    }
    
    override fun initData() {
    
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A cancelled pick only clears the pending slot, so a stale index is not reused later.
            requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == android.app.Activity.RESULT_CANCELED -> pendingPosition =
                DEFAULT_INDEX
            requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == android.app.Activity.RESULT_OK -> {
                val paths = Matisse.obtainResult(data)
                // The slot is copied before the reset below because the upload runs later in a
                // coroutine.
                val startPosition = pendingPosition
                
                pendingPosition = DEFAULT_INDEX // reset
                
                // An empty or null URI list skips the upload and the loading dialog.
                paths?.takeIf { it.isNotEmpty() }?.let { uris ->
                    lifecycleScope.launch {
                        // The dialog cannot be cancelled, so it stays up until every upload in the
                        // batch has returned.
                        val loading = LoadingDialog().apply { isCancelable = false }
                        loading.showDialog(parentFragmentManager)
                        
                        // Each picked image takes the next slot: starting at 2 with three URIs,
                        // they go to slots 2, 3 and 4.
                        var position = startPosition
                        
                        // Sequential update
                        val updateResults = uris.map {
                            viewModel.updateImage(
                                requireContext(),
                                it,
                                position++
                            )
                        }
                        
                        // One failure in the batch shows a single toast; images that did upload
                        // are not rolled back.
                        if (!updateResults.all { it }) {
                            // At least one upload is failed
                            R.string.profile_upload_failed.toast(0)
                        }
                        
                        loading.dismiss()
                    }
                }
            }
        }
    }
    
    /**
     * The earliest start allowed is one hour from now. The date dialog, then the time dialog, each
     * suspend until the user confirms, and the two choices are merged into one Calendar. Seconds
     * and milliseconds come from when result was created.
     */
    private suspend fun selectDateTime() {
        val now = Calendar.getInstance()
        now.add(Calendar.HOUR_OF_DAY, 1)
        
        val result = Calendar.getInstance()
        
        val (y, m, d) = suspendCoroutine<Array<Int>> {
            val year = now.get(Calendar.YEAR)
            val month = now.get(Calendar.MONTH)
            val day = now.get(Calendar.DAY_OF_MONTH)
            
            DatePickerDialog(
                requireContext(),
                { _, selectedYear, selectedMonth, selectedDay ->
                    it.resume(arrayOf(selectedYear, selectedMonth, selectedDay))
                },
                year,
                month,
                day
            ).apply {
                // Dates before the one-hour cutoff cannot be picked, though an earlier time on the
                // cutoff day still can.
                datePicker.minDate = now.timeInMillis
            }.show()
        }
        
        val (hour, minute) = suspendCoroutine<Array<Int>> {
            val hour = now.get(Calendar.HOUR_OF_DAY)
            val minute = now.get(Calendar.MINUTE)
            
            TimePickerDialog(
                requireContext(),
                { _, selectedHour, selectedMinute ->
                    it.resume(arrayOf(selectedHour, selectedMinute))
                },
                hour,
                minute,
                true
            ).apply {
                updateTime(hour, minute)
            }.show()
        }
        
        result.set(Calendar.YEAR, y)
        result.set(Calendar.MONTH, m)
        result.set(Calendar.DAY_OF_MONTH, d)
        result.set(Calendar.HOUR_OF_DAY, hour)
        result.set(Calendar.MINUTE, minute)
        
        val nowTime = now.timeInMillis
        val resultTime = result.timeInMillis // In milliseconds
        
        // Example: at 14:00 the cutoff is 15:00; picking 14:30 today shows the warning and stores
        // 15:00 instead.
        if (resultTime < nowTime) {
            R.string.hangout_date_time_limit.toast(1)
        }
        
        viewModel.startTime.value = resultTime.coerceAtLeast(nowTime)
    }
    
    companion object {
        private const val DEFAULT_INDEX = -1
        private const val REQUEST_CODE_CHOOSE_IMAGE = 801
        
        /**
         * Matisse delivers its result to the fragment's onActivityResult under
         * REQUEST_CODE_CHOOSE_IMAGE. If permission is denied, no picker opens and pendingPosition
         * keeps the slot set by the add click.
         */
        private fun requestStoragePermission(fragment: Fragment, maxSelection: Int) {
            AndPermission.with(fragment)
                .runtime()
                .permission(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
                .onGranted {
                    Matisse.from(fragment)
                        .choose(MimeType.ofImage())
                        .maxSelectable(maxSelection)
                        .forResult(REQUEST_CODE_CHOOSE_IMAGE)
                }
                .onDenied {
                    Toast.makeText(fragment.requireContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show()
                }
                .start()
        }
    }
    
}
