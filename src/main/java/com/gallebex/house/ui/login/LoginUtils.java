/*
 * Drives the app's login lifecycle and a few image helpers. checkLogin reads the stored user bean
 * and, when there is none, starts a one-tap chain (quickLogin, then prefetchMobileNumber, then
 * oneLogin, then onePass, then the private quickLogin) or falls back to LoginActivity. A
 * successful server login stores the user under USER_INFO and hands its token to HttpService. It
 * then posts a sticky UserStateEB and signs into the IM kit through loginIM, whose success feeds
 * updateProfile. The static mHandler and mAliasCallback retry push-alias registration together,
 * and loginIM reuses the same handler for its own delayed retries.
 */
package com.gallebex.house.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseAppContext;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.FileUtils;
import com.leo.library.utils.NetWorkUtils;
import com.leo.library.utils.ToastUtils;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.demo.beauty.utils.BeautyUtils;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.base.Constants;
import com.gallebex.house.configuration.QuickLoginUiConfig;
import com.gallebex.house.model.CityTypeEB;
import com.gallebex.house.model.DeviceLoginJson;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.UserStateEB;
import com.gallebex.house.utils.DateUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关操作
 */
public class LoginUtils {
    /**
     * Shared one-tap login instance, assigned only by the public quickLogin(); oneLogin and the
     * private quickLogin dereference it, so the public quickLogin() must have run before either of
     * them.
     */
    public static QuickLogin mQuickLogin;
    private static final int MSG_SET_ALIAS = 1001;

