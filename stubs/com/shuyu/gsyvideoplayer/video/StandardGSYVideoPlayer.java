// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer), not served
// by the Maven registry. A FrameLayout with the standard controls (thumb layout, title, back,
// fullscreen, play and fullscreen lock buttons) that keeps its URL, options and play state and moves
// itself into and out of window fullscreen. It decodes nothing: no natives, no network, so a
// started player stays in its preparing state.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.Map;

/**
 * Every state or lock change goes through updateControls, which derives the button texts, their
 * visibility and the thumb layout's visibility. startPlayLogic registers with GSYVideoManager,
 * which releases any other current player, and release unregisters. Window fullscreen moves this
 * same view into the activity's content and records its old parent, index and layout params for
 * exitWindowFullscreen.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PAUSE = 5;

    private final RelativeLayout mThumbImageViewLayout;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mFullscreenButton;
    private final TextView mStartButton;
    private final TextView mLockButton;
    private View mThumbImageView;

    private String mUrl;
    private String mTitle;
    private boolean mCacheWithPlay;
    private int mState = STATE_NORMAL;
    private int mStateBeforePause = STATE_NORMAL;
    private String mPlayTag = "";
    private int mPlayPosition = -22;
    private boolean mLockLand;
    private boolean mAutoFullWithSize;
    private boolean mReleaseWhenLossAudio = true;
    private boolean mShowFullAnimation = true;
    /**
     * Stored only, like mRotateViewAuto and mShowFullAnimation below. This stub has no swipe
     * gestures for volume, brightness or seeking, and no rotation or fullscreen animation, all of
     * which these switch in the library.
     */
    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private boolean mNeedLockFull;
    private boolean mLocked;
    private VideoAllCallBack mVideoAllCallBack;
    private LockClickListener mLockClickListener;

    private boolean mFullscreen;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalLayoutParams;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(pad, pad, pad, pad);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(6 * pad, pad, pad, pad);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStartButton = controlButton(context, pad);
        mStartButton.setOnClickListener(v -> {
            if (mState == STATE_NORMAL) {
                startPlayLogic();
            } else if (mState == STATE_PAUSE) {
                onVideoResume(false);
            } else {
                onVideoPause();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mLockButton = controlButton(context, pad);
        mLockButton.setVisibility(GONE);
        mLockButton.setOnClickListener(v -> {
            mLocked = !mLocked;
            updateControls();
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLocked);
            }
        });
        addView(mLockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        updateControls();
    }

    private static TextView controlButton(Context context, int pad) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setPadding(2 * pad, pad, 2 * pad, pad);
        return button;
    }

    private void updateControls() {
        mStartButton.setText(mState == STATE_PREPARING ? "暂停" : "播放");
        mStartButton.setVisibility(mLocked ? GONE : VISIBLE);
        mLockButton.setText(mLocked ? "解锁" : "锁定");
        mLockButton.setVisibility(mFullscreen && mNeedLockFull ? VISIBLE : GONE);
        mThumbImageViewLayout.setVisibility(mState == STATE_NORMAL ? VISIBLE : INVISIBLE);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    /** Keeps the URL; nothing is prepared until startPlayLogic. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // cachePath and mapHeadData are ignored here; the library uses them for the cache folder
        // and the request headers.
        return setUp(url, cacheWithPlay, title);
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().prepare(this);
        mState = STATE_PREPARING;
        updateControls();
    }

    public void onVideoPause() {
        if (mState == STATE_PREPARING) {
            mStateBeforePause = mState;
            mState = STATE_PAUSE;
            updateControls();
        }
    }

    public void onVideoResume(boolean seek) {
        if (mState == STATE_PAUSE) {
            mState = mStateBeforePause;
            updateControls();
        }
    }

    public void release() {
        GSYVideoManager.instance().releaseMediaPlayer(this);
        mState = STATE_NORMAL;
        updateControls();
    }

    /**
     * Always this player, because fullscreen moves this same view instead of making a second
     * player as the library does.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Moves this player over the whole window; it comes back with GSYVideoManager.backFromWindowFull. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Unlike the library, which builds a new player for fullscreen and returns it, this moves
        // the same view and returns this. actionBar is ignored, and no transition animation runs.
        Activity activity = findActivity(context);
        if (mFullscreen) {
            return this;
        }
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalLayoutParams = getLayoutParams();
        mNormalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mFullscreen = true;
        GSYVideoManager.instance().setFullscreenPlayer(this);
        updateControls();
        return this;
    }

    /** Puts the player back where it was before startWindowFullscreen. */
    public void exitWindowFullscreen() {
        if (!mFullscreen) {
            return;
        }
        Activity activity = getHostActivity();
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.addView(this, mNormalIndex, mNormalLayoutParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mFullscreen = false;
        mLocked = false;
        GSYVideoManager.instance().setFullscreenPlayer(null);
        updateControls();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** Landscape enters window fullscreen, portrait leaves it and lets the orientation helper work again. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            exitWindowFullscreen();
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    public Activity getHostActivity() {
        return findActivity(getContext());
    }

    /**
     * Unwraps ContextWrappers until an Activity is found. A null context yields null, but a chain
     * that ends in a context that is neither an Activity nor a wrapper makes the cast throw, where
     * the library's scan returns null.
     */
    public static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isAutoFullWithSize() {
        return mAutoFullWithSize;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public boolean isReleaseWhenLossAudio() {
        return mReleaseWhenLossAudio;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        updateControls();
    }

    /** Whether rotation should follow the device: always here. */
    public boolean isRotateWithSystem() {
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }
}
