package com.renvozo.groupdating.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.model.bean.GeoBean;
import com.renvozo.groupdating.model.bean.GeoSubCityBean;
import com.renvozo.groupdating.model.bean.GeoSubCountryBean;
import com.renvozo.groupdating.model.bean.GeoSubProvinceBean;
import com.renvozo.groupdating.model.bean.LocationBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.geo.GeoActivity;
import com.renvozo.groupdating.ui.geo.GeoSecondCityActivity;
import com.renvozo.groupdating.ui.geo.GeoSecondCountryActivity;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.geo.location.GeoCityPickListener;
import app.geo.location.GeoCountryPickListener;
import app.geo.location.GeoProvinceClickListener;
import app.profile.edit.PlaceClickListener;

/**
 * The province/city picker (G-j19), the country picker (G-j20) and the place row of the profile editor (G-j15).
 * These are data-binding screens and groupdating's binder mapper is not built yet (G5), so they are driven through
 * their own row listeners on the activity instances, as their adapters call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class ProfilePlacesTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static GeoSubProvinceBean province(String name, String... cities) {
        GeoSubProvinceBean p = new GeoSubProvinceBean();
        p.setName(name);
        p.setCode("33");
        if (cities.length > 0) {
            ArrayList<GeoSubCityBean> list = new ArrayList<>();
            for (String c : cities) {
                GeoSubCityBean city = new GeoSubCityBean();
                city.setName(c);
                city.setCode("c-" + c);
                list.add(city);
            }
            p.setCityList(list);
        }
        return p;
    }

    private static GeoBean result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (GeoBean) shadow.getResultIntent().getSerializableExtra(GeoSecondCityActivity.RESULT);
    }

    /** The row of a picker list that shows text, as the user taps it. */
    static View row(View view, String text) {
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
    public void theShippedListsOfferProvincesCitiesAndCountries() {
        bindPermissionBridgeService();
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class).setup().get();
        row(geo.getWindow().getDecorView(), "浙江省").performClick();
        ShadowActivity.IntentForResult next = shadowOf(geo).getNextStartedActivityForResult();
        GeoSecondCityActivity cities = Robolectric.buildActivity(GeoSecondCityActivity.class, next.intent).setup().get();
        row(cities.getWindow().getDecorView(), "宁波市").performClick();
        GeoBean picked = result(cities);
        assertEquals("浙江省", picked.getProvince().getName());
        assertEquals("330200", picked.getCity().getCode());

        GeoSecondCountryActivity countries = Robolectric.buildActivity(GeoSecondCountryActivity.class).setup().get();
        row(countries.getWindow().getDecorView(), "日本").performClick();
        assertEquals("81", result(countries).getCountry().getCode());
    }

    @Test
    public void aProvinceWithCitiesOpensTheCityPickerWhoseCityComesBackWithTheProvince() {
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class).get();
        new GeoProvinceClickListener(geo).onItemClick(null, 4, 4, province("浙江省", "杭州市", "宁波市"));

        ShadowActivity.IntentForResult next = shadowOf(geo).getNextStartedActivityForResult();
        assertEquals(GeoSecondCityActivity.REQUEST_CODE, next.requestCode);
        assertEquals(GeoSecondCityActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("浙江省", next.intent.getStringExtra(GeoSecondCityActivity.PROVINCE));
        assertFalse(geo.isFinishing());

        GeoSecondCityActivity cities = Robolectric.buildActivity(GeoSecondCityActivity.class, next.intent).get();
        cities.provinceName = next.intent.getStringExtra(GeoSecondCityActivity.PROVINCE);
        @SuppressWarnings("unchecked")
        ArrayList<GeoSubCityBean> list = (ArrayList<GeoSubCityBean>) next.intent.getSerializableExtra(GeoSecondCityActivity.EXTRA_ARRAY_CITY);
        new GeoCityPickListener(cities).onItemClick(null, 1, 1, list.get(1));

        GeoBean picked = result(cities);
        assertEquals("中国", picked.getCountry().getName());
        assertEquals("浙江省", picked.getProvince().getName());
        assertEquals("宁波市", picked.getCity().getName());
        assertEquals("c-宁波市", picked.getCity().getCode());
    }

    @Test
    public void aProvinceWithoutCitiesIsTheAnswerItself() {
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class).get();
        new GeoProvinceClickListener(geo).onItemClick(null, 3, 3, province("北京市"));
        GeoBean picked = result(geo);
        assertEquals("北京市", picked.getProvince().getName());
        assertEquals("33", picked.getProvince().getCode());
        assertNull(picked.getCity());
    }

    @Test
    public void theLocationRowAnswersWithTheLocatedCityOrStaysOpenWithoutOne() {
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class).get();
        GeoSubProvinceBean header = province("定位中…");
        new GeoProvinceClickListener(geo).onItemClick(null, 1, 1, header);
        assertFalse(geo.isFinishing());

        geo.currentLocation = (new LocationBean("30.274085", "120.155070", "中国", "浙江省", "杭州", "0571", "西湖区", "", 0L));
        new GeoProvinceClickListener(geo).onItemClick(null, 1, 1, header);
        GeoBean picked = result(geo);
        assertEquals("杭州", picked.getCity().getName());
        assertEquals("0571", picked.getCity().getCode());
        assertEquals("30.274085", picked.getLatitude());
    }

    @Test
    public void aPickedCountryComesBackAlone() {
        GeoSecondCountryActivity countries = Robolectric.buildActivity(GeoSecondCountryActivity.class).get();
        GeoSubCountryBean japan = new GeoSubCountryBean();
        japan.setName("日本");
        japan.setCode("81");
        new GeoCountryPickListener(countries).onItemClick(null, 2, 2, japan);
        GeoBean picked = result(countries);
        assertEquals("日本", picked.getCountry().getName());
        assertNull(picked.getProvince());
    }

    @Test
    public void thePlaceRowOpensTheProvincePickerAndSavesThePickedCityOnTheBackend() throws Exception {
        long uid = signIn("tok-g3b", "小岚");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).get();
        UserBean me = new UserBean();
        me.setUid(uid);
        me.setNickname("小岚");
        edit.getUserViewModel().setCurrentUser(me);

        new PlaceClickListener(edit).onClick(null);
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GeoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(3001, next.requestCode);

        GeoBean picked = new GeoBean();
        GeoSubProvinceBean p = new GeoSubProvinceBean();
        p.setName("浙江省");
        GeoSubCityBean c = new GeoSubCityBean();
        c.setName("杭州市");
        c.setCode("0571");
        picked.setProvince(p);
        picked.setCity(c);
        shadowOf(edit).receiveResult(next.intent, Activity.RESULT_OK,
                new Intent().putExtra(GeoSecondCityActivity.RESULT, picked));

        Store store = server.store();
        waitUntil(() -> {
            synchronized (store) {
                JsonObject profile = store.profiles.get(uid);
                return profile != null && profile.has("place") && "杭州市".equals(profile.get("place").getAsString());
            }
        });
        assertEquals("0571", store.profiles.get(uid).get("cityCode").getAsString());
        assertEquals("杭州市", me.getPlace());
    }

    private static long signIn(String token, String name) {
        long id = signUp(server, token, name);
        signInAccount(token, id);
        return id;
    }

}
