/*
 * Looks up a music track's URL and, when one is returned, posts a one-entry map from the music id
 * to that URL on the main thread.
 */
package com.renvozo.manhattan.ui.vip

import com.renvozo.manhattan.libcore.base.data.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ZitiaoDetailsViewModel.musicDetailBody(musicId: String){
    val result = musicRepository.detail(musicId, 1)
    val map = HashMap<String, String>()
    if (result is CommonResult.Success) {
        result.data.url?.let {
            map[musicId] = it
            withContext(Dispatchers.Main) {
                paramsLiveData.value = map
            }
        }
    }
}
