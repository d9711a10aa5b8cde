/*
 * Sends share and launch requests to WeChat through its open SDK: plain text, images, web pages,
 * videos and mini-program cards to a single chat or to the timeline, plus a request that opens a
 * mini program. Every share path checks that WeChat is installed, directly or in the method it
 * delegates to, and otherwise shows a toast and stops. Shares given an image path go through a
 * getBitmap overload, which fetches the picture on a new thread, falls back to the wx_share_logo
 * resource and then calls sendReq or shareImg from that thread. sendReq builds the message with
 * getWxMsg, whose thumbnail comes from bmpToByteArray, and buildTransaction stamps each request.
 * Each call creates a fresh IWXAPI with the same app id, and no state is kept between calls.
 */
package com.gallebex.house.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.BaseAppContext;
import com.leo.library.base.BaseApplication;
import com.leo.library.utils.IsInstallUtils;
import com.leo.library.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WxShareUtils {

    // 跳转到小程序
    public static void openMiniProgram(String path) {
        // Unlike the share methods, no install check is made before sending, and the request
        // always targets the release build of the mini program set in Constants.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseAppContext.getInstance(), Constants.WECHAT_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constants.SMALL_APP_ID_NEW; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static void shareTxtToSession(String msg) {
        shareTxt(msg, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareTxtToTimeline(String msg) {
        shareTxt(msg, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * msg is used both as the text object's content and as the message description. scene is a
     * SendMessageToWX.Req scene constant, such as WXSceneSession or WXSceneTimeline from the
     * wrappers above.
     */
    public static void shareTxt(String msg, int scene) {
        if (!IsInstallUtils.getInstance().isWeixinAvilible(BaseApplication.context)) {
            ToastUtils.showShort(StringUtils.getString(R.string.instaill_wechat));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(BaseAppContext.getInstance(), Constants.WECHAT_APP_ID);
        WXTextObject textObj = new WXTextObject();
        textObj.text = msg;

        WXMediaMessage msgObj = new WXMediaMessage();
        msgObj.mediaObject = textObj;
        msgObj.description = msg;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msgObj;
        req.scene = scene;

        api.sendReq(req);
    }

    /**
     * Returns before the download finishes, because the fetch and the send both happen on the
     * thread started by getBitmap.
     */
    public static void shareImgToSession(String imgPath) {
        getBitmap(imgPath, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareImgToTimeline(String imgPath) {
        getBitmap(imgPath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Sends bmp as a full image with a thumbnail of at most 32 KB. bmp must not be null, since it
     * is copied by bmpToByteArray; the getBitmap callers substitute the logo when the download
     * yields nothing. bmp is recycled after sending, so the caller must not draw or reuse it.
     */
    public static void shareImg(Bitmap bmp, int scene) {
        if (!IsInstallUtils.getInstance().isWeixinAvilible(BaseApplication.context)) {
            ToastUtils.showShort(StringUtils.getString(R.string.instaill_wechat));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(BaseAppContext.getInstance(), Constants.WECHAT_APP_ID);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = bmpToByteArray(bmp, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        req.userOpenId = Constants.WECHAT_APP_ID;
        api.sendReq(req);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Builds a release-type mini-program card for page path url and hands it to getBitmap, which
     * downloads imgPath off the calling thread. The card always goes to a single chat, with a 128
     * KB thumbnail limit and no userOpenId.
     */
    public static void shareMiniProgram(String url, String title, String description, String imgPath) {
        if (!IsInstallUtils.getInstance().isWeixinAvilible(BaseApplication.context)) {
            ToastUtils.showShort(StringUtils.getString(R.string.instaill_wechat));
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = Constants.SMALL_APP_ID_NEW;     // 小程序原始id
        miniProgram.path = url;            //小程序页面路径
        getBitmap(miniProgram, "miniProgram", title, description, imgPath, SendMessageToWX.Req.WXSceneSession, 128, false);
    }

    /**
     * Same card as the imgPath overload, but sent synchronously on the calling thread with the
     * given bitmap, or the logo if it is null. sendReq recycles that bitmap, so callers must not
     * use it afterwards.
     */
    public static void shareMiniProgram(String url, String title, String description, Bitmap bitmap) {
        if (!IsInstallUtils.getInstance().isWeixinAvilible(BaseApplication.context)) {
            ToastUtils.showShort(StringUtils.getString(R.string.instaill_wechat));
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = Constants.SMALL_APP_ID_NEW;     // 小程序原始id
        miniProgram.path = url;            //小程序页面路径
        sendReq(miniProgram, "miniProgram", title, description, bitmap == null ? BitmapFactory.decodeResource(BaseAppContext.getInstance().getResources(), R.mipmap.wx_share_logo) : bitmap, SendMessageToWX.Req.WXSceneSession, 128, false);
    }

    public static void shareWebToSession(String webUrl, String title, String description, String imgPath) {
        shareWeb(webUrl, title, description, imgPath, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWebToTimeline(String webUrl, String title, String description, String imgPath) {
        shareWeb(webUrl, title, description, imgPath, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareWeb(String webUrl, String title, String description, String imgPath, int scene) {
        if (!IsInstallUtils.getInstance().isWeixinAvilible(BaseApplication.context)) {
            ToastUtils.showShort(StringUtils.getString(R.string.instaill_wechat));
            return;
        }
        // A description over 100 characters keeps its first 99: a 150-character text becomes 99
        // characters, while one of exactly 100 is left as is. description must be non-null because
        // length() is called on it.
        if (description.length() > 100) {
            description = description.substring(0, 99);
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        // Web shares use a 32 KB thumbnail limit and set userOpenId.
        getBitmap(webpageObject, "webpage", title, description, imgPath, scene, 32, true);
    }

    public static void shareVideoToSession(String videoUrl, String title, String description, String imgPath) {
        shareVideo(videoUrl, title, description, imgPath, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareVideoToTimeline(String videoUrl, String title, String description, String imgPath) {
        shareVideo(videoUrl, title, description, imgPath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Same flow as shareWeb for a video URL, but the description is not trimmed.
     */
    public static void shareVideo(String videoUrl, String title, String description, String imgPath, int scene) {
        if (!IsInstallUtils.getInstance().isWeixinAvilible(BaseApplication.context)) {
            ToastUtils.showShort(StringUtils.getString(R.string.instaill_wechat));
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        getBitmap(video, "video", title, description, imgPath, scene, 32, true);
    }

    /**
     * Wraps mediaObject with the title, the description and a PNG or JPEG thumbnail of bmp, kept
     * at no more than size KB by bmpToByteArray.
     */
    private static WXMediaMessage getWxMsg(WXMediaMessage.IMediaObject mediaObject, String title, String description, Bitmap bmp, int size) {
        WXMediaMessage wxMediaMessage = new WXMediaMessage(mediaObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;
        wxMediaMessage.thumbData = bmpToByteArray(bmp, size);
        return wxMediaMessage;
    }

    /**
     * Builds and sends a share request from whichever thread calls it. setUserOpenId decides
     * whether userOpenId is filled with the app id: web and video shares pass true, mini-program
     * shares pass false.
     */
    private static void sendReq(WXMediaMessage.IMediaObject mediaObject, String type, String title, String description, Bitmap bmp, int scene, int size, boolean setUserOpenId) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = getWxMsg(mediaObject, title, description, bmp, size);
        req.scene = scene;
        if (setUserOpenId) {
            req.userOpenId = Constants.WECHAT_APP_ID;
        }
        // Recycling comes after getWxMsg has turned bmp into thumbData bytes. If it were moved
        // earlier, the thumbnail step would read a recycled bitmap.
        bmp.recycle();
        WXAPIFactory.createWXAPI(BaseAppContext.getInstance(), Constants.WECHAT_APP_ID).sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // The result is type followed by the current time in milliseconds, so "img" at 1000 ms
        // gives "img1000", and a null type gives just the digits. Two requests of the same type
        // within one millisecond get the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // Compresses a copy of the bitmap, lowering JPEG quality down to 10 and then scaling it down until it fits in size KB
    private static byte[] bmpToByteArray(Bitmap sourceBitmap, int size) {
        byte[] bmpByteArray = null;
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
        if (bitmap != null) {
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                int quality = 100;
                // The first attempt is PNG, which ignores the quality argument. If that output
                // already fits, the thumbnail stays PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                // Size is in KB with integer division. With size 32, 33,791 bytes counts as 32 and
                // passes, while 33,792 bytes counts as 33 and forces another pass. Retries use
                // JPEG at quality 90, 80 and so on down to 10, then the bitmap is scaled down
                // until the result fits.
                while (out.toByteArray().length / 1024 > size) {
                    if (quality == 10) {
                        // The scale targets the byte budget by area. With size 32 and a
                        // 65,536-byte output, scale is sqrt(32,768 / 65,536) ≈ 0.707, so a 400 by
                        // 300 bitmap becomes 282 by 212, about half the pixels. Math.max keeps
                        // each side at least 1, since createScaledBitmap rejects a zero width or
                        // height.
                        double scale = Math.sqrt((double) size * 1024 / out.size());
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                        // createScaledBitmap can return the same object when the size does not
                        // change, and the caller's bitmap must not be freed here. Only a distinct
                        // intermediate copy is recycled.
                        if (bitmap != sourceBitmap && bitmap != scaled) {
                            bitmap.recycle();
                        }
                        bitmap = scaled;
                        out.reset();
                        // Quality stays at 10 from here on, so each further pass only shrinks the
                        // dimensions until the loop condition is met.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        continue;
                    }
                    out.reset();
                    quality -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                out.flush();
                out.close();
                // If an IOException occurs, this assignment is skipped and the method returns
                // null.
                bmpByteArray = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return bmpByteArray;
    }

    private static Bitmap bitmapCompression(Bitmap sourceBitmap, int size) {
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            while (out.toByteArray().length / 1024 > size) {
                if (quality == 10) {
                    break;
                }
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static void getBitmap(final WXMediaMessage.IMediaObject mediaObject, final String type, final String title, final String description, final String imgPath, final int scene, final int size, final boolean setUserOpenId) {
        // Runs on a new thread because the image is fetched over the network, and the request is
        // sent from that thread too. If the download throws, the share falls back to wx_share_logo.
        new Thread(() -> {
            InputStream inputStream;
            Bitmap bmp = null;
            try {
                if (!TextUtils.isEmpty(imgPath)) {
                    // A malformed imgPath raises MalformedURLException, which is an IOException,
                    // so it also reaches the catch below.
                    inputStream = new URL(imgPath).openStream();
                    // decodeStream returns null for data it cannot decode, which also leads to the
                    // logo being sent.
                    bmp = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                sendReq(mediaObject, type, title, description, bmp == null ? BitmapFactory.decodeResource(BaseAppContext.getInstance().getResources(), R.mipmap.wx_share_logo) : bmp, scene, size, setUserOpenId);
            } catch (IOException e) {
                e.printStackTrace();
                // bmp is non-null here only when decoding succeeded and close() then threw. In
                // that case the downloaded image is still used.
                sendReq(mediaObject, type, title, description, bmp == null ? BitmapFactory.decodeResource(BaseAppContext.getInstance().getResources(), R.mipmap.wx_share_logo) : bmp, scene, size, setUserOpenId);
            }
        }).start();
    }

    /**
     * Downloads a reduced copy of imgPath on a new thread and passes it, or the logo, to shareImg.
     * shareImg's install check therefore runs on that thread after the download.
     */
    private static void getBitmap(final String imgPath, final int scene) {
        new Thread(() -> {
            InputStream inputStream;
            Bitmap bmp = null;
            try {
                if (!TextUtils.isEmpty(imgPath)) {
                    // Everything from the first '?' on is replaced by a fixed query, so
                    // "a.jpg?v=2" is requested as "a.jpg?imageView2/1/w/216/h/180". A path with no
                    // '?' just gets the query appended.
                    inputStream = new URL(imgPath.split("\\?")[0] + "?imageView2/1/w/216/h/180").openStream();
                    bmp = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                shareImg(bmp == null ? BitmapFactory.decodeResource(BaseAppContext.getInstance().getResources(), R.mipmap.wx_share_logo) : bmp, scene);
            } catch (IOException e) {
                e.printStackTrace();
                shareImg(bmp == null ? BitmapFactory.decodeResource(BaseAppContext.getInstance().getResources(), R.mipmap.wx_share_logo) : bmp, scene);
            }
        }).start();
    }
}
