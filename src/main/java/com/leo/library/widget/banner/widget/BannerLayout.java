/*
 * Items sit in mItems, and each pager page maps onto them by modulo; when looping, the adapter
 * reports 10000 pages and starts near the middle, so swiping can go either way. One main-thread
 * Handler runs mSwitchTask, which advances a page and re-posts itself. scheduleSwitch cancels and
 * re-posts only when allowed; start, touch release and attach call it, while touch down and detach
 * cancel. Each page change calls updateTips to recolour the dots and rewrite the number. Pages
 * read mImageLoader when the pager builds them.
 */
package com.leo.library.widget.banner.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.leo.library.widget.banner.listener.ImageLoaderManager;
import com.leo.library.widget.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel. initListResources gives the items, setImageLoaderManager makes each page, and
 * switchBanner(true) moves to the next page every 3 s (a touch pauses it). The pages loop
 * endlessly when there are two or more, or one and setViewPagerTouchMode(true). Along the bottom
 * it can show dots (the current one in setEnabledColor) and a "current/total" page number.
 * A tap on a page reports its position and item to the OnBannerClickListener.
 */
public class BannerLayout extends RelativeLayout {

    /**
     * Delay between automatic page changes, in ms.
     */
    private static final long SWITCH_INTERVAL = 3000;
    /**
     * Page count reported while looping; a large, finite count makes the pager seem endless in
     * both directions.
     */
    private static final int LOOP_PAGES = 10000;

    private final ViewPager mViewPager;
    private final RelativeLayout mTipsLayout;
    private final LinearLayout mDotsLayout;
    private final TextView mPageNumView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Items are kept as Object, so the loader and the click listener get them untyped.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final List<ImageView> mDots = new ArrayList<>();

    private ImageLoaderManager<Object> mImageLoader;
    private OnBannerClickListener<Object> mClickListener;
    private boolean mShowDots = true;
    private boolean mShowPageNum;
    private int mDotsSite = CENTER_HORIZONTAL;
    private int mDotWidth;
    private int mDotHeight;
    private int mDotMarginLeft;
    private int mDotMarginRight;
    private int mEnabledColor = Color.WHITE;
    private int mNormalColor = Color.parseColor("#80FFFFFF");
    private boolean mTouchModeSingle;
    /**
     * Set by switchBanner; the task and scheduleSwitch post nothing while it is false.
     */
    private boolean mSwitching;

    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Both conditions are checked again on each run, so clearing mSwitching or loading a
            // list that does not loop ends the chain at the next tick.
            if (mSwitching && isLooping()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default dot is 6dp square with 3dp on each side.
        mDotWidth = mDotHeight = dp(6);
        mDotMarginLeft = mDotMarginRight = dp(3);

        // The anonymous pager pauses auto-switching while a finger is down and restarts the full 3
        // s wait when it is lifted or the gesture is cancelled.
        mViewPager = new ViewPager(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                int action = ev.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    mHandler.removeCallbacks(mSwitchTask);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    scheduleSwitch();
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTipsLayout = new RelativeLayout(context);
        // A 28dp strip along the bottom that holds the dots.
        LayoutParams tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(28));
        tipsParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTipsLayout, tipsParams);

        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mDotsLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTipsLayout.addView(mDotsLayout);

