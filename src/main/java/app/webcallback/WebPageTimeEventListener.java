/*
 * Callback told a url's outcome through onSuccess or onFailure.
 */
package app.webcallback;

/**
 * 返回成功或者失败结果值
 */
public interface WebPageTimeEventListener {
    void onSuccess(String url);
    void onFailure(String url);
}
