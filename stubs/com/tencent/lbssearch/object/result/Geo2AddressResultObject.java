// Stand-in for com.tencent.lbssearch.object.result.Geo2AddressResultObject of the Tencent map SDK: the
// address of a reverse-geocoded point.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
    }
}
