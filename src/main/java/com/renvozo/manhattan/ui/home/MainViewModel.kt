/*
 * Fetches the remote config and stores the share and report links and one toggle in shared
 * preferences. It also publishes version info through LiveData for observers.
 */
package com.renvozo.manhattan.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.VersionInfoBean
import com.renvozo.manhattan.model.repository.ConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(private val configRepository: ConfigRepository) :
    BaseViewModel() {

    val versionInfoLiveData: MutableLiveData<VersionInfoBean> = MutableLiveData()

    fun getOnlineConfig() {
        // The launch is tied to the view model's lifetime, so clearing the view model cancels a
        // pending request.
        viewModelScope.launch {
            val config = configRepository.requestConfig()
            // Persist the links and toggles on the main thread, falling back to the stored values
            withContext(Dispatchers.Main) {
                // Each link starts from its stored value or a default. A failed request therefore
                // writes the previous values back unchanged.
                var shareUrl = SPUtils.getInstance().getString(
                    "sp_key_share_url",
                    "https://h5.example/app/index.html"
                )
                var reportUrl = SPUtils.getInstance().getString(
                    "sp_key_report_url",
                    AppApplication.instance().getString(R.string.official_url)
                )
                if (config is CommonResult.Success) {
                    // When the response includes links, both URLs are replaced together.
                    config.data?.links?.apply {
                        shareUrl = this.share
                        reportUrl = this.report
                    }
                    config.data?.versionInfo?.apply {
                        versionInfoLiveData.value = this
                    }
                    config.data?.toggles?.apply {
                        this["likeActionNeedBindPhone"]?.run {
                            // The trailing false asks SPUtils for an asynchronous write rather
                            // than a blocking commit.
                            SPUtils.getInstance().put("online_config_toggle_likeactionneedbindphone", this, false)
                        }
                    }
                }
                // This runs whether or not the request succeeded. After the first call, the
                // default links are persisted even if the fetch failed.
                SPUtils.getInstance().put("sp_key_share_url", shareUrl)
                SPUtils.getInstance().put("sp_key_report_url", reportUrl)
            }
        }
    }
}
