package app.webcallback;

/**
 * 应用面对外交互内容
 */
public interface WebViewEvents {

    interface Event {}

}
