// Stand-in for com.tencent.lbssearch.httpresponse.BaseObject of the Tencent map SDK: the base of the
// TencentSearch result objects.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
