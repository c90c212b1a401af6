/*
 * Loads the point list for the picker, using the current user's stored place and coordinates.
 * fetchPois reads the user on the IO dispatcher, then switches to Main to query the repository and
 * store the list in mutablePois. The screen observes that list through pois, and each completed
 * call replaces the previous list.
 */
package com.renvozo.groupdating.ui.poi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.PoiBean
import com.renvozo.groupdating.model.repository.PoiRepository
import com.renvozo.groupdating.model.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PoiViewModel(
    private val poiRepository: PoiRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {
    /**
     * Only this class writes the list; observers get the read-only pois view.
     */
    private val mutablePois = MutableLiveData<List<PoiBean>>()

    val pois: LiveData<List<PoiBean>> = mutablePois

    fun fetchPois(
        keywords: String = "",
        types: Array<String> = arrayOf("体育休闲服务", "风景名胜", "餐饮服务", "购物服务")
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // On success, city, longitude and latitude come from place, longitude and latitudes in
            // that order. Any other result makes all three null, and the query still runs without
            // a location.
            val (city, longitude, latitude) = userRepository.getUserSelf()
                .let {
                    if (it is CommonResult.Success) {
                        it.data
                            .let {
                                listOf(
                                    it.place,
                                    it.longitude,
                                    it.latitudes,
                                )
                            }
                    } else listOf(null, null, null)
                }
            // LiveData.value may only be assigned on the main thread, so the repository call and
            // the assignment run in a Main coroutine.
            viewModelScope.launch(Dispatchers.Main) {
                // Non-empty keywords search by text and ignore types. Empty keywords with
                // non-empty types list by those categories, as the default call does with its four
                // strings. If both are empty, neither filter is passed.
                if (keywords.isEmpty()) {
                    if (types.isNotEmpty()) {
                        mutablePois.value = poiRepository.getPois(
                            types = types,
                            city = city,
                            longitude = longitude,
                            latitude = latitude
                        )
                    } else {
                        mutablePois.value = poiRepository.getPois(
                            city = city,
                            longitude = longitude,
                            latitude = latitude
                        )
                    }
                } else {
                    mutablePois.value = poiRepository.getPois(
                        keywords = keywords,
                        city = city,
                        longitude = longitude,
                        latitude = latitude
                    )
                }
            }
        }
    }
}
