/*
 * Builds H5 page strings: a complete HTML document wrapped around server rich text, and vote page
 * addresses with the id and token appended as query values.
 */
package com.gallebex.house.base;

/**
 * H5 页面地址与富文本包装。
 */
public class H5Info {

    /**
     * 把接口返回的富文本包成完整页面：图片不超出屏幕宽度
     */
    public static String richTextSplicing(String content) {
        // Null content gives an empty body rather than the text null.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:0;word-wrap:break-word;}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
    }

    public static String toVote(long id, String token) {
        return "https://h5.example/vote.html?id=" + id + "&token=" + token;
    }

    public static String toAddVote(String id, String token) {
        return "https://h5.example/addVote.html?id=" + id + "&token=" + token;
    }
}
