/*
 * Checks image files for chat photos one at a time on a single background thread, and publishes
 * each result keyed by file path. detect queues the work, and the result is written into the map
 * on the main thread.
 */
package com.renvozo.manhattan.ui.xtool.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.util.ChatPhotoDetector
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ZitiaoSelectSortViewModel : BaseViewModel() {
    val executor = ThreadUtils.getSinglePool()
    /**
     * Has no initial map, so results are stored only after the owner assigns one.
     */
    val detectResults = MutableLiveData<MutableMap<String, Boolean>>()

    companion object {
        private val TAG = ZitiaoSelectSortViewModel::class.java.simpleName
    }


    fun detect(filePath: String) {
        // Blank or whitespace-only paths are ignored.
        if (StringUtils.isSpace(filePath)) {
            return
        }
        Log.d(className, "add to detect : $filePath")
        executor.execute {
            val result = ChatPhotoDetector.isChatPhoto(ChatPhotoDetector.loadImage(File(filePath)))
            Log.d(className, "result $result")
            viewModelScope.launch(Dispatchers.Default) {
                // LiveData.value must be set on the main thread. Setting the same map again
                // notifies observers of the new entry.
                withContext(Dispatchers.Main) {
                    detectResults.value?.apply {
                        put(filePath,result)
                        detectResults.value = this
                    }
                }
            }
        }


    }



}
