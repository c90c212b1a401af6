package account.bindphone.ui

import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean

/**
 * Implemented by BindPhonePresenter, which throws if payload is null even though the type allows
 * it.
 */
interface BindPhoneCallback {

    /**
     * 显示电话号码绑定相关的弹窗
     *
     * @param mask 脱敏手机号码
     * @param params 其他参数
     * @param payload 返回的脱敏信息
     * @param listener 监听
     */
    fun showPhoneBoundDialog(
        mask: String,
        params: Map<String, String>,
        payload: AccountSdkIsRegisteredBean?,
        bindData: AccountSdkBindDataBean,
        listener: BindPhoneListener
    )

    /**
     * A null message is still counted as a failure but shows no toast.
     */
    fun onBindError(message: String?, bindData: AccountSdkBindDataBean)
}
