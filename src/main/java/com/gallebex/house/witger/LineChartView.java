/*
 * Draws a six-point line chart with a gradient-filled area under the line, ringed white dots on
 * each point and date labels along the bottom. When the view is built, the labels become six
 * weekly dates starting today, and pos holds one random value per label, generated once. onDraw
 * runs drawText, drawLine and drawCircle in that order, so the dots are painted over the line.
 * drawLine and drawCircle use the same x and y math, so any change to spacing must be made in
 * both. getFirstDate, getDate and getLastDate turn the labels into 月/日 strings for callers.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class LineChartView extends View {
    /**
     * Must stay declared above pos: getPos reads labels.length during field initialization and would
     * throw on a null labels. pos gets its length from this initializer, so both arrays must keep six
     * entries.
     */
    String[] labels = {"5.13", "5.20", "5.27", "6.03", "6.10", "6.17"};
    /**
     * 显示的数据数组, 要求数据大小为1 - 10
     */
    int[] pos = getPos();
    /**
     * 背景色
     */
    private int mBgColor;
    /**
     * 圆点内部填充画笔
     */
    private Paint mCirclePaint;
    /**
     * 圆环画笔
     */
    private Paint mRingPaint;
    /**
     * 线及折线的画笔
     */
    private Paint mPaint;
    /**
     * 阴影画笔
     */
    private Paint mPaintShader;
    /**
     * 路径
     */
    private Path mPath;
    /**
     * 阴影路径
     */
    private Path mPathShader;
    /**
     * 文本画笔
     */
    private Paint mTxtPaint;
    /**
     * Gradient stops for the area fill: the line's own color at alpha 100, 50 and 0.
     * LinearGradient gets null positions, so it spaces them evenly from the top (y 0) down to the
     * plot baseline ph, and the shade fades out toward the bottom.
     */
    int[] shadeColors;
    public LineChartView(Context context) {
        this(context,null);
    }
    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Both shorter constructors pass through here, so init runs once however the view is created.
     */
    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }
    private void init() {
        // Replaces the placeholder labels after pos was already sized from them. getStartTime also
        // returns six, which keeps pos and labels aligned.
        labels = getStartTime();
        mBgColor = Color.WHITE;

        float txtSize = dp2px(9);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#527CEA"));
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width 5 is in raw pixels, unlike the ring stroke below, which goes through dp2px.
        mPaint.setStrokeWidth(5);

        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setColor(Color.parseColor("#527CEA"));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dp2px(2));
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.parseColor("#ffffff"));
        mTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTxtPaint.setColor(Color.parseColor("#999999"));
        mTxtPaint.setTextSize(txtSize);
        mPaintShader = new Paint();
        mPaintShader.setAntiAlias(true);
        mPath = new Path();
        mPathShader = new Path();
        shadeColors = new int[]{Color.argb(100, 82, 124, 234), Color.argb(50, 82, 124, 234), Color.argb(0, 82, 124, 234)};

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
        drawLine(canvas);
        drawCircle(canvas);
    }
    private void drawText(Canvas canvas) {
        //绘制坐标上的文字, 均匀排布
        int W = getWidth() / labels.length;
        // Labels start at x = i * W, with W = width / labels.length, so a width of 600 puts six
        // labels at 0, 100, ..., 500. The baseline sits 5dp above the bottom edge.
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], i * W, getHeight() - dp2px(5), mTxtPaint);
        }
    }
    private void drawCircle(Canvas canvas) {
        //绘制点
        float padding = getTextWidth(mTxtPaint, labels[0]) / 2f;
        int W = (getWidth()) / labels.length;
        float h = ((getHeight() - dp2px(20)) / 10f);
        // Each dot sits over the middle of its label, because x adds half the first label's width
        // to the label's left edge. y grows with the value, so larger values are drawn lower: with
        // a height of 420 px and 20dp = 40 px, h = 38 and a value of 9 lands at y = 342.
        for (int i = 0; i < pos.length; i++) {
            float y = pos[i] * h;
            float x = i * W + padding;
            // The white fill is drawn first and the ring on top, so the fill hides the line under
            // the dot and the ring's outline stays visible.
            canvas.drawCircle(x, y, dp2px(4), mCirclePaint);
            canvas.drawCircle(x, y, dp2px(4), mRingPaint);
        }
    }
    private void drawLine(Canvas canvas) {
        //画线及阴影
        mPathShader.reset();
        mPath.reset();
        float padding = getTextWidth(mTxtPaint, labels[0]) / 2f;
        int W = getWidth() / labels.length;
        float ph = getHeight() - dp2px(20);
        float h = ph / 10f;
        // The fill path starts on the baseline under the first point, follows every point, then
        // drops back to the baseline. close() joins the last baseline point to the start, giving a
        // closed area for the gradient.
        mPathShader.moveTo(padding, ph);//移动锚点
        for (int i = 0; i < pos.length; i++) {
            float y = pos[i] * h;
            //绘制线
            if (i == 0) {
                mPath.moveTo(padding, y);
            } else {
                mPath.lineTo(i * W + padding, y);
            }
            mPathShader.lineTo(i *  W + padding, y);//线
            if (i == pos.length - 1){
                mPathShader.lineTo(i * W + padding, ph);//线
                // Extends the fill's bottom edge from below the last point to width minus padding
                // before the path is closed.
                mPathShader.lineTo(getWidth()-padding, ph);//线
                mPathShader.close();
            }
        }
        // 创建线性渐变
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, ph,
                shadeColors, null, Shader.TileMode.CLAMP);
        //设置渐变
        mPaintShader.setShader(linearGradient);

        //画阴影
        canvas.drawPath(mPathShader, mPaintShader);
        //画路径
        canvas.drawPath(mPath, mPaint);
    }
    /**
     * 生成随模拟数据
     * @return
     */
    private int[] getPos() {
        // Sized from labels, which at this point still holds the six-entry initializer. Each value
        // comes from getNum(1, 10), which yields 1 to 9.
        int pt[] = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            pt[i] = getNum(1, 10);
        }
        return pt;
    }
    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        // Null or empty text measures 0. Otherwise each character's width is rounded up before
        // summing, so the total can exceed the string's measured width by up to one pixel per
        // character.
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
    private int dp2px(final float dpValue) {
        // Uses the system display density, not the view's context. Adding 0.5 before the cast
        // rounds to the nearest pixel: 9dp at density 2.75 is 24.75, which becomes 25.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 返回 end - start 间的随机数, end 不大于 start 时返回 0
     *
     * @param start
     * @param end
     * @return
     */
    public static int getNum(int start, int end) {
        // nextInt(end - start) yields 0 to end - start - 1, so the result runs from start to end -
        // 1, and getNum(1, 10) gives 1 to 9. A new Random is built on every call.
        if (end > start) {
            return new Random().nextInt(end - start) + start;
        }
        return 0;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The background is set only when the layout bounds change, not on every layout pass.
        if (changed) {
            setBackgroundColor(mBgColor);
        }
    }

    /**
     * 获取未来6周日期
     */
    private String[] getStartTime(){
        String[] dates = new String[6];
          Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int month;
        int day;
        for (int i = 0; i < 6; i++) {
            // Calendar.MONTH counts from 0, hence the + 1.
            month = calendar.get(Calendar.MONTH) + 1;
            day =  calendar.get(Calendar.DATE);

            // The date is read before seven days are added, so the first label is today and each
            // one after is a week later; add rolls over months and years. Only the day is
            // zero-padded: 3 June gives "6.03" and 17 November gives "11.17".
            calendar.add(Calendar.DATE,7);
            dates[i] = month+"."+ ( day<10? "0"+day: day);
        }
   return dates;
    }


    public String getFirstDate(){
        // Replaces the dot and appends 日, so "6.03" becomes "6月03日".
        if (labels!=null)
        return labels[0].replace(".","月")+"日";
        return "";
    }
    public String getDate(int index){
        if (labels!=null)
           if (index>=labels.length){

               index = labels.length-1;
           }
        return labels[index].replace(".","月")+"日";
    }

    public String getLastDate(){
        if (labels!=null)
            return labels[labels.length-1].replace(".","月")+"日";
        return "";
    }

}
