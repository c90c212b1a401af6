/* Stand-in for the AMap search SDK (com.amap.api.services), a service this machine cannot reach. Written from the app's call sites; a search asks the place search that the backend replacement answers, and throws AMapException as the SDK does when that fails. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.Uri;
import app.transfer.config.ServerEnv;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A POI search by keyword, type and city, optionally around a point. */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Runs the search at the map service's place search, which the backend replacement answers at the app's base URL
     * (the bound is not applied).
     */
    public PoiResult searchPOI() throws AMapException {
        Uri uri = Uri.parse(ServerEnv.getBaseUrl() + "v3/place/text").buildUpon().appendQueryParameter("keywords", query.query)
                .appendQueryParameter("types", query.category).appendQueryParameter("city", query.city).build();
        try (InputStream in = new URL(uri.toString()).openStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!"1".equals(answer.optString("status"))) {
                throw new AMapException(answer.optString("info"));
            }
            JSONArray pois = answer.getJSONArray("pois");
            ArrayList<PoiItem> items = new ArrayList<>();
            for (int i = 0; i < pois.length(); i++) {
                JSONObject poi = pois.getJSONObject(i);
                String[] location = poi.getString("location").split(",");
                PoiItem item = new PoiItem(poi.getString("id"), new LatLonPoint(Double.parseDouble(location[1]),
                        Double.parseDouble(location[0])), poi.getString("name"), poi.getString("address"));
                item.setCityCode(poi.optString("citycode"));
                item.setCityName(poi.optString("cityname"));
                items.add(item);
            }
            return new PoiResult(items);
        } catch (IOException | JSONException e) {
            throw new AMapException(String.valueOf(e));
        }
    }

    /** What to search for, and which page of results. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle around a point, radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }
}
