package com.renvozo.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.webkit.JsPromptResult;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;
import com.renvozo.webview.core.CommonWebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import account.request.signing.CommonRequestParams;
import app.download.DownloadHelper;
import app.transfer.config.ServerEnv;
import app.webh5.modular.WebFileUtils;
import app.webh5.modular.WebH5Utils;

/** I-j31..I-j36: CommonWebView with the app bridge, URL routing, JS commands, H5 modules, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class WebBridgeTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = new BackendServer().start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private Activity page;

    /** A screen showing a CommonWebView with a page, the engine having started and finished it. */
    private CommonWebView openPage(String url) {
        ServerEnv.setBaseUrl(server.baseUrl());
        page = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView webView = new CommonWebView(page);
        page.setContentView(webView);
        webView.loadUrl(url);
        webView.webViewClient.onPageStarted(webView, url, null);
        webView.webViewClient.onPageFinished(webView, url);
        return webView;
    }

    /** Sends mtcommand / other URLs the way the page's bridge does (a navigation the client overrides). */
    private static boolean route(CommonWebView webView, String url) {
        boolean consumed = webView.webViewClient.shouldOverrideUrlLoading(webView, url);
        ShadowLooper.idleMainLooper();
        return consumed;
    }

    private static String lastUrl(CommonWebView webView) {
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageGetsTheBridgeAndStorageCommandsAnswerTheirHandler() {
        CommonWebView webView = openPage("https://h5.brand.example/event.html");
        assertTrue(lastUrl(webView).startsWith("javascript:MTJs.dispatchEvent('_init_', {width:"));
        assertTrue(webView.getSettings().getUserAgentString().contains("com.renvozo.manhattan/1(android"));

        assertTrue(route(webView, "mtcommand://localstorageset?key=coupon&value=A-42"));
        assertEquals("javascript:MTJs.postMessage({handler: 0});", lastUrl(webView));

        // with a handler the command asks the page for its parameters, and the page answers the prompt
        assertTrue(route(webView, "mtcommand://localstorageget?handler=7"));
        assertEquals("javascript:prompt('MTJs:commonJsExecute#1',MTJs.getParams(7))", lastUrl(webView));
        webView.webChromeClient.onJsPrompt(webView, webView.getUrl(), "MTJs:commonJsExecute#1", "{\"key\":\"coupon\"}",
                new JsPromptResult(result -> { }));
        ShadowLooper.idleMainLooper();
        assertTrue(lastUrl(webView), lastUrl(webView).contains("handler: 7") && lastUrl(webView).contains("\"A-42\""));
    }

    @Test
    public void telLinksGoToTheSystemAndUnknownCommandsAreSwallowed() {
        CommonWebView webView = openPage("https://h5.brand.example/help.html");
        assertTrue(route(webView, "tel:10086"));
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        assertTrue(route(webView, "mtcommand://noSuchCommand"));
        assertEquals(null, Shadows.shadowOf(page).getNextStartedActivity());
        assertFalse(route(webView, "https://h5.brand.example/next.html"));
    }

    @Test
    public void moduleIsDownloadedFromTheServerAndDroppedWithoutAValidSignature() throws Exception {
        Store.StoredFile zip = new Store.StoredFile();
        zip.key = "shop.zip";
        zip.mimeType = "application/zip";
        zip.data = new byte[]{'P', 'K', 3, 4, 0, 0};
        server.store().files.put(zip.key, zip);
        CommonWebView webView = openPage("https://h5.brand.example/shop.html");
        webView.setMTCommandScriptListener(new AbstractAccountSdkWebViewFragment.FileDownloader(null));

        String url = server.baseUrl() + "files/shop.zip";
        assertTrue(route(webView, "mtcommand://downloadmodule?module=shop&url=" + android.net.Uri.encode(url)));
        assertNotNull(server.awaitRequest("/files/shop.zip", 5000));
        while (CommonRequestParams.getNetworkClient().client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        // the url carries no signed md5, so the downloaded zip is not kept and no module is recorded
        File saved = new File(WebH5Utils.getDownloadFile("shop"), WebFileUtils.md5Base36(url) + ".zip");
        assertFalse(saved.exists());
        assertEquals(null, WebH5Utils.getSavedZipFileName("shop"));
    }

    private static long idOf(String url) {
        for (java.util.Map.Entry<Long, String> entry : DownloadHelper.urlsById.entrySet()) {
            if (entry.getValue().equals(url)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    @Test
    public void apkAndPictureDownloadsGoToTheSystemAndTheSavedPictureIsAnnounced() {
        CommonWebView webView = openPage("https://h5.brand.example/game.html");
        webView.setIsCanDownloadApk(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.DOWNLOAD_SERVICE);


        String picture = server.baseUrl() + "files/cat.jpg";
        route(webView, "mtcommand://saveImage?url=" + android.net.Uri.encode(picture));
        assertEquals("Saving…", ShadowToast.getTextOfLatestToast());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, idOf(picture)));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Picture saved at:"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".jpg"));

        route(webView, "mtcommand://openapp?package=com.example.game&url=" + android.net.Uri.encode(server.baseUrl() + "files/game.apk"));
        assertEquals("Download startedgame.apk", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Shadows.shadowOf(downloads).getRequestCount());
    }
}