    //利用handler machine
    private static final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.e( "Set alias in handler.");
                    // The alias travels in msg.obj; the current activity serves as the context for
                    // the push call, and the result arrives in mAliasCallback.
                    JPushInterface.setAliasAndTags(ActivityManager.getCurrentActivity(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    LogUtils.e( "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * Code 0 only logs success; 6002, per its log text, is a timeout and re-queues MSG_SET_ALIAS
     * with the same alias after 1000 * 60 = 60000 ms, so retries repeat for as long as 6002 comes
     * back; any other code is only logged.
     */
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUtils.e( "Set tag and alias success");
                    break;
                case 6002:
                    LogUtils.e( "Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    LogUtils.e( "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * 返回是否已登录
     *
     * @return 是否已登录
     */
    public static boolean checkLogin() {

        // Returns true only when a user bean is stored; otherwise it starts a login flow as a side
        // effect and returns false at once, before any asynchronous step finishes, so the return
        // value never reflects a login that this call starts.
        Object userInfo = BaseSharePreference.getInstance().getBean(Constants.KEY.USER_INFO);
        LogUtils.e(" mobileNumberStr checkLogin" );

        if (userInfo == null) {
            boolean wifi = NetWorkUtils.isWifi(BaseAppContext.getInstance());
            LogUtils.e(" mobileNumberStr checkLogin  00" );

            // Off Wi-Fi the one-tap attempt starts directly; on Wi-Fi it needs mobile data on, API
            // 21 or above and a SIM card, and otherwise the user goes straight to LoginActivity.
            if (!wifi){
                quickLogin();
                LogUtils.e(" mobileNumberStr checkLogin  01" );
            } else {
                if (NetWorkUtils.getDataEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP//系统大于5.0的
                        && NetWorkUtils.hasSimCard(BaseAppContext.getInstance())) {
                    LogUtils.e(" mobileNumberStr checkLogin  02" );
                    @SuppressLint("WrongConstant") ConnectivityManager cm = (ConnectivityManager)
                            BaseAppContext.getInstance().getSystemService (Context.CONNECTIVITY_SERVICE);
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                    // The one-tap attempt is deferred until a cellular network with internet
                    // capability becomes available.
                    cm.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            // Unregistering inside onAvailable means this request can start
                            // quickLogin once; a later onAvailable for it would otherwise begin
                            // another login attempt.
                            cm.unregisterNetworkCallback(this);
                            quickLogin();
                        }
                    });
                } else {
                    LogUtils.e(" mobileNumberStr checkLogin  03" );
                    ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), LoginActivity.class);
                }
            }

            return false;
        }
        return true;

    }

    public static UserModel getUser() {
        // Returns null when nothing is stored under USER_INFO, otherwise the stored bean cast to
        // UserModel.
        if (BaseSharePreference.getInstance().getBean(Constants.KEY.USER_INFO) == null) {
            return null;
        }
        return (UserModel) BaseSharePreference.getInstance().getBean(Constants.KEY.USER_INFO);

    }

    /**
     * 从application获取QuickLogin实例
     */
    public static void quickLogin() {
        // Takes the instance held by the application object, so every call reuses one shared
        // QuickLogin.
        mQuickLogin = ((AppApplication) BeautyUtils.getApplication()).mQuickLogin;
        //设置自定义参数
        JSONObject jsonObject = new JSONObject();

        // Two fixed string pairs are attached as extend data before the prefetch; a JSONException
        // is only printed and the call continues.
        try {
            jsonObject.put("parameter1", "param1");
            jsonObject.put("parameter2", "param2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mQuickLogin.setExtendData(jsonObject);

        // Prefetch success opens the one-tap authorization page through oneLogin, and the returned
        // mobileNumber is not used; prefetch failure sends the user to LoginActivity instead.
        mQuickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {

                LogUtils.e( " mobileNumberStr onGetMobileNumberError");

                oneLogin();
            }

            @Override
            public void onGetMobileNumberError(String YDToken, final String msg) {
                LogUtils.e( " mobileNumberStr onGetMobileNumberError" + "  msg" + msg);
                ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), LoginActivity.class);
            }

            @Override
            public boolean onExtendMsg(JSONObject extendMsg) {
                // Only logs the extra fields and leaves the decision to the listener's default
                // behaviour.
                LogUtils.e("TAG", "获取的扩展字段内容为:" + extendMsg.toString());
                return super.onExtendMsg(extendMsg);
            }
        });
    }

    public static void oneLogin() {//一键登录

        // The UI config is rebuilt from the current activity on each call, so it follows whatever
        // screen is in front.
        mQuickLogin.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(ActivityManager.getCurrentActivity()));

        // Three outcomes: a token goes to the server exchange; a token error shows a toast and
        // falls back to LoginActivity; a cancel only closes the authorization page, so the user
        // stays logged out and no fallback screen opens.
        mQuickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(final String YDToken, final String accessCode) {

                LogUtils.e("TAG", "yd token and accessCode received");

                // Argument order matters: accessCode becomes json.accessToken and YDToken becomes
                // json.token in the private overload.
                quickLogin(accessCode, YDToken);

            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                LogUtils.e("TAG", "获取运营商token失败:" + msg);

                ToastUtils.showShort("一键登录失败，请使用验证码登录" );
                ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), LoginActivity.class);
            }

            @Override
            public void onCancelGetToken() {
                super.onCancelGetToken();

                LogUtils.e("TAG", "onCancelGetToken:");
                mQuickLogin.quitActivity();

            }
        });


    }

    /**
     * Exchanges the carrier tokens for an app session by sending DeviceLoginJson to
     * AppApi.quickLogin.
     */
    private static void quickLogin(String accessToken, String token) {

        // The auth page is closed before the request, so it is gone whether the server call
        // succeeds or fails. On failure the SMS login screen is opened.
        mQuickLogin.quitActivity();


        DeviceLoginJson json = new DeviceLoginJson();
        json.accessToken = accessToken;
        json.token = token;
        // Falls back to an empty string when no DEVICE_ID has been saved.
        json.deviceId = BaseSharePreference.getInstance().getString(Constants.KEY.DEVICE_ID, "");

        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).quickLogin(json), new BaseObserver<HouseObjectResponse<UserModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<UserModel> model) {


                // The user is stored first because loginIM reads USER_INFO back from preferences
                // rather than taking the model as an argument.
                BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, model.getData());
                CityTypeEB cityTypeEB = (CityTypeEB) BaseSharePreference.getInstance().getBean(Constants.KEY.CITY_INFO);
                // The token is bound to the saved city's code when a CityTypeEB exists, otherwise
                // to Constants.CityType.TYPE_XM.
                if (cityTypeEB != null) {
                    HttpService.updateToken(model.getData().token, cityTypeEB.getCode());

                } else {
                    HttpService.updateToken(model.getData().token, Constants.CityType.TYPE_XM);

                }

                UserStateEB userStateEB = new UserStateEB();
                userStateEB.state = 1;
                // Sticky posting lets subscribers that register later still receive state 1;
                // exitLoginApp posts state 0 the same way.
                EventBus.getDefault().postSticky(userStateEB);

                loginIM();


                ToastUtils.showShort("登录成功" );

            }

            @Override
            protected void onFailed(int errorCode, String e) {
                // The authorization page has already been closed before the request, so the user
                // lands on LoginActivity.
                ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), LoginActivity.class);
            }
        });
    }


    /**
     * Routes through the handler so the first attempt and every timeout retry take the same
     * MSG_SET_ALIAS path.
     */
    static void setJpushAlias(String mobile) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mobile));

    }

    public static void loginIM() {
        // Does nothing when no user is stored. On error it tries again after 60 s, with no
        // attempt limit.
        UserModel userInfo = (UserModel) BaseSharePreference.getInstance().getBean(Constants.KEY.USER_INFO);
        if (userInfo == null) {
            return;
        }
        // Signs in with wxUserId and imUserSig from the stored user; on success the IM_LOGIN flag
        // is set before the profile is pushed.
        TUIKit.login(userInfo.wxUserId, userInfo.imUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                BaseSharePreference.getInstance().putBoolean(Constants.KEY.IM_LOGIN, true);
                updateProfile();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // 1000 * 60 = 60000 ms; the retry re-reads USER_INFO, so a logout in the meantime
                // ends the retries at the null check.
                mHandler.postDelayed(() -> loginIM(), 1000 * 60);
                LogUtils.e(errMsg);

            }
        });
    }

    /**
     * 修改自己的资料
     */
    public static void updateProfile() {
        Map<String, Object> param = new HashMap<>();
        // Reads the user from preferences, so this assumes a stored user, which loginIM guarantees
        // before calling it.
        UserModel userModel = getUser();

        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        // The avatar is sent only when non-empty, so an empty URL leaves the IM profile's current
        // face URL unchanged; the nickname is sent unconditionally.
        if (!TextUtils.isEmpty(userModel.avatarUrl)) {
            info.setFaceUrl(userModel.avatarUrl);
        }
        String nickName = userModel.nickName;
        info.setNickname(nickName);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e( "Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils.e( "setSelfInfo success ");
                // Mirrors the accepted values into the local TUIKit general config only after the
                // server call succeeds.
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserFaceUrl(userModel.avatarUrl);
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserNickname(nickName);

            }
        });
    }

    public static void exitLoginIM() {
        // Only clears the IM_LOGIN flag in preferences; no call into the IM kit is made here.
        BaseSharePreference.getInstance().putBoolean(Constants.KEY.IM_LOGIN, false);
    }

    public static void exitLoginApp() {
        // Overwrites the user bean with an empty string, then posts sticky state 0 so screens
        // created later also see the logged-out state.
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, "");
        UserStateEB userStateEB = new UserStateEB();
        userStateEB.state = 0;
        EventBus.getDefault().postSticky(userStateEB);
        exitLoginIM();
    }

    /**
     * 下载并保存图片，android 10 及以上同时写入MediaStore
     */
    public static void getBitmapToBum(Context context, String pictureUrl, String num) {
        // Runs on a new thread because the URL stream does network I/O, which Android forbids on
        // the main thread.
        new Thread(() -> {
            try {
                URL url = new URL(pictureUrl);
                InputStream is = url.openStream();
                Bitmap bm = BitmapFactory.decodeStream(is);
                closeQuietly(is);
                if (bm == null) {
                    // Looper.prepare gives this worker thread a message queue so the toast can be
                    // posted from it; Looper.loop then processes that queue and does not return on
                    // its own.
                    Looper.prepare();
                    ToastUtils.showShort(StringUtils.getString(R.string.image_save_error));
                    Looper.loop();
                    return;
                }
                // 保存图片
                if (TextUtils.isEmpty(saveBitmapToLocal(context, bm, getPath(context) + num + ".png"))) {
                    Looper.prepare();
                    ToastUtils.showShort(StringUtils.getString(R.string.image_save_error));
                    Looper.loop();
                } else {
                    Looper.prepare();
                    ToastUtils.showShort(StringUtils.getString(R.string.save_success));
                    Looper.loop();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();


    }

    private static String getPath(Context context) {
        final UserModel userModel = LoginUtils.getUser();
        // When nobody is logged in, the folder is named by DateUtils.getNo(3); a logged-in user
        // gets a folder named by userId instead.
        String path = FileUtils.getRootDir(context) + "/sharePic/" + DateUtils.getNo(3) + "/";
        if (userModel != null) {//已登录时按用户id分目录
            path = FileUtils.getRootDir(context) + "/sharePic/" + userModel.userId + "/";
        }

        File file = new File(path);
        // Creates the whole directory chain when it is missing, so callers can write into the
        // returned path directly.
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 递归删除文件夹
     *
     * @param dir 将要删除的文件目录
     */
    private static void deleteDirWihtFile(Context context, File dir) {

        // Returns quietly for null, missing or non-directory input.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Contents are removed before the directory itself because File.delete cannot remove a
        // non-empty directory.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();// 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(context, file);// 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }


    /**
     * Writes the bitmap to shareFilePath and publishes it to the gallery, returning the path on
     * success or an empty string on a write failure or a null MediaStore insert.
     */
    private static String saveBitmapToLocal(Context context, Bitmap bmp, String shareFilePath) {
        File file = new File(shareFilePath);
        // An existing file at that path is deleted first so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Encodes at quality 100, the highest setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Recycling in finally frees the bitmap on both success and failure, so the caller's
            // Bitmap is unusable afterwards.
            bmp.recycle();
            // On Android 10 and later a MediaStore row under DCIM is created and the file's bytes
            // are copied into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                ContentResolver resolver = context.getContentResolver();
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null insert makes the method report failure even though the local file was
                // written.
                if (insertUri == null) {
                    return "";
                }
                OutputStream os = null;
                FileInputStream fis = null;
                try {
                    os = resolver.openOutputStream(insertUri);
                    fis = new FileInputStream(file);
                    // Copy errors are only printed; the method still returns the local path.
                    FileUtils.copy(fis, os);
                    fis.close();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fis);
                    closeQuietly(os);
                }


            } else {
                // Before Android 10 the media scanner is asked to index the file so it shows up in
                // the gallery; the completion callback does nothing.
                MediaScannerConnection.scanFile(
                        context, new String[]{shareFilePath}, new String[]{"image/jpeg"}, (path, uri) -> {
                        });
            }
        }
        return shareFilePath;
    }

    private static byte[] readFile(File file) {
        RandomAccessFile inputStream = null;
        byte[] buffer = null;
        try {
            inputStream = new RandomAccessFile(file, "r");
            // The buffer is sized from the file length cast to int, and the method returns null
            // when opening or measuring the file fails.
            buffer = new byte[(int) inputStream.length()];
            inputStream.readFully(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return buffer;
    }

    /**
     * Null-safe close; any exception is printed rather than thrown, so cleanup in finally blocks
     * cannot mask earlier results.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap screenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The old cache is destroyed first so the rebuild captures the window's current content
        // rather than a stale frame.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Wraps the decor view's drawing cache in a new Bitmap, covering the whole window
        // including system decorations drawn by the decor view.
        return Bitmap.createBitmap(view.getDrawingCache());
    }
}
