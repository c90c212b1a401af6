/*
 * Lets a web page open a region chooser and receive the chosen place. execute records the
 * request's handler, parses the page's country, province and city ids, and asks the listener to
 * start AccountSdkChooseCityActivity with them as the preselected place. When that activity
 * returns, onActivityResult turns the returned AccountSdkPlace into an AccountSdkCityBean. It
 * sends the bean back to the page in a javascript WebviewJsBridge.postMessage call that carries
 * the saved handler.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.account.bean.AccountSdkCityBean;
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import app.account.flow.JsonUtils;
import app.util.StringHelper;

import org.json.JSONObject;

/**
 * 地址选择器
 */
public class AccountSdkJsFunSelectRegion extends UriAction {

    /**
     * Set by execute and read by onActivityResult, so a second request made before the first
     * result arrives replaces the handler the result is sent to.
     */
    public static String handler;

    /**
     * 处理结果中继
     * 拿到地址后回传给H5
     *
     * @param resultCode  结果标识
     * @param data        结果信息
     */
    @Override
    public void onActivityResult(@NonNull Uri uri, @NonNull Activity activity, CommonWebView commonWebView, int resultCode, Intent data) {
        // Any other result code, such as a cancel, sends nothing back to the page.
        if (resultCode == Activity.RESULT_OK) {
            AccountSdkPlace accountSdkPlace = data.getParcelableExtra("place");
            if (accountSdkPlace != null) {
                AccountSdkCityBean region = new AccountSdkCityBean();
                // Ids are turned into strings, and each level is filled only if the returned place
                // has it, so missing levels stay unset in the region JSON.
                if (accountSdkPlace.country != null) {
                    region.setCountry("" + accountSdkPlace.country.id);
                    region.setCountryStr(accountSdkPlace.country.name);
                }
                if (accountSdkPlace.province != null) {
                    region.setProvince("" + accountSdkPlace.province.id);
                    region.setProvinceStr(accountSdkPlace.province.name);
                }
                if (accountSdkPlace.city != null) {
                    region.setCity("" + accountSdkPlace.city.id);
                    region.setCityStr(accountSdkPlace.city.name);
                }
                if (accountSdkPlace.county != null) {
                    region.setCounty("" + accountSdkPlace.county.id);
                    region.setCountyStr(accountSdkPlace.county.name);
                }
                // Builds the script from the handler as a JavaScript literal and the region
                // serialized to JSON.
                commonWebView.loadUrl(StringHelper.concatFive("javascript:WebviewJsBridge.postMessage({handler: ", toHandlerLiteral(handler), ",data: ", JsonUtils.toJson(region),
                        "});"));
            }
        }
    }

    /**
     * Handlers made of an optional minus sign and digits stay bare, while others are quoted and
     * escaped by JSONObject.quote. So 7 stays 7, cb1 becomes "cb1", and null is returned
     * unchanged.
     */
    private static String toHandlerLiteral(String value) {
        if (value == null || value.matches("-?\\d+")) {
            return value;
        }
        return JSONObject.quote(value);
    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        handler = getQueryValue(uri, "handler");
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);

        action.dispatchParams(action.new ModelCallback<Model>(Model.class) {

            @Override
            public void onModelParsed(Model model) {
                if (model == null) {
                    return;
                }
                Callback2 listener = getListener();

                if (listener != null) {
                    AccountSdkPlace.Country hisCountry = null;
                    AccountSdkPlace.Province hisProvince = null;
                    AccountSdkPlace.City hisCity = null;
                    try {
                        // Each level is parsed only when its parent id is positive, so country 0
                        // leaves all three null. Country 86 with province abc keeps only the
                        // country, because the exception stops the chain. A null string also
                        // throws NumberFormatException here.
                        int country = Integer.parseInt(model.country);
                        if (country > 0) {
                            hisCountry = new AccountSdkPlace.Country(country, "", null);
                            int province = Integer.parseInt(model.province);
                            if (province > 0) {
                                hisProvince = new AccountSdkPlace.Province(province, "", null);
                                int city = Integer.parseInt(model.city);
                                if (city > 0) {
                                    hisCity = new AccountSdkPlace.City(city, "", null);
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // 非数字时保留已解析出的上级地区
                        hisCity = null;
                    }
                    // Requests under the accountSelectAddress authority set china_only to true for
                    // the chooser.
                    boolean isCachinaArea = TextUtils.equals(uri.getAuthority(), "accountSelectAddress");
                    Intent intent = new Intent(activity, AccountSdkChooseCityActivity.class);
                    intent.putExtra("china_only", isCachinaArea);
                    intent.putExtra("country", hisCountry);
                    intent.putExtra("province", hisProvince);
                    intent.putExtra("city", hisCity);
                    // Attaches the original request uri to the chooser intent.
                    intent.setData(uri);
                    listener.onStartActivity(intent);
                }
            }

        });
        return true;
    }

    /**
     * Ids arrive as strings and are parsed to int in execute.
     */
    public static class Model implements UnProguard {
        public String country;
        public String province;
        public String city;
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

}
