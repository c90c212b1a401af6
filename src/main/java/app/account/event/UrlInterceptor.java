/*
 * Contract for deciding whether a URL loaded in a web view, together with its event type, is
 * handled.
 */
package app.account.event;

import android.app.Activity;

import com.renvozo.webview.core.CommonWebView;

public interface UrlInterceptor {

  public boolean shouldHandleUrl(Activity activity, CommonWebView webView, String url,
      String eventType);
}
