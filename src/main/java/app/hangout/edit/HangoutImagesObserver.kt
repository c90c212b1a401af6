/*
 * Pushes each LiveData list of image URLs into the edit fragment's image adapter and then redraws
 * it, so the fragment's binding must be non-null when a change arrives.
 */
package app.hangout.edit

import androidx.lifecycle.Observer
import com.renvozo.groupdating.databinding.FragmentHangoutEditBinding
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditImageAdapter
import kotlin.math.min

class HangoutImagesObserver(val fragment: HangoutEditFragment) : Observer<List<String>> {
    override fun onChanged(list: List<String>) {
        val binding: FragmentHangoutEditBinding = fragment.binding!!
        val imageAdapter = binding.imageList.adapter as HangoutEditImageAdapter
        // For example, 12 URLs with maxImageCount 9 write indices 0 to 8, and slots past a shorter
        // list keep their old strings.
        val size = min(list.size, imageAdapter.maxImageCount)
        for (i in 0 until size) {
            imageAdapter.images[i] = list[i]
        }
        imageAdapter.notifyDataSetChanged()
    }
}
