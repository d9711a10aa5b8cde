package com.gallebex.house.witger;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gallebex.house.base.Constants;
import com.leo.library.base.BaseSharePreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash ad laid over an activity for a number of seconds.
 * <p>
 * The ad is read from the preference Constants.KEY.IS_SPLASH_IMG, which holds one ad of the ad
 * list (HomeAdModel.ResponseBean) as JSON: {"showImg": image url, "urls": action url,
 * "titles": title, "typeIds": ad type}. A tap on the image reports urls, titles and typeIds;
 * when the time is up, or on "跳过" (skip), the view goes away and the listener hears of it.
 */
public class SplashView extends FrameLayout {

    public interface OnSplashViewActionListener {
        void onSplashImageClick(String actionUrl, String actionTitle, int type);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mSkipView;
    private final Activity mActivity;
    private OnSplashViewActionListener mListener;
    private int mSecondsLeft;
    private boolean mDismissed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                dismiss(false);
            } else {
                mSkipView.setText("跳过 " + mSecondsLeft);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private SplashView(Activity activity) {
        super(activity);
        mActivity = activity;
        mSkipView = new TextView(activity);
    }

    /**
     * @param durationSeconds how long the ad stays
     * @param bgColorRes      colour behind the image
     * @param fullScreen      hide the status bar while the ad shows
     * @param showSkip        show a "跳过 N" button that counts down and closes the ad
     */
    public static void showSplashView(Activity activity, Integer durationSeconds, Integer bgColorRes,
                                      boolean fullScreen, boolean showSkip, OnSplashViewActionListener listener) {
        SplashView view = new SplashView(activity);
        view.mListener = listener;
        String json = BaseSharePreference.getInstance().getString(Constants.KEY.IS_SPLASH_IMG, "");
        JSONObject ad;
        try {
            ad = new JSONObject(json);
        } catch (JSONException e) {
            // Nothing usable stored: there is no ad to show.
            if (listener != null) {
                listener.onSplashViewDismiss(false);
            }
            return;
        }
        view.build(ad, durationSeconds == null ? 3 : durationSeconds, bgColorRes, fullScreen, showSkip);
    }

    private void build(JSONObject ad, int seconds, Integer bgColorRes, boolean fullScreen, boolean showSkip) {
        if (bgColorRes != null) {
            setBackgroundColor(ContextCompat.getColor(mActivity, bgColorRes));
        }
        final String actionUrl = ad.optString("urls", "");
        final String title = ad.optString("titles", "");
        final int type = ad.optInt("typeIds", 0);

        ImageView image = new ImageView(mActivity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(mActivity).load(ad.optString("showImg", "")).into(image);
        image.setOnClickListener(v -> {
            if (mListener != null && !mDismissed) {
                mListener.onSplashImageClick(actionUrl, title, type);
            }
        });

        mSecondsLeft = seconds;
        if (showSkip) {
            int pad = dp(8);
            mSkipView.setPadding(pad * 2, pad, pad * 2, pad);
            mSkipView.setTextColor(Color.WHITE);
            mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#66000000"));
            bg.setCornerRadius(dp(16));
            mSkipView.setBackground(bg);
            mSkipView.setText("跳过 " + seconds);
            mSkipView.setOnClickListener(v -> dismiss(true));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END);
            lp.setMargins(0, dp(36), dp(16), 0);
            addView(mSkipView, lp);
        }
        if (fullScreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHandler.postDelayed(mTick, 1000);
    }

    private void dismiss(boolean initiative) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mHandler.removeCallbacks(mTick);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mListener != null) {
            mListener.onSplashViewDismiss(initiative);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
