/*
 * Turns a UI kit callback's success into an EventIMLoginStatus(0) posted on the default EventBus,
 * so subscribers learn of it without holding this callback.
 */
package im.login

import com.renvozo.groupdating.model.event.EventIMLoginStatus
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import org.greenrobot.eventbus.EventBus

class IMLoginCallback : IUIKitCallBack {
    override fun onSuccess(data: Any?) {
        //登录成功
        EventBus.getDefault().post(EventIMLoginStatus(0))
    }

    override fun onError(module: String?, errCode: Int, errMsg: String?) {

    }
}
