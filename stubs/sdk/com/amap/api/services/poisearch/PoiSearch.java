/* Stand-in for the AMap search SDK (com.amap.api.services), a service this machine cannot reach. Written from the app's call sites; a search throws AMapException as the SDK does when its service is not available. */
package com.amap.api.services.poisearch;

import android.content.Context;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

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

    /** Runs the search; the AMap search service cannot be reached here, so it always throws. */
    public PoiResult searchPOI() throws AMapException {
        throw new AMapException("search service not available");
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
