package account.bindphone.ui

/**
 * 绑定监听
 */
interface BindPhoneListener
