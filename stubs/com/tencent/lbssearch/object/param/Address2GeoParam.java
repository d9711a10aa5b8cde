// Stand-in for com.tencent.lbssearch.object.param.Address2GeoParam of the Tencent map SDK: an address to
// geocode, optionally within a city (region).
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
    final String address;
    String region;

    public Address2GeoParam(String address) {
        this.address = address;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }
}
