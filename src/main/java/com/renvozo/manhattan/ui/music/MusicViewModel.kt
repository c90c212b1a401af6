/*
 * Backs the music screen: it loads categories and per-category song pages through MusicRepository,
 * publishes them as LiveData, and plays songs through one shared AsyncPlayer. Song pages are keyed
 * by category id, and the cursors in nextCursors carry paging from one call to the next. Favorites
 * (id 300) are read from the disk cache, then edited in memory by favorInsert and favorRemove,
 * which patch entry 300 of the current map and fall back to favorItems. Playback takes a URL from
 * the song, a per-mid cache or a detail request, and currentMusic decides whether a URL that
 * arrives late still plays.
 */
package com.renvozo.manhattan.ui.music

import android.content.Context
import android.media.AsyncPlayer
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ThreadUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.bean.MusicBean
import com.renvozo.manhattan.model.bean.MusicCategoryBean
import com.renvozo.manhattan.model.repository.MusicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicViewModel(val repository: MusicRepository) : BaseViewModel() {

    companion object {
        private val TAG = MusicViewModel::class.java.simpleName
    }

    /**
     * The song last passed to play; stop clears it, and a URL fetched after it has changed is not
     * played.
     */
    var currentMusic: MusicBean? = null

    // The favorites page last published; loading another category replaces the map without it.
    private var favorItems: List<MusicBean>? = null

    // Runs before the properties below are initialized.
    init {
        // Loads favorites (category 300) as a refresh; nextCursors is not yet assigned at this
        // point, which is why requestMusicList recreates it when null.
        requestMusicList(true, 300L, null)
    }

    val categories = MutableLiveData<List<MusicCategoryBean>>()

    /**
     * Per-category pages; list requests replace the whole map with a single entry, while favorite
     * edits put into the existing map and reassign it so observers are notified.
     */
    val musicListLiveData = MutableLiveData<MutableMap<Long, PageState<MusicBean>>>(HashMap())

    /**
     * Nullable so the call made from init can detect that it has not been assigned yet.
     */
    var nextCursors: MutableMap<Long, String?>? = mutableMapOf()

    /**
     * Created with a null log tag; all playback goes through this single instance.
     */
    var player = AsyncPlayer(null)

    /**
     * Resolved stream URLs keyed by song mid; only successful detail requests in play fill it.
     */
    var urlCache = mutableMapOf<String, String>()

    fun stop() {
        Log.d(className, "stop music [${currentMusic?.name}]")
        // Cleared before stopping, so a URL request still running in play sees a different
        // currentMusic and does not start playback.
        currentMusic = null
        player.stop()
    }

    fun playUrl(context: Context, url:String){
        // The AudioAttributes overload of AsyncPlayer.play exists only from API 23, so older
        // devices use the stream-type overload; both pass true for looping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mAudioAttributes = AudioAttributes.Builder()
                .build()
            player.play(
                context,
                Uri.parse(url),
                true,
                mAudioAttributes
            )
            return
        }
        player.play(
            context,
            Uri.parse(url),
            true,
            AudioManager.STREAM_MUSIC
        )
    }

    fun play(context: Context, music: MusicBean) {
        stop()
        currentMusic = music
        Log.d(className, "play music [${currentMusic?.name}]")
        // A non-blank music.url is used unless the cache holds a non-blank URL for the same mid,
        // which then takes priority.
        var playUrl = if (!music.url.isNullOrBlank())
            music.url
        else null

        if(!urlCache[music.mid].isNullOrBlank()){
            playUrl = urlCache[music.mid]
        }

        if (playUrl.isNullOrBlank()) {
            Log.d(className, "play music [${currentMusic?.name}] but url is null . so request it.")
            // Example: play(A) is followed by play(B) before A's detail returns; A's URL is still
            // stored on A and cached, but currentMusic is now B, so the check below skips playing
            // it.
            viewModelScope.launch(Dispatchers.IO) {
                val start = System.currentTimeMillis()
                val result = repository.detail(music!!.mid, 1)
                Log.d(className, "request music [${music!!.name}] use time : ${System.currentTimeMillis() - start}ms")
                // A result other than Success, or a null URL, ends here without playing anything.
                if (result is CommonResult.Success) {
                    val url = result.data.url
                    if (url != null) {
                        music!!.url = url
                        urlCache[music!!.mid]  = url

                        if(currentMusic?.mid == music.mid){
                            playUrl(context, url)
                        }else{
                            Log.d(className, "after request url but music is change. request music : [${music!!.name}] -> [${currentMusic?.name}]")
                        }
                    }
                }
            }
        } else {
            playUrl(context, playUrl)
        }
    }

    fun requestCategory(){
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.category()

            // Only a Success result publishes; any other result leaves categories unchanged.
            if (result is CommonResult.Success) {
                withContext(Dispatchers.Main) {
                    categories.value =
                        result.data
                }
            }
        }
    }

    fun requestMusicList(refresh: Boolean, categoryId: Long, searchName: String?) {
        if (nextCursors == null) {
            nextCursors = mutableMapOf()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val pageState = PageState<MusicBean>()

            // A refresh discards the stored cursor, so the request starts from the first page.
            if (refresh) {
                nextCursors!![categoryId] = null
            }

            val nextCursor = nextCursors!![categoryId]
            // 100: my offline list, 200: search, 300: favorites kept in the disk cache
            val result = when (categoryId) {
                100L ->
                    repository.list(null, 20, nextCursor)

                200L ->
                    if (searchName != null) {
                        repository.search(searchName, 1, 20, nextCursor)
                    } else {
                        null
                    }
                // Favorites ignore the cursor and return the whole cached list at once, with an
                // empty list as the default when the key is missing and a null next cursor.
                300L -> {
                    val value = CacheDiskUtils.getInstance("module_music")
                        .getSerializable("key_music_favor", listOf<MusicBean>().toMutableList())
                    Log.d(className, "favor list in cache : $value")
                    val data = GeneralListBean(value as List<MusicBean>, null)
                    favorItems = data.items
                    CommonResult.Success(data)
                }
                else -> repository.list(categoryId, 20, nextCursor)
            }
            if (result is CommonResult.Success) {
                val list = result.data.items
                // A refresh fills items and an append fills extraItems; an empty refresh sets
                // hasMore, an empty append sets isRefresh, and a list end also sets isRefresh.
                if (refresh) {
                    if (list.isNullOrEmpty()) {
                        //空
                        pageState.hasMore = true
                    } else {
                        pageState.items = list
                    }
                } else {
                    if (list.isNullOrEmpty()) {
                        pageState.isRefresh = true
                    } else {
                        pageState.extraItems = list
                    }
                }
                if (result.data.isListEnd) {
                    pageState.isRefresh = true
                }
                // Saved so that the next non-refresh call for this category continues from here.
                nextCursors!![categoryId] = result.data.nextCursor
            } else if (result is CommonResult.Error) {
                //错误
                if (refresh) {
                    pageState.errorMsg = result.exception.message
                } else {
                    pageState.message = result.exception.message
                }
            } else {
                // Reached when result is null, as for a search with no name.
                if (refresh) {
                    pageState.hasMore = true
                } else {
                    pageState.isRefresh = true
                }
            }
            // Publishes a fresh map that holds only this category, so pages for other categories
            // do not stay in the current value.
            withContext(Dispatchers.Main) {
                musicListLiveData.value =
                    mutableMapOf<Long, PageState<MusicBean>>().also {
                        it[categoryId] = pageState
                    }
            }
        }
    }

    fun favorInsert(music:MusicBean){
        viewModelScope.launch(Dispatchers.IO) {
            val pageState = PageState<MusicBean>()
            // Starts from the favorites page in the current value; if that map has no entry for
            // 300, the list starts from the favorites last published.
            var list =  musicListLiveData.value?.get(300L)?.items?.toMutableList()
            if(list == null)
                list = favorItems.orEmpty().toMutableList()
            // Drops every existing copy with the same mid before inserting at the front; for [B,
            // A, C], inserting A gives [A, B, C].
            val iterator = list.iterator()
            while (iterator.hasNext()){
                val item = iterator.next()
                if(item.mid == music.mid)
                    iterator.remove()
            }
            list.add(0, music)
            Log.d(className, "favor insert ${music.name}")
            pageState.items = list
            favorItems = list
            pageState.isRefresh = true
            withContext(Dispatchers.Main) {
                // When there is no current map, the page is not stored and the value is set to
                // null.
                musicListLiveData.value?.also {
                    it.put(300L, pageState)
                }.also {
                    musicListLiveData.value = it
                }
            }
        }
    }

    fun favorRemove(music:MusicBean){
        viewModelScope.launch(Dispatchers.IO) {
            val pageState = PageState<MusicBean>()
            // If there is neither an entry 300 nor favorItems, list stays null and null is
            // published as the items.
            val list =  (musicListLiveData.value?.get(300L)?.items ?: favorItems)?.toMutableList()
            if(list != null){
                val iterator = list.iterator()
                while (iterator.hasNext()){
                    val item = iterator.next()
                    // Removes every entry with this mid, not just the first one.
                    if(item.mid == music.mid){
                        iterator.remove()
                        Log.d(className, "favor remove ${music.name}")
                    }
                }
            }
            pageState.items = list
            favorItems = list
            pageState.isRefresh = true
            withContext(Dispatchers.Main) {
                musicListLiveData.value?.also {
                    it.put(300L, pageState)
                }.also {
                    musicListLiveData.value = it
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the player directly, then posts stop() to the UI thread, which also clears
        // currentMusic.
        player.stop()
        ThreadUtils.runOnUiThread { stop() }
    }
}
