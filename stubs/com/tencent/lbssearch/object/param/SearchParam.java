// Stand-in for com.tencent.lbssearch.object.param.SearchParam of the Tencent map SDK: a place search by
// keyword within a boundary (Nearby: a circle; Region: a city), one page at a time.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {
    String keyword;
    Boundary boundary;
    int pageIndex;
    int pageSize;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** Where a search looks. */
    public interface Boundary {
    }

    /** A circle of radius metres around a point; autoExtend lets the service widen it when empty. */
    public static class Nearby implements Boundary {
        final LatLng center;
        final int radius;
        boolean autoExtend;

        public Nearby(LatLng center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public Nearby autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }

    /** A city by name; autoExtend lets the service search further when empty. */
    public static class Region implements Boundary {
        final String city;
        boolean autoExtend;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }
}
