/*
 * Draws a scrollable grid of floor rows: a fixed column of row labels on the left and, for each
 * row, a horizontal run of room cells whose header colour and text depend on the room's sale
 * status. setData fills two parallel lists and computes the widest row; onDraw lays every cell out
 * from the scroll offsets x and y; the gesture listener updates those offsets and triggers
 * redraws. Touch events go only to a GestureDetector, and the scroll handler decides whether the
 * parent may take over the gesture.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gallebex.house.model.HousePriceBean;

import java.util.ArrayList;
import java.util.List;

public class MyView extends View implements View.OnTouchListener {
    /**
     * Log tag shared by the gesture callbacks in the inner listener.
     */
    private final String TAG = "MyView";

    /**
     * Layout sizes in pixels, set once by init from dp or sp values, so they follow the screen
     * density.
     */
    float leftWidth;
    float itemHeight;
    float rightWidth;
    float itemTopHeight;
    float itemBottomHeight;
    float lineStrokeWidth;
    float textPaddingLeft;
    float textSize;
    Paint mLeftRectPaint, mRightRectPaint, mContentRectPaint, mTagRectPaint, mLeftText, mTagText;
    RectF mLeftRect = new RectF(), mRightRect = new RectF(), mContentRect = new RectF(), mTagRectF = new RectF();
    /**
     * Scroll offsets in pixels, subtracted from every drawn coordinate; onScroll keeps both at
     * zero or above.
     */
    float x, y;
    /**
     * Length of the longest row, used by onScroll to cap horizontal scrolling.
     */
    int count = 0;
    /**
     * Reused by getTextBounds to measure label heights without allocating during drawing.
     */
    Rect rect = new Rect();

    /**
     * Row labels; index i pairs with contentList.get(i), so contentList needs at least as many
     * entries as this list.
     */
    private final List<String> leftMenu;
    private final List<List<HousePriceBean.FloorInfo>> contentList;

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        leftMenu = new ArrayList<>();
        contentList = new ArrayList<>();

        setOnTouchListener(this);
        // One listener instance handles scroll and tap callbacks and a second handles double-tap
        // callbacks; both act on the same outer view state.
        mGestureDetector = new GestureDetector(context, new MyGestureListener());
        mGestureDetector.setOnDoubleTapListener(new MyGestureListener());
        init();
    }

    private void init() {
        leftWidth = dp2px(48);
        itemHeight = dp2px(114);
        rightWidth = dp2px(132);
        itemTopHeight = dp2px(35);
        // Derived from the already rounded pixel values, so top and bottom add up exactly to
        // itemHeight; at density 2 this gives 228 - 70 = 158 px.
        itemBottomHeight = itemHeight - itemTopHeight;

        // At density 1 this rounds down to 0 px, which Android draws as a hairline stroke.
        lineStrokeWidth = dp2px(0.33f);

        textPaddingLeft = dp2px(25);
        textSize = sp2px(16);

        mLeftRectPaint = new Paint();
        mLeftRectPaint.setColor(Color.parseColor("#F4F7FF"));
        mLeftRectPaint.setDither(true);
        mLeftRectPaint.setStyle(Paint.Style.FILL);

        mRightRectPaint = new Paint();
        mRightRectPaint.setColor(Color.parseColor("#86A7FC"));
        mRightRectPaint.setDither(true);
        mRightRectPaint.setStyle(Paint.Style.FILL);

        mContentRectPaint = new Paint();
        mContentRectPaint.setColor(Color.parseColor("#F4F7FF"));
        mContentRectPaint.setDither(true);
        mContentRectPaint.setStyle(Paint.Style.FILL);

        //左侧文字画笔
        mLeftText = new Paint();
        mLeftText.setColor(Color.parseColor("#333333"));
        mLeftText.setDither(true);
        mLeftText.setStyle(Paint.Style.FILL);
        mLeftText.setAntiAlias(true);
        mLeftText.setTextSize(textSize);
        mLeftText.setTextAlign(Paint.Align.CENTER);

        mTagText = new Paint();
        mTagText.setColor(Color.parseColor("#527CEA"));
        mTagText.setDither(true);
        mTagText.setStyle(Paint.Style.FILL);
        mTagText.setAntiAlias(true);
        mTagText.setTextSize(sp2px(14));
        mTagText.setTextAlign(Paint.Align.LEFT);

        mTagRectPaint = new Paint();
        mTagRectPaint.setColor(Color.parseColor("#D5E3FF"));
        mTagRectPaint.setDither(true);
        mTagRectPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rows are drawn top to bottom; each row's top is shifted up by y, so row 2 at itemHeight
        // 228 and y 100 starts at 356 px.
        for (int i = 0; i < leftMenu.size(); i++) {
            float top = (i * itemHeight) - y;
            float bottom = (i + 1) * itemHeight - y;

            // Assumes contentList holds at least leftMenu.size() rows, otherwise get(i) throws.
            for (int j = 0; j < contentList.get(i).size(); j++) {
                final HousePriceBean.FloorInfo floorInfo = contentList.get(i).get(j);

                // Horizontal edges are clamped to the right of the label column, so a scrolled-off
                // cell shrinks to zero width. With rightWidth 132, leftWidth 48 and x 200, cell 0
                // spans 48 to 48 and cell 1 spans 48 to 112.
                float left = Math.max((j * rightWidth) - x, 0) + leftWidth;
                float right = Math.max(((j + 1) * rightWidth) - x, 0) + leftWidth;

                mContentRect.top = top;
                mContentRect.bottom = bottom;
                mContentRect.left = left;
                mContentRect.right = right;

                // Fill and outline share one paint, so colour and style are reset for every cell;
                // otherwise the next fill would use the outline settings.
                mContentRectPaint.setColor(Color.parseColor("#F4F7FF"));
                mContentRectPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(mContentRect, mContentRectPaint);
                mContentRectPaint.setStyle(Paint.Style.STROKE);
                mContentRectPaint.setColor(Color.parseColor("#D2D8E6"));
                mContentRectPaint.setStrokeWidth(lineStrokeWidth);
                canvas.drawRect(mContentRect, mContentRectPaint);

                // mLeftText is shared with the row labels, which switch it to CENTER, so cell text
                // resets it to LEFT each time.
                mLeftText.setTextAlign(Paint.Align.LEFT);

                // The status must be non-null. Status "1" draws a header and price details, "2"
                // and "3" draw a header and a tag, and any other value draws only the cell
                // background.
                if (floorInfo.getSaleStatus().equals("1")) {
                    //可售：房号背景
                    mRightRect.top = Math.max((i * itemTopHeight) + (i * itemBottomHeight) - y, 0);
                    // itemTopHeight plus itemBottomHeight equals itemHeight, so the header strip
                    // starts at the row top and is itemTopHeight tall, clamped so it never goes
                    // above the view.
                    mRightRect.bottom = Math.max(((i + 1) * itemTopHeight) + (i * itemBottomHeight) - y, 0);
                    mRightRect.left = left;
                    mRightRect.right = right;
                    mRightRectPaint.setColor(Color.parseColor("#86A7FC"));
                    mRightRectPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(mRightRect, mRightRectPaint);
                    mRightRectPaint.setStyle(Paint.Style.STROKE);
                    mRightRectPaint.setColor(Color.parseColor("#D2D8E6"));
                    mRightRectPaint.setStrokeWidth(lineStrokeWidth);
                    canvas.drawRect(mContentRect, mRightRectPaint);

                    // The room number baseline sits half a header below the row top plus a third
                    // of the text size, roughly centring it in the strip.
                    mLeftText.setColor(Color.WHITE);
                    //房号
                    canvas.drawText(floorInfo.getRoomNum(),
                            j * rightWidth + textPaddingLeft - x + leftWidth,
                            i * itemTopHeight + (i * itemBottomHeight) + itemTopHeight / 2 - y + textSize / 3,
                            mLeftText);
                    // Area, unit price and total stack below the header; each baseline adds a
                    // fixed gap plus the measured height of the number without its unit suffix.
                    if (!TextUtils.isEmpty(floorInfo.getArea())) {
                        mLeftText.setColor(Color.parseColor("#333333"));
                        //面积
                        mLeftText.getTextBounds(floorInfo.getArea(), 0, floorInfo.getArea().length(), rect);
                        int textHeight = rect.height();
                        canvas.drawText(floorInfo.getArea() + "㎡",
                                j * rightWidth + textPaddingLeft - x + leftWidth,
                                i * itemHeight + itemTopHeight - y + dp2px(10) + textHeight,
                                mLeftText);
                    }
                    //单价
                    if (!TextUtils.isEmpty(floorInfo.getPrice())) {
                        mLeftText.setColor(Color.parseColor("#527CEA"));
                        mLeftText.getTextBounds(floorInfo.getPrice(), 0, floorInfo.getPrice().length(), rect);
                        int textHeight = rect.height();
                        canvas.drawText(floorInfo.getPrice() + "元/㎡",
                                j * rightWidth + textPaddingLeft - x + leftWidth,
                                i * itemHeight + itemTopHeight - y + dp2px(20) + textHeight * 2,
                                mLeftText);
                    }
                    //总价
                    if (!TextUtils.isEmpty(floorInfo.getTotalPrice())) {
                        mLeftText.setColor(Color.parseColor("#333333"));
                        // The total sits 14 dp above the bottom edge of the row.
                        canvas.drawText(floorInfo.getTotalPrice(),
                                j * rightWidth + textPaddingLeft - x + leftWidth,
                                i * itemHeight + itemTopHeight + itemBottomHeight - y - dp2px(14),
                                mLeftText);
                    }
                } else if (floorInfo.getSaleStatus().equals("2") || floorInfo.getSaleStatus().equals("3")) {
                    //已售或已认购：房号背景
                    mRightRect.top = Math.max((i * itemTopHeight) + (i * itemBottomHeight) - y, 0);
                    mRightRect.bottom = Math.max(((i + 1) * itemTopHeight) + (i * itemBottomHeight) - y, 0);
                    mRightRect.left = left;
                    mRightRect.right = right;
                    mRightRectPaint.setColor(Color.parseColor("#DFE4F1"));
                    mRightRectPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(mRightRect, mRightRectPaint);
                    mRightRectPaint.setStyle(Paint.Style.STROKE);
                    mRightRectPaint.setColor(Color.parseColor("#D2D8E6"));
                    mRightRectPaint.setStrokeWidth(lineStrokeWidth);
                    canvas.drawRect(mContentRect, mRightRectPaint);

                    mLeftText.setColor(Color.parseColor("#333333"));
                    //房号
                    canvas.drawText(floorInfo.getRoomNum(),
                            j * rightWidth + textPaddingLeft - x + leftWidth,
                            i * itemTopHeight + (i * itemBottomHeight) + itemTopHeight / 2 - y + textSize / 3,
                            mLeftText);

                    // The tag box starts 10 dp below the header, is 22 dp tall and 54 dp wide, and
                    // is left-aligned with the room number.
                    final float tagTop = i * itemHeight + itemTopHeight - y + dp2px(10);
                    final float tagBottom = tagTop + dp2px(22);
                    final float tagLeft = j * rightWidth + textPaddingLeft - x + leftWidth;
                    final float tagRight = tagLeft + dp2px(54);
                    //标签背景
                    mTagRectF.top = tagTop;
                    mTagRectF.bottom = tagBottom;
                    mTagRectF.left = tagLeft;
                    mTagRectF.right = tagRight;
                    canvas.drawRoundRect(mTagRectF, dp2px(4), dp2px(4), mTagRectPaint);
                    //显示已出售 or 已认购
                    String text;
                    // Status "2" selects the sold label; "3" selects the subscribed label.
                    if (floorInfo.getSaleStatus().equals("2")) {
                        text = "已出售";
                    } else {
                        text = "已认购";
                    }
                    mTagText.getTextBounds(text, 0, text.length(), rect);
                    // Example: density 2 gives a 44 px box, and a 20 px text height puts the
                    // baseline at tagTop + 20 + 6.
                    int textHeight = rect.height();
                    //基线=文字的高度+距离上面的高度=文字的高度+(总共高度-文字高度)/4
                    canvas.drawText(text,
                            j * rightWidth + textPaddingLeft - x + leftWidth + dp2px(6.67f),
                            tagTop + textHeight + (dp2px(22) - textHeight) / 4.0f,
                            mTagText);
                    //面积
                    if (!TextUtils.isEmpty(floorInfo.getArea())) {
                        mLeftText.setColor(Color.parseColor("#333333"));
                        canvas.drawText(floorInfo.getArea() + "㎡",
                                j * rightWidth + textPaddingLeft - x + leftWidth,
                                i * itemHeight + itemTopHeight + itemBottomHeight - y - dp2px(14),
                                mLeftText);
                    }
                }
            }

            //左侧菜单
            mLeftRect.top = top;
            mLeftRect.bottom = bottom;
            mLeftRect.left = 0;
            mLeftRect.right = leftWidth;
            mLeftRectPaint.setColor(Color.parseColor("#F4F7FF"));
            mLeftRectPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mLeftRect, mLeftRectPaint);
            mLeftRectPaint.setStyle(Paint.Style.STROKE);
            mLeftRectPaint.setColor(Color.parseColor("#D2D8E6"));
            mLeftRectPaint.setStrokeWidth(lineStrokeWidth);
            canvas.drawRect(mLeftRect, mLeftRectPaint);


            mLeftText.setTextAlign(Paint.Align.CENTER);
            mLeftText.setColor(Color.parseColor("#333333"));

            // The baseline adds half the text size to the row middle to centre the label
            // vertically.
            canvas.drawText(leftMenu.get(i),
                    leftWidth / 2,
                    i * itemHeight + itemHeight / 2 - y + textSize / 2,
                    mLeftText);
        }
    }


    /**
     * dp转px
     */
    protected int dp2px(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; for example,
        // 48 dp at density 2.75 gives 132.5, stored as 132.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp转px
     */
    protected int sp2px(final float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    GestureDetector mGestureDetector;

    /**
     * Every touch event goes only to the GestureDetector. Returning its result lets onDown's true
     * keep the rest of the gesture coming to this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Copies the given rows into the view's own lists, so later changes to the caller's lists
     * don't change what is drawn.
     */
    public void setData(List<String> leftMenu, List<List<HousePriceBean.FloorInfo>> contentList) {
        this.leftMenu.clear();
        this.contentList.clear();

        this.leftMenu.addAll(leftMenu);
        this.contentList.addAll(contentList);


        //计算总列数
        count = 0;
        // Keeps the largest row size; for row sizes 3, 5 and 4, count ends at 5.
        for (int i = 0; i < leftMenu.size(); i++) {
            if (count <= contentList.get(i).size()) {
                count = contentList.get(i).size();
            }
        }

        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        public MyGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each gesture starts with the parent allowed to intercept; onScroll later decides
            // whether to block it.
            getParent().requestDisallowInterceptTouchEvent(false);
            Log.e(TAG, "onDown");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.e(TAG, "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e(TAG, "onSingleTapUp");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which raises x and shifts content
            // left. Example: 5 columns of 132 px, leftWidth 48 and width 400 give a maximum x of
            // 308.
            x += distanceX;
            // At either horizontal limit the parent may intercept, so an enclosing scroller can
            // take the swipe; between the limits it is blocked.
            if (x <= 0) {
                x = 0;
                //滚动到最左侧，将事件传递给父容器处理
                MyView.this.getParent().requestDisallowInterceptTouchEvent(false);
            } else if (x >= count * rightWidth + leftWidth - MyView.this.getWidth()) {
                //滚动到最右侧，将事件传递给父容器处理
                x = Math.max(count * rightWidth + leftWidth - MyView.this.getWidth(), 0);
                // The Math.max keeps x at zero when all columns already fit in the width.
                MyView.this.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                //此时事件从父容器传递过来
                MyView.this.getParent().requestDisallowInterceptTouchEvent(true);
            }

            // Vertical limit is rows times itemHeight minus view height. Reaching a vertical edge
            // leaves the horizontal choice about interception unchanged, while the middle range
            // blocks the parent.
            y += distanceY;
            if (y <= 0) {
                y = 0;
            } else if (y >= leftMenu.size() * itemHeight - MyView.this.getHeight()) {
                //滚动到最底部
                y = Math.max(leftMenu.size() * itemHeight - MyView.this.getHeight(), 0);
            } else {
                //此时事件从父容器传递过来
                MyView.this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Redraws with the new offsets; onDraw reads x and y directly.
            invalidate();

            Log.e(TAG, "onScroll\tx=" + leftMenu.size());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.e(TAG, "onLongPress");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e(TAG, "onFling" + "\tvelocityX=" + velocityX + "\tvelocityY=" + velocityY);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e(TAG, "onDoubleTap");
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.e(TAG, "onDoubleTapEvent");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e(TAG, "onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            Log.e(TAG, "onContextClick");
            return true;
        }
    }
}
