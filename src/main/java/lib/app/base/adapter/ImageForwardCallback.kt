package lib.app.base.adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.renvozo.manhattan.adapter.ZitiaoDetailAdapter
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import shared.app.base.helper.DownloadCallback
import java.io.File

/** A forwarded image message, once downloaded: sent to the picked user as an IM image. */
class ImageForwardCallback(
        private val adapter: ZitiaoDetailAdapter,
        private val userBean: UserBean,
        private val context: Context,
        private val manager: FragmentManager
) : DownloadCallback {

    override fun onSuccess(file: File) {
        TIMUtils.shareImage(file.absolutePath, userBean)
    }

    override fun onFailed(msg: String?) {}
}
