// Stand-in for com.tencent.lbssearch.TencentSearch of the Tencent map SDK (place search, geocoding and
// route planning, which the SDK answers from Tencent's web service). There is no network here, so
// every request ends as it does when the service cannot be reached: the listener's onFailure, called
// on the main thread after the request returns, with status -1 and a ConnectException.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.map.tools.net.http.HttpResponseListener;

import java.net.ConnectException;

public class TencentSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        fail(listener, "place search");
    }

    public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
        fail(listener, "geocoding");
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        fail(listener, "reverse geocoding");
    }

    public void getRoutePlan(WalkingParam param, HttpResponseListener listener) {
        fail(listener, "walking route planning");
    }

    private void fail(final HttpResponseListener listener, String what) {
        final ConnectException error = new ConnectException(what + ": the search service cannot be reached");
        mainHandler.post(() -> listener.onFailure(-1, error.getMessage(), error));
    }
}
