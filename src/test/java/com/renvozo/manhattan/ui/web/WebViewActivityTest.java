/*
 * Robolectric tests of WebViewActivity's launcher. Each test calls the launcher from a bare
 * Activity, takes the intent the shadow recorded instead of following it, and builds
 * WebViewActivity from that intent. The first test checks the title text and that URL params are
 * appended as a query string. The second checks that config params re-anchor the web view's top
 * and hide the bar's bottom line.
 */
package com.renvozo.manhattan.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.manhattan.R;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The in-app web page, opened through its own starter. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestBase {

    @Test
    public void starterOpensThePageWithTitleAndUrlParams() {
        android.app.Activity app = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("topicId", "7");
        WebViewActivity.Launcher.start(app, "举报", "https://example.org/report", params, null);
        // start() launches nothing here: the shadow only records the intent, which carries the
        // title, URL and params into the page built next.
        Intent started = shadowOf(app).getNextStartedActivity();

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        assertEquals("举报", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        // The single param topicId=7 is appended after a "?" to the given URL. The shadow WebView
        // records the last URL passed to loadUrl.
        assertEquals("https://example.org/report?topicId=7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void billboardRuleParamsPinThePageUnderTheBarAndHideItsLine() {
        WebViewActivity.WebViewConfigParams params = new WebViewActivity.WebViewConfigParams();
        params.setTitleBarColor(R.color.white0);
        params.setHideBottomLine(true);
        // With the page not placed below the title bar, its top is constrained to the bar's own
        // top, as the assertion on topToTop checks.
        params.setWebViewBelowTitleBar(false);
        params.setStatusBarDark(false);
        android.app.Activity app = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A null title and null URL params mean only the config params shape the page, and the URL
        // loads unchanged.
        WebViewActivity.Launcher.start(app, null, "https://example.org/rank", null, params);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        WebView web = page.findViewById(R.id.webview);
        assertEquals(R.id.top_action_bar, ((ConstraintLayout.LayoutParams) web.getLayoutParams()).topToTop);
        assertEquals(View.GONE, page.findViewById(R.id.view_bottom_line).getVisibility());
        assertEquals("https://example.org/rank", shadowOf(web).getLastLoadedUrl());
    }
}
