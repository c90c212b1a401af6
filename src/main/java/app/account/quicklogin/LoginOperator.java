package app.account.quicklogin;

import android.content.Context;

import androidx.annotation.NonNull;

import app.account.event.CarrierCredentials;

/**
 * 运营商一键登录
 *
 */
public interface LoginOperator<T extends OperatorParams> {

    /**
     * 初始化
     */
    void init(Context context, int logLevel);

    /**
     * 获取标签
     */
    @NonNull String getTag();

    /**
     * 预登录
     */
    void preLogin(Context context, OperatorCallback<T> callback, boolean unCheckError);

    /**
     * 设置鉴权监听器
     */
    void setAuthListener(@NonNull CarrierCredentials carrierCredentials);

    /**
     * 释放资源
     */
    void release();
}
