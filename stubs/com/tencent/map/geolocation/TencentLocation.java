// Stand-in for com.tencent.map.geolocation.TencentLocation of the Tencent location SDK: one position
// fix reported to a TencentLocationListener.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    /** Positioning failed: the SDK could not get a fix from the network or the device. */
    int ERROR_NETWORK = 1;

    double getLatitude();

    double getLongitude();

    String getCity();

    String getAddress();
}
