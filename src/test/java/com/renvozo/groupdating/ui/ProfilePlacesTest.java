package com.renvozo.groupdating.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.model.bean.GeoBean;
import com.renvozo.groupdating.ui.geo.GeoSecondCityActivity;
import com.renvozo.groupdating.ui.geo.GeoSecondCountryActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The country picker, which nothing of the program opens, launched as the manifest allows. The province/city picker
 * and the profile editor's place row run from the mine page in MineTest, a province without cities from the new-user
 * form in StartPathTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class ProfilePlacesTest extends AppTestBase {

    /** The row of a picker list that shows text, as the user taps it. */
    public static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theShippedCountryListAnswersWithThePickedCountryAlone() {
        GeoSecondCountryActivity countries = Robolectric.buildActivity(GeoSecondCountryActivity.class).setup().get();
        row(countries.getWindow().getDecorView(), "日本").performClick();
        ShadowActivity shadow = shadowOf(countries);
        assertTrue(countries.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        GeoBean picked = (GeoBean) shadow.getResultIntent().getSerializableExtra(GeoSecondCityActivity.RESULT);
        assertEquals("日本", picked.getCountry().getName());
        assertEquals("81", picked.getCountry().getCode());
        assertNull(picked.getProvince());
    }
}