        mPageNumView = new TextView(context);
        mPageNumView.setTextColor(Color.WHITE);
        mPageNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numParams.addRule(ALIGN_PARENT_RIGHT);
        numParams.addRule(ALIGN_PARENT_BOTTOM);
        mPageNumView.setLayoutParams(numParams);
        mPageNumView.setVisibility(GONE);
        // The page number is a child of the banner, not of the strip, so it aligns to the banner's
        // bottom right.
        addView(mPageNumView);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTips(position);
            }
        });
        // Applies the default dot position before any setter runs.
        layoutDots();
    }

    /**
     * @param showTipsBackground a dark strip behind the dots
     * @param showDots           one dot per page
     * @param showPageNum        "current/total" at the bottom right
     */
    public BannerLayout initTips(boolean showTipsBackground, boolean showDots, boolean showPageNum) {
        // 0x33 alpha black is a dark strip at about 20% opacity.
        mTipsLayout.setBackgroundColor(showTipsBackground ? Color.parseColor("#33000000") : Color.TRANSPARENT);
        mShowDots = showDots;
        mShowPageNum = showPageNum;
        // rebuildDots sets the dots' visibility again from mShowDots and the item count, so with
        // one item they stay hidden.
        mDotsLayout.setVisibility(showDots ? VISIBLE : GONE);
        mPageNumView.setVisibility(showPageNum ? VISIBLE : GONE);
        return this;
    }

    /** Where the dots sit along the bottom: a RelativeLayout rule such as ALIGN_PARENT_RIGHT (11) or CENTER_IN_PARENT (13). */
    public BannerLayout setDotsSite(int site) {
        mDotsSite = site;
        // New layout params each time, so only the last site rule applies and earlier rules do not
        // pile up.
        layoutDots();
        return this;
    }

    /** Left and right margin of each dot, px. */
    public BannerLayout setDotsMargin(int left, int right) {
        mDotMarginLeft = left;
        mDotMarginRight = right;
        // The margins are on each dot's own params, so the dots are made again.
        rebuildDots();
        return this;
    }

    public BannerLayout setDotsWidthAndHeight(int width, int height) {
        mDotWidth = width;
        mDotHeight = height;
        rebuildDots();
        return this;
    }

    /** Colour of the current page's dot. */
    public BannerLayout setEnabledColor(int color) {
        mEnabledColor = color;
        // Recolours the dots at once for the page now shown.
        updateTips(mViewPager.getCurrentItem());
        return this;
    }

    public BannerLayout setImageLoaderManager(ImageLoaderManager<Object> imageLoaderManager) {
        mImageLoader = imageLoaderManager;
        return this;
    }

    /** Margins of the page number, px. */
    public BannerLayout setPageNumViewMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) mPageNumView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mPageNumView.setLayoutParams(params);
        return this;
    }

    /** Whether a banner with a single image can still be swiped (round to itself). */
    public BannerLayout setViewPagerTouchMode(boolean touchMode) {
        // The start page is chosen only in initListResources, so setting this before that call
        // keeps the page count and start position in step.
        mTouchModeSingle = touchMode;
        return this;
    }

    public BannerLayout initListResources(List<?> items) {
        // The pages are built here, so a banner emptied with removeAllViews() can be filled again.
        if (mViewPager.getParent() == null) {
            addView(mViewPager);
            addView(mTipsLayout);
            addView(mPageNumView);
        }
        // The items are copied, so later changes to the caller's list do not reach the banner;
        // null leaves it empty.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // A new adapter each time makes the pager drop the old pages and build pages for the new
        // items.
        mViewPager.setAdapter(new BannerAdapter());
        rebuildDots();
        if (isLooping()) {
            // Start in the middle of the loop, on the first item.
            int middle = LOOP_PAGES / 2;
            // With 3 items: middle is 5000, 5000 % 3 = 2, so page 4998, and 4998 % 3 = 0 is the
            // first item.
            mViewPager.setCurrentItem(middle - middle % mItems.size(), false);
        }
        // Brings the dots and number in line with the start page whether or not the pager reported
        // a change.
        updateTips(mViewPager.getCurrentItem());
        return this;
    }

    /** Starts (true) or stops (false) moving to the next page every 3 seconds. */
    public BannerLayout switchBanner(boolean start) {
        mSwitching = start;
        // Cancels first so repeated calls never leave two tasks queued; scheduleSwitch then posts
        // only if the new state allows it.
        mHandler.removeCallbacks(mSwitchTask);
        scheduleSwitch();
        return this;
    }

    public BannerLayout setOnBannerClickListener(OnBannerClickListener<Object> listener) {
        mClickListener = listener;
        return this;
    }

    private void scheduleSwitch() {
        mHandler.removeCallbacks(mSwitchTask);
        // Needs two or more items, so a single item never switches on its own, even when it loops
        // in touch mode.
        if (mSwitching && isLooping() && mItems.size() > 1) {
            mHandler.postDelayed(mSwitchTask, SWITCH_INTERVAL);
        }
    }

    private boolean isLooping() {
        // True with two or more items, or with exactly one when single-item touch mode is on; an
        // empty list never loops.
        return mItems.size() > 1 || (mItems.size() == 1 && mTouchModeSingle);
    }

    private int realPosition(int pagerPosition) {
        // Page to item index, e.g. page 4999 with 3 items is item 1; an empty list gives 0,
        // avoiding a division by zero.
        return mItems.isEmpty() ? 0 : pagerPosition % mItems.size();
    }

    private void layoutDots() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(mDotsSite);
        // Dots at a side get a 12dp inset from the edge; centred dots need none.
        if (mDotsSite != CENTER_IN_PARENT && mDotsSite != CENTER_HORIZONTAL) {
            params.leftMargin = params.rightMargin = dp(12);
        }
        mDotsLayout.setLayoutParams(params);
    }

    private void rebuildDots() {
        mDotsLayout.removeAllViews();
        mDots.clear();
        for (int i = 0; i < mItems.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotWidth, mDotHeight);
            lp.leftMargin = mDotMarginLeft;
            lp.rightMargin = mDotMarginRight;
            mDotsLayout.addView(dot, lp);
            mDots.add(dot);
        }
        // Dots show only when enabled and there is more than one page.
        mDotsLayout.setVisibility(mShowDots && mItems.size() > 1 ? VISIBLE : GONE);
        updateTips(mViewPager.getCurrentItem());
    }

    private void updateTips(int pagerPosition) {
        // With no items there is no page to mark, so the number is cleared and the dots are left
        // as they are.
        if (mItems.isEmpty()) {
            mPageNumView.setText("");
            return;
        }
        int current = realPosition(pagerPosition);
        for (int i = 0; i < mDots.size(); i++) {
            // Each update gives every dot a new oval: mEnabledColor for the current item,
            // mNormalColor for the rest.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? mEnabledColor : mNormalColor);
            mDots.get(i).setImageDrawable(shape);
        }
        // One-based, e.g. page 5001 with 3 items is item 0 and reads 1/3.
        mPageNumView.setText((current + 1) + "/" + mItems.size());
        mPageNumView.setVisibility(mShowPageNum ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-switching when the banner is attached to a window again.
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending task so the Handler posts nothing to a detached banner.
        mHandler.removeCallbacks(mSwitchTask);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 6dp at density 2.75 is 16.5, plus 0.5 gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping reports the fixed large count; otherwise one page per item, zero when empty.
            return isLooping() ? LOOP_PAGES : mItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, since instantiateItem returns the view it adds.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Item index and item are captured for this page, so a click reports the item shown,
            // not the pager index.
            final int real = realPosition(position);
            final Object item = mItems.get(real);
            View page;
            if (mImageLoader != null) {
                page = mImageLoader.display(getContext(), item);
            } else {
                // Without a loader the page is a blank ImageView that still takes clicks.
                page = new ImageView(getContext());
            }
            page.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onBannerClick(v, real, item);
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page view returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
