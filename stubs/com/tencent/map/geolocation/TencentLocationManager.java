// Stand-in for com.tencent.map.geolocation.TencentLocationManager of the Tencent location SDK (whose
// constructor loads a native library, so the SDK is not part of the build). There is no positioning
// here: the place reported is the one given by the system property
//     house.stub.location=<latitude>,<longitude>,<city>,<address>
// (e.g. -Dhouse.stub.location=24.4798,118.0894,厦门市,厦门市思明区; the address may contain
// commas). Read at each request. When it is not set, or not two numbers and two names, each update
// reports TencentLocation.ERROR_NETWORK with no location, as the SDK does when no fix can be had.
// As with the SDK, requestLocationUpdates returns 0 and the listener is then called on the main
// thread: the first update at once, then one every request interval until removeUpdates. A fix comes
// at once; when there is no fix the first error comes after one interval, the time the SDK spends
// trying. Requesting again with the same listener replaces its earlier request.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {
    /** The system property that gives the place to report. */
    private static final String LOCATION_PROPERTY = "house.stub.location";

    private static TencentLocationManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        final long interval = Math.max(1, request.getInterval());
        Runnable update = new Runnable() {
            @Override
            public void run() {
                mainHandler.postDelayed(this, interval);
                TencentLocation location = configuredLocation();
                if (location != null) {
                    listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
                } else {
                    listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK,
                            "no location available (" + LOCATION_PROPERTY + " is not set)");
                }
            }
        };
        updates.put(listener, update);
        mainHandler.postDelayed(update, configuredLocation() != null ? 0 : interval);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable update = updates.remove(listener);
        if (update != null) {
            mainHandler.removeCallbacks(update);
        }
    }

    private static TencentLocation configuredLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 4);
        if (parts.length < 4) {
            return null;
        }
        try {
            return new Place(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts[2].trim(), parts[3].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class Place implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String city;
        private final String address;

        Place(double latitude, double longitude, String city, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getAddress() {
            return address;
        }
    }
}
