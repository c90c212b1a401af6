/*
 * Checks that the in-app web page opens from the settings row and from WebViewActivity's
 * Companion.start. Each test captures the intent the setting screen started, builds a
 * WebViewActivity from that intent, and reads the URL its web view loaded last, so the intent is
 * the only link between the two screens.
 */
package com.renvozo.groupdating.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.setting.SettingActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The in-app web page of groupdating, as the settings and the link opener start it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class WebPageTest extends AppTestBase {

    @Test
    public void theUserAgreementOfTheSettingsLoadsInTheGroupdatingPage() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_user_protocol).performClick();
        // getNextStartedActivity pops the oldest intent the activity started, which must be the
        // one the row click started.
        Intent opened = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals("https://app.example/terms/user_agreement.html",
                shadowOf(page.getBinding().webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void theTitleShowsAndTheParamsGoIntoTheUrl() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "42");
        // The URL already has a query, so the param is expected to be joined with an ampersand:
        // lang=zh&uid=42.
        WebViewActivity.Companion.start(setting, "https://app.example/help?lang=zh", params, "帮助");

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // The title sits inside the included title bar, so it is looked up through that bar.
        TextView title = page.findViewById(R.id.title_bar).findViewById(R.id.tv_middle);
        assertEquals("帮助", title.getText().toString());
        assertEquals("https://app.example/help?lang=zh&uid=42", shadowOf(page.getBinding().webView).getLastLoadedUrl());
    }
}
