// Stand-in for com.tencent.qcloud.tim.uikit.modules.message.CustomHelloMessage of the Tencent IM UI kit
// (as this app extends it with data and type): the JSON body of the kit's custom "text_link" message.
package com.tencent.qcloud.tim.uikit.modules.message;

public class CustomHelloMessage {
    /** The kit's business id of this custom message. */
    public String businessID = "text_link";
    public String text;
    public String link;
    public int version;
    public int type;
    public Object data;
}
