/*
 * Exercises CommonWebView's app bridge against one backend server shared by the whole class. Each
 * test opens a plain activity holding a web view and drives the page start and finish callbacks by
 * hand. It then feeds URLs to the web view client as navigations and reads back the javascript:
 * URL loaded last, the started intents, the toasts or the files written. The module tests serve a
 * zip from the backend store; serveSignedModule makes the installed package report a known
 * certificate and signs the zip's MD5 with the matching key. route idles the main looper after
 * each URL, so answers posted there are loaded before the checks.
 */
package com.renvozo.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.Signature;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import account.request.signing.CommonRequestParams;
import app.download.DownloadHelper;
import app.transfer.config.ServerEnv;
import app.webh5.modular.WebFileUtils;
import app.webh5.modular.WebH5Utils;

/** CommonWebView with the app bridge, URL routing, JS commands, H5 modules, downloads. */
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
        // AppTestBase points the base URL at its own port before the class; this class's server is
        // started on a port of its own, so the URL is set to it before each page.
        ServerEnv.setBaseUrl(server.baseUrl());
        page = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView webView = new CommonWebView(page);
        page.setContentView(webView);
        // loadUrl does not run the client callbacks here, so onPageStarted and onPageFinished are
        // called by hand; the init dispatch that the first test expects follows them.
        webView.loadUrl(url);
        webView.webViewClient.onPageStarted(webView, url, null);
        webView.webViewClient.onPageFinished(webView, url);
        // the engine keeps the page as the web view's URL; the scripts loaded into it do not replace it
        Shadows.shadowOf(webView).pushEntryToHistory(url);
        return webView;
    }

    /** Sends mtcommand / other URLs the way the page's bridge does (a navigation the client overrides). */
    private static boolean route(CommonWebView webView, String url) {
        // True when the client handles the URL itself, false when it leaves the load to the web
        // view; idling then lets answers posted to the main looper load before lastUrl reads them.
        boolean consumed = webView.webViewClient.shouldOverrideUrlLoading(webView, url);
        ShadowLooper.idleMainLooper();
        return consumed;
    }

    /**
     * The shadow records every URL passed to loadUrl, javascript: ones included, which is how each
     * bridge answer is read back.
     */
    private static String lastUrl(CommonWebView webView) {
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageGetsTheBridgeAndStorageCommandsAnswerTheirHandler() {
        CommonWebView webView = openPage("https://h5.brand.example/event.html");
        assertTrue(lastUrl(webView).startsWith("javascript:MTJs.dispatchEvent('_init_', {width:"));
        assertTrue(webView.getSettings().getUserAgentString().contains("com.renvozo.manhattan/1(android"));

        assertTrue(route(webView, "mtcommand://localstorageset?key=coupon&value=A-42"));
        // A command with no handler parameter is answered at once with handler 0.
        assertEquals("javascript:MTJs.postMessage({handler: 0});", lastUrl(webView));

        // with a handler the command asks the page for its parameters, and the page answers the prompt
        assertTrue(route(webView, "mtcommand://localstorageget?handler=7"));
        assertEquals("javascript:prompt('MTJs:commonJsExecute#1',MTJs.getParams(7))", lastUrl(webView));
        // The test plays the page: it answers the prompt with the same text and a JSON of
        // parameters, then idles, so the value stored by the set command above, A-42, comes back
        // under handler 7.
        webView.webChromeClient.onJsPrompt(webView, webView.getUrl(), "MTJs:commonJsExecute#1", "{\"key\":\"coupon\"}",
                new JsPromptResult(result -> { }));
        ShadowLooper.idleMainLooper();
        assertTrue(lastUrl(webView), lastUrl(webView).contains("handler: 7") && lastUrl(webView).contains("\"A-42\""));
    }

    @Test
    public void telLinksGoToTheSystemAndUnknownCommandsAreSwallowed() {
        CommonWebView webView = openPage("https://h5.brand.example/help.html");
        // The tel link is consumed and becomes an ACTION_VIEW intent for the same URI, started
        // from the page's activity.
        assertTrue(route(webView, "tel:10086"));
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // An unknown command is still consumed and starts nothing, while an ordinary https page is
        // left to the web view (false).
        assertTrue(route(webView, "mtcommand://noSuchCommand"));
        assertEquals(null, Shadows.shadowOf(page).getNextStartedActivity());
        assertFalse(route(webView, "https://h5.brand.example/next.html"));
    }

    /** getImageBase64 hands a local picture to a page on the allow list, and to no other page. */
    @Test
    public void onlyAPageOnTheAllowListGetsALocalPictureAsBase64() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.jpg");
        Files.write(picture.toPath(), "avatar".getBytes(StandardCharsets.UTF_8));
        // Uri.encode keeps the file path's slashes inside the one query value.
        String command = "mtcommand://getImageBase64?pic=" + android.net.Uri.encode(picture.getPath());
        CommonWebView other = openPage("https://quiz.example.org/avatar.html");
        assertTrue(route(other, command));
        CommonWebView allowed = openPage("https://h5.brand.example/avatar.html");
        assertTrue(route(allowed, command));
        // Both pages send the same command; every thread with that name is joined before idling,
        // so both answers have arrived. Only the allowed page's last URL may then hold the base64
        // of the file's bytes.
        for (Thread reader : Thread.getAllStackTraces().keySet()) {
            if (reader.getName().equals("CommonWebView-MTCommandImageBase64GetScript")) {
                reader.join();
            }
        }
        ShadowLooper.idleMainLooper();
        String base64 = Base64.getEncoder().encodeToString("avatar".getBytes(StandardCharsets.UTF_8));
        assertTrue(lastUrl(allowed), lastUrl(allowed).contains(base64));
        assertFalse(lastUrl(other), lastUrl(other).contains(base64));
    }

    @Test
    public void moduleIsDownloadedFromTheServerAndDroppedWithoutAValidSignature() throws Exception {
        Store.StoredFile zip = new Store.StoredFile();
        zip.key = "shop.zip";
        zip.mimeType = "application/zip";
        // Holds only the four-byte zip signature and two zero bytes; the test checks the refusal,
        // not an unpacking.
        zip.data = new byte[]{'P', 'K', 3, 4, 0, 0};
        server.store().files.put(zip.key, zip);
        CommonWebView webView = openPage("https://h5.brand.example/shop.html");
        webView.setMTCommandScriptListener(new AbstractAccountSdkWebViewFragment.FileDownloader(null));

        String url = server.baseUrl() + "files/shop.zip";
        assertTrue(route(webView, "mtcommand://downloadmodule?module=shop&url=" + android.net.Uri.encode(url)));
        // awaitRequest waits up to 5000 ms for the GET. The loop then waits until the shared
        // network client's dispatcher has no running call, so the file checks run after the
        // response was handled.
        assertNotNull(server.awaitRequest("/files/shop.zip", 5000));
        while (CommonRequestParams.getNetworkClient().client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        // the url carries no signed md5, so the downloaded zip is not kept and no module is recorded
        File saved = new File(WebH5Utils.getDownloadFile("shop"), WebFileUtils.md5Base36(url) + ".zip");
        assertFalse(saved.exists());
        assertEquals(null, WebH5Utils.getSavedZipFileName("shop"));
    }

    /** The certificate the installed app is signed with (a device reports it), and its key, with which the module's server signs md5s. */
    private static final String SIGNING_CERT = "MIICTDCCAXWgAwIBAgIIbMp/p8tJrK4wDQYJKoZIhvcNAQELBQAwFjEUMBIGA1UEAxMLbW9kdWxlIHRlc3QwIBcNMjYxMjE3MjA0NDM5WhgPMjEyNjExMjMyMDQ0MzlaMBYxFDASBgNVBAMTC21vZHVsZSB0ZXN0MIHfMA0GCSqGSIb3DQEBAQUAA4HNADCByQKBwQCEiT92++CAAKA2JzkWiKviQrvY1rcBZkgjGygDRGj2I33UwRo1Ekt6FeT6mbXrg99Snyz/nGxyD2V6pVWAtGPgLG2v8h+HGn1HL5vLdZrxcqQ8rCpKMpSoNflKwqxwKBLiKkPAkd1II6RezpkbFC7VZDrmbjyKTLlBw8WK3M75Tq+FO7iXM6VArWzh6pm75OtX7h3i2ZMtCy/MqmzoKC1o2zZJ/jrM3tjbGvow+sigE3ZhPixfJFcMRhriQ6vryZkCAwEAAaMhMB8wHQYDVR0OBBYEFChAmPvY1AX9GlNJ3w+HIe+mpZGiMA0GCSqGSIb3DQEBCwUAA4HBAAQtWTLpWtuAaBGKdO5/CDxP3o+0ktmaAMFMK7B3a53GFkXP5W5jaKqFqpsF15yFawQVAtZq/vrQEHmrpqLHbLNOkSF1BolRuIncHrHo7EAZIo0ktD+9woFAFo9i2q/Cf3SArjtcyNyc+qtjUKc7+BblpuK58DMgF5rUeAH9VW5nOTq72y+WyAs/dzydVqBuGP/NSOLfgEGdojt3nOj1K308BNcJRZD1iLIa8aq9h6ypC77Y/70ex7IpmotGN5XtWw==";
    /**
     * The private key that pairs with SIGNING_CERT; replacing one without the other breaks every
     * signed-module test.
     */
    private static final String SIGNING_KEY = "MIIDlgIBADANBgkqhkiG9w0BAQEFAASCA4AwggN8AgEAAoHBAISJP3b74IAAoWExRXeBw+EVm2xCafJfZPSpTCXOxQPeebLMWxMYL7mT3XtEjpiU79AjWF+pxUUYWBrrVWL3V+Jcnq/pQ1ribQnbb1b7zgVdwMvwQqyvdPb4+TjXgJYcDvCqT6ZK0HazlE4LxAoBOsTxSmYzYUeNsGBRbTtfffhLs5L1gLmgzXAftPItxuzu18rbUkVFvs2IX2twxKxkSKiqRbb+Nsep7Xyi+cT9sNOWxgJ+PN8oRagLXgEJv+tEsTCZPGPUVyQVJnk8ecADdX3PzIsn2ioRkRU0hwSUe3WQXoVkRCH/s8/Tk7rdq4YHCD1R3AX88d8irGHvi/dRGqTDLvtJ2aIKIHacDD/3sEKZXod7QNziOgvo7jf+C4H8Mm6YfY1BgE13ZJeCfozeMRqmCPOlXfxYS66J3dNmUJuduNfGta33xA6WZH5w/I85ZYaiqDzlD1W5lu13HLbVv8J0W633OqdMH79BrZl3mob9CMkORgG8OkUslFCaOupTnnc9MardPUpxSsEAv7aIbylXpqn+9poC8jTwqYYTRLYq6o+SKCJFcntmLqWlJSO9vdDKqO1WlCPJxrrZPeumhaFz0gPAQrsjraBFLiFFcsuWorEgooGtOxvG0aQ3/oT3fLMmqK3hUWg7+PkqBtYA11vphU1EO6lBloZllIp+Ro9WiAqUnTasA2bkeGIrzaaTkhb2+8/Cm5BGajCU9RDpJiImoHqRvg+nBnsCtB6e28eJCl1QWtOogVceixdYez0GPOhdi0erq0pee0Trf7LvJgCApFde+RSNQb+ICMOv3ptDEaryeSP1V2K6jtmPbyalI+XUe4gntUL1azBvFQW8pTf5pULNfIy64+03e5NoYfgka0MafeH5sbnlWNHEQqO1ZRjn1SAn4QsnI5dL19tLS+o5HeQpYMR8A3jMmdwy419ycVJw20Oho/Rj4qG0VDlcinbaeSN4XTjiExkOgBuk3dsdk/AC87vCLv0SQQe6NyoLyXNpcxI3zD3klng+0I3ZF5WaaL9Kiu2bJervKME4V3sCGDnMKMJzfGCzrqWkX3O0bFLEUvLjzojFgEzdxG0vayS5Mud6EERRQfU9vKIgRRJIJM3ZyaB+exUXiPeuMPFR9W4nKn6v+07yci1RXciTDg96i3jJhSibaZhyDTXaLKK54bcrle==";

    /**
     * Has the installed app report the signing certificate, mounts the storage card, and serves module.zip holding an
     * index.html of html; returns the zip's URL, which the module's server names with the zip's md5, signed.
     */
    private static String serveSignedModule(String module, String html) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The mutable package info lets the installed signatures be replaced, so the app's signing
        // check sees SIGNING_CERT.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(SIGNING_CERT))};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources finishes the archive before toByteArray reads
        // it; the zip holds the single entry index.html.
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
        }
        Store.StoredFile zip = new Store.StoredFile();
        zip.key = module + ".zip";
        zip.mimeType = "application/zip";
        zip.data = zipped.toByteArray();
        server.store().files.put(zip.key, zip);
        // RSA with PKCS#1 padding in encrypt mode under the private key signs the MD5 text; the
        // result goes into the md5 query parameter as standard base64.
        Cipher signer = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        signer.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SIGNING_KEY))));
        // BigInteger(1, …) reads the 16 digest bytes as positive, and %032x pads with zeros, so a
        // digest starting with a zero byte still gives 32 lowercase hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip.data)));
        return server.baseUrl() + "files/" + zip.key + "?md5=" + Base64.getEncoder().encodeToString(signer.doFinal(md5.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aDownloadedModuleIsUnpackedBesideTheCommonPackage() throws Exception {
        String url = serveSignedModule("offers", "<h1>offers</h1>");
        CommonWebView webView = openPage("https://h5.brand.example/offers.html");
        webView.setMTCommandScriptListener(new AbstractAccountSdkWebViewFragment.FileDownloader(null));

        assertTrue(route(webView, "mtcommand://downloadmodule?module=offers&url=" + android.net.Uri.encode(url)));
        File page = new File(WebH5Utils.getModularDir("offers"), "index.html");
        File downloaded = new File(WebH5Utils.getDownloadFile("offers"), WebFileUtils.md5Base36(url) + ".zip");
        // waitUntil polls for up to 20 s until index.html is unpacked and the downloaded zip is
        // gone.
        waitUntil(() -> page.exists() && !downloaded.exists());
        assertEquals("<h1>offers</h1>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        // The common package's common.css must be present in its own modular directory next to
        // this module.
        assertTrue(new File(WebH5Utils.getModularDir("common"), "common.css").exists());
    }

    /** A longer file left at the module's download path by a cut-off download does not spoil the next download. */
    @Test
    public void aModuleDownloadOverwritesALongerLeftover() throws Exception {
        String url = serveSignedModule("deals", "<h1>deals</h1>");
        File downloaded = new File(WebH5Utils.getDownloadFile("deals"), WebFileUtils.md5Base36(url) + ".zip");
        downloaded.getParentFile().mkdirs();
        // The leftover is 64 zero bytes longer than the served zip; index.html holding the new
        // html shows the download replaced the leftover rather than keeping its tail.
        Files.write(downloaded.toPath(), new byte[server.store().files.get("deals.zip").data.length + 64]);
        CommonWebView webView = openPage("https://h5.brand.example/deals.html");
        webView.setMTCommandScriptListener(new AbstractAccountSdkWebViewFragment.FileDownloader(null));

        assertTrue(route(webView, "mtcommand://downloadmodule?module=deals&url=" + android.net.Uri.encode(url)));
        File page = new File(WebH5Utils.getModularDir("deals"), "index.html");
        waitUntil(() -> page.exists() && !downloaded.exists());
        assertEquals("<h1>deals</h1>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    /** A module asked for while no handler is attached to the web view does not hold off the next module download. */
    @Test
    public void aModuleAskedForWithoutAHandlerLeavesTheNextDownloadFree() throws Exception {
        String url = serveSignedModule("news", "<h1>news</h1>");
        String command = "mtcommand://downloadmodule?module=news&url=" + android.net.Uri.encode(url);
        CommonWebView webView = openPage("https://h5.brand.example/news.html");
        // This first route runs before any listener is set and must still be consumed; the same
        // command after FileDownloader is attached must then unpack the module.
        assertTrue(route(webView, command));

        webView.setMTCommandScriptListener(new AbstractAccountSdkWebViewFragment.FileDownloader(null));
        assertTrue(route(webView, command));
        File page = new File(WebH5Utils.getModularDir("news"), "index.html");
        waitUntil(page::exists);
        assertEquals("<h1>news</h1>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Linear search of DownloadHelper.urlsById by URL; returns -1 when this URL was never queued.
     */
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
        // External storage queries then report 100000 blocks in all three counts, instead of zero.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.DOWNLOAD_SERVICE);


        // cat.jpg is not in the store: the download manager here only records requests, and
        // completion is simulated by the broadcast below.
        String picture = server.baseUrl() + "files/cat.jpg";
        route(webView, "mtcommand://saveImage?url=" + android.net.Uri.encode(picture));
        assertEquals("Saving…", ShadowToast.getTextOfLatestToast());
        // The broadcast carries the id the helper recorded for this URL, so the helper's
        // completion handling announces the saved picture.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, idOf(picture)));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Picture saved at:"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".jpg"));

        route(webView, "mtcommand://openapp?package=com.example.game&url=" + android.net.Uri.encode(server.baseUrl() + "files/game.apk"));
        assertEquals("Download startedgame.apk", ShadowToast.getTextOfLatestToast());
        // Two requests were queued, one for the picture and one for the apk.
        assertEquals(2, Shadows.shadowOf(downloads).getRequestCount());
    }
}
