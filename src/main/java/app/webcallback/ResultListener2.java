package app.webcallback;

/**
 * 返回成功或者失败结果值
 */
public interface ResultListener2 {
    void onSuccess(String url);
    void onFailure(String url);
}
