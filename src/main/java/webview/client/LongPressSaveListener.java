/*
 * Handles the save-picture menu item by saving the pressed image's URL on a background thread,
 * then posting a toast to the web view's UI thread.
 */
package webview.client;

import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;

import app.download.DownloadHelper;
import app.webh5.modular.WebFileUtils;

/**
 * The "save picture" item of the long-press menu: saves the pressed image.
 */
public class LongPressSaveListener implements MenuItem.OnMenuItemClickListener {
    public final CommonWebView webView;
    public final WebView.HitTestResult hitTestResult;

    public LongPressSaveListener(CommonWebView webView, WebView.HitTestResult hitTestResult) {
        this.webView = webView;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // For an image hit, getExtra holds the image URL; it is read on the click thread before
        // the worker starts.
        final String url = hitTestResult.getExtra();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = DownloadHelper.saveImage(url);
                // The toast and the view's context must be used on the UI thread, so the result is
                // posted through the web view.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String text = saved
                                ? webView.getContext().getString(R.string.meitu_webview_pic_save_at) + WebFileUtils.createCameraFilePathForName(url)
                                : webView.getContext().getString(R.string.meitu_webview_download_failed);
                        Toast.makeText(webView.getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "CommonWebView-saveImage").start();
        // Returning true marks the click as consumed, so no other handler acts on this menu item.
        return true;
    }
}
