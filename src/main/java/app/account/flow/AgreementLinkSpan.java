/*
 * Opens an agreement page in the account web view when its link span is tapped, or posts a network
 * error toast when offline. With withParams set, type 1 opens the stored url and type 2 opens the
 * client service agreement path. Without withParams, both types open fixed pages with a language
 * and client id query appended. Any other agreementType does nothing after the keyboard is hidden.
 */
package app.account.flow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.util.AccountLanauageUtil;

import app.account.event.AccountSdkFacade;
import app.account.span.ClickableLinkSpan;
import app.util.StringHelper;
import net.ixrino.NetworkUtils;

public final class AgreementLinkSpan extends ClickableLinkSpan.ActivityClickListener<ClickableLinkSpan> {
    public final String url;
    public final String title;
    public final int agreementType;
    public final boolean withParams;

    public AgreementLinkSpan(Activity activity, String url, String title, int agreementType, boolean withParams) {
        super(activity);
        this.url = url;
        this.title = title;
        this.agreementType = agreementType;
        this.withParams = withParams;
    }

    @Override
    public void onSpanClick(View widget, ClickableLinkSpan span) {
        Activity activity = this.getActivity();
        // A null or finishing activity ignores the tap, so no web view is started from a closing
        // screen.
        if (activity != null && !activity.isFinishing()) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                String url = this.url;
                String title = this.title;
                int agreementType = this.agreementType;
                boolean withParams = this.withParams;
                KeyboardUtils.hideSoftInput(activity);

                // PolicyTextUtil always builds this span with withParams true and type 1, so its
                // links open the stored url.
                if (withParams) {
                    if (agreementType == 1) {
                        // A null or empty url opens nothing.
                        if (!TextUtils.isEmpty(url)) {
                            // The shared top-bar flag is set before the web view starts.
                            AccountConfigReader.enabled = true;
                            AccountSdkWebViewActivity.startWebView(activity, url, title, -1);
                        }
                    } else if (agreementType == 2) {
                        AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade.getClientId(),
                                "/index.html#/client/dispatch?action=service_agreement&hideBusiness=1", "");
                    }
                } else {
                    // The query is rebuilt on each tap, for example ?language=<current
                    // tag>&client_id=<id>, so it uses the language in effect at that moment.
                    String query = StringHelper.newBuilderFromString("?language=").append(AccountLanauageUtil.getCurrentLanguageTag()).append("&client_id=").append(AccountSdkFacade.getClientId()).toString();
                    if (agreementType == 1) {
                        AccountSdkWebViewActivity.startWebView(activity, "https://account.sdk.example/agreement" + query, title, -1);
                    } else if (agreementType == 2) {
                        AccountSdkWebViewActivity.startWebView(activity, "https://account.sdk.example/privacy" + query, title, -1);
                    }
                }
            } else {
                // Offline taps post the toast to the UI thread instead of opening a page.
                activity.runOnUiThread(new NetworkErrorToastRunnable(activity));
            }
        }
    }
}
