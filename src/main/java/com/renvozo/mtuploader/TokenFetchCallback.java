/*
 * Receives the token result for one TokenFetchTask: on code -1 it records the fetch time, stores
 * the token and starts the upload through the service; on any other code it records a token
 * failure and reports it through the bean's onError.
 */
package com.renvozo.mtuploader;

import com.renvozo.mtuploader.bean.MtTokenBean;

import app.upload.TokenUtil;
import sdk.util.Logger;

/**
 * 获取上传Token回调
 */
public class TokenFetchCallback implements TokenUtil.TokenCallback {

    public final TokenFetchTask fetchTask;

    public TokenFetchCallback(TokenFetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onTokenResult(int resultCode, String errorMsg, MtTokenBean tokenBean) {
        // -1 means the token was obtained
        if (resultCode == -1) {
            long tokenTime = System.currentTimeMillis() - fetchTask.startTime;
            fetchTask.uploadBean.getStatisticUploadBean().tokenTime = tokenTime;
            fetchTask.uploadBean.setTokenBean(tokenBean);
            fetchTask.service.startQnOrMtyunUpload(fetchTask.uploadBean);
            Logger.logDebug("MtUploadService", fetchTask.uploadBean.getTokenBean().toString());
        } else { //token获取失败
            String errCode = "t:" + resultCode;
            // Result -1 and a t: prefixed code mark this as a token failure in the statistics.
            fetchTask.uploadBean.getStatisticUploadBean().result = -1;
            fetchTask.uploadBean.getStatisticUploadBean().errorCode = errCode;
            fetchTask.uploadBean.getCallback().onError(fetchTask.uploadBean.getId(), resultCode, errorMsg);
        }
    }
}
