package com.renvozo.library.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.manhattan.ui.setting.SettingActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;
import app.account.event.AccountSdkFacade;

/**
 * Account web pages, the page's commands, the pickers those commands open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AccountWebPagesTest extends AppTestBase {

    /** The tap throttle is process-wide and reads the clock Robolectric restarts for each test. */
    @Before
    public void resetTapThrottle() {
        BaseAccountSdkActivity.lastClickTime = 0;
    }

    /** Opens the account page the way the setting screen does, from the application context. */
    private AccountSdkWebViewActivity openAccountPage() {
        Application app = RuntimeEnvironment.getApplication();
        AccountSdkWebViewActivity.launchWebView(app, AccountSdkFacade.config.getBaseUrl(), "index.html#/account", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountSdkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountSdkWebViewActivity.class, intent).setup().get();
    }

    /** Waits for the page's web view to load its first URL and checks it is the account page on the web host. */
    private static void assertLoadsAccountPage(AccountSdkWebViewActivity activity) throws InterruptedException {
        String loaded = null;
        for (int i = 0; i < 500 && loaded == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            loaded = shadowOf((WebView) activity.webViewFragment.webView).getLastLoadedUrl();
        }
        assertTrue(loaded, loaded.startsWith(AccountSdkFacade.config.getBaseUrl() + "/index.html#/account"));
    }

    @Test
    public void accountPageLoadsFromTheWebHost() throws InterruptedException {
        assertLoadsAccountPage(openAccountPage());
    }

    /** manhattan's settings row opens the same page, on the same host. */
    @Test
    public void manhattanAccountRowLoadsTheAccountPageFromTheWebHost() throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.renvozo.manhattan.R.id.layout_account_manager).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertLoadsAccountPage(Robolectric.buildActivity(AccountSdkWebViewActivity.class, intent).setup().get());
    }

    @Test
    public void pageCommandsOpenTheDateAndCodePickersAndCloseThePage() {
        AccountSdkWebViewActivity activity = openAccountPage();
        WebView webView = activity.webViewFragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // accountSelectDate: the date dialog opens on the page's date; confirming hands it back to the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mtcommand://accountSelectDate?date=1990-05-12"));
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        assertEquals("1990-05-12", ((TextView) dateDialog.findViewById(R.id.tV_Select_Date_Title)).getText().toString());
        dateDialog.findViewById(R.id.btn_Select_Date_Submit).performClick();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("{date:'1990-05-12'}"));

        // accountSelectCountryCallingCodes: the code picker opens; its answer goes to the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mtcommand://accountSelectCountryCallingCodes?country=CN"));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AccountSdkMobilePhoneCodeActivity.class.getName(), pick.getComponent().getClassName());
        AccountSdkMobilePhoneCodeActivity picker = Robolectric.buildActivity(AccountSdkMobilePhoneCodeActivity.class, pick).setup().get();
        AccountSdkMobileCodeBean first = (AccountSdkMobileCodeBean) picker.codeAdapter.getChild(0, 0);
        picker.codeList.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"country\":" + Integer.parseInt(first.getCode())));

        // accountSelectRegion: the region picker opens on the countries of the shipped region list.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mtcommand://accountSelectRegion?country=0"));
        Intent region = shadowOf(activity).getNextStartedActivityForResult().intent;
        AccountSdkChooseCityActivity regions = Robolectric.buildActivity(AccountSdkChooseCityActivity.class, region).setup().get();
        assertEquals(3, ((RecyclerView) regions.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // accountCloseWebView closes the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mtcommand://accountCloseWebView"));
        assertTrue(activity.isFinishing());
    }
}
