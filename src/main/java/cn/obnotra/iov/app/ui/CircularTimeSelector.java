/*
 * Draws a circular timer dial and turns drags along its ring into a duration. Touches reach moved,
 * which converts the finger position into degrees clockwise from the top. It stores them in
 * mDegrees and passes the rounded value to setAngle, which derives the seconds, percent and
 * progress; setProgress then notifies the listener. onDraw reads the centre, radius and arc bounds
 * left by onLayout and paints, in order, the lower background bitmap, an arc of length angle, the
 * upper background bitmap and the marker at mDegrees. The first 180 degrees cover one hour at 20
 * seconds per degree, and the remaining 180 cover up to four more hours at 80 seconds per degree.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cstonline.kartor3.R;

/**
 * 带分度值的圆形定时选择器
 */
public class CircularTimeSelector extends View {

    /**
     * Holder for a point in view pixels, as produced by getRandomPoint.
     */
    private static class CircularPoint {
        float x;
        float y;
    }

    /**
     * Receives the new progress each time setProgress stores a value different from the current
     * one.
     */
    public interface OnSeekChangeListener {
        // 定义回调函数
        public void onProgressChange(CircularTimeSelector view, int newProgress);
    }

    private Context mContext;
    /**
     * Set to 5 by initDrawable through its private setter; no other code in this class assigns it.
     */
    private int mNowMinutes = 0;
    /**
     * Duration chosen on the dial in seconds, written only by setAngle: 0 degrees gives 0, 180
     * gives 3600 and 360 gives 18000.
     */
    private int mNowSeconds = 0;
    /**
     * angle is the whole-degree sweep of the arc, 0 at the top and growing clockwise; width and
     * height are refreshed in onLayout.
     */
    private int width, height, angle = 0;
    /**
     * Start of the arc in Canvas terms, where 0 is the 3 o'clock direction and 90 points straight
     * down; onDraw rotates the canvas by 180 degrees so the arc begins at the top.
     */
    private int startAngle = 90;
    private float cx, cy;//圆心的坐标
    private int barWidth = 8;
    private float outerRadius;//BitMAP背景的半径
    /**
     * progress stays close to angle/360 of maxProgress; with the default 100 it equals the percent
     * of the circle.
     */
    private int progress, maxProgress = 100;//当前进度  最大进度
    private Bitmap progressMark, progressMarkPressed;
    private Bitmap mCircularseekbarDownBm,mCircularseekbarUpBm;//背景的bitmap

    /**
     * Half the width of the band that accepts touches; initDrawable sets it to 36dp, so with the
     * 96dp radius only touches between 60dp and 132dp from the centre move the marker.
     */
    private float adjustmentFactor = 20;//拖动适应性参数
    /**
     * markPoint is the marker centre before the 180 degree rotation; startPoint is the bottom of
     * the circle, used by onLayout as the first marker position until onDraw recomputes it.
     */
    private float startPointX, startPointY, markPointX, markPointY;
    /**
     * True while a down or move event lands inside the ring band; selects progressMarkPressed when
     * drawing.
     */
    private boolean IS_PRESSED = false;//检查按下状态
    /**
     * Set by setAngle just before it calls setProgress, so that setProgress does not call setAngle
     * back; setProgress clears it on every exit.
     */
    private boolean CALLED_FROM_ANGLE = false;//判断是否从角度进行调用
    private RectF rect = new RectF();//用于画圆弧的

    private float mLeft,mRight,mTop,mBottom;

    /**
     * Marker position in degrees clockwise from the top, kept as a float; only setInitMinute and
     * moved assign it, so setAngle or setProgress on their own change the arc and counters but not
     * the marker.
     */
    private float mDegrees;
    private float dx, dy;//进度标记的绘制坐标

    /**
     * Starts as a no-op so setProgress can call it without a null check; passing null to
     * setSeekBarChangeListener makes the next progress change throw.
     */
    private OnSeekChangeListener mListener = new OnSeekChangeListener() {
        @Override
        public void onProgressChange(CircularTimeSelector view, int newProgress) {
        }
    };;//滑动改变的回调

    /**
     * Rounded share of the full circle, 0 to 100, updated together with progress.
     */
    private int progressPercent;  //进度百分比

    private Paint circleColor = new Paint();
    private Paint circleHeadPaint = new Paint();
    private Paint timeTextPaint = new Paint();
    private Paint graduateTextPaint = new Paint();

    private CircularPoint centerPoint = new CircularPoint();

    /**
     * All three constructors set up the paints the same way; mContext must be assigned before
     * initDrawable because dip2px reads its resources.
     */
    public CircularTimeSelector(Context context) {
        super(context);

        circleColor.setColor(0xff9cd401);//画笔颜色
        circleHeadPaint.setColor(0xff9cd401);//画笔颜色
        timeTextPaint.setColor(Color.parseColor("#ff33b5e5"));
        graduateTextPaint.setColor(Color.parseColor("#747474"));


        circleColor.setAntiAlias(true);//抗锯齿
        circleHeadPaint.setAntiAlias(true);
        timeTextPaint.setAntiAlias(true);//抗锯齿
        graduateTextPaint.setAntiAlias(true);

        circleColor.setStyle(Paint.Style.STROKE);
        mContext = context;

        initDrawable();
    }

    public CircularTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleColor.setColor(0xff9cd401);
        circleHeadPaint.setColor(0xff9cd401);//画笔颜色
        timeTextPaint.setColor(Color.parseColor("#ff33b5e5"));
        graduateTextPaint.setColor(Color.parseColor("#747474"));


        circleColor.setAntiAlias(true);//抗锯齿
        circleHeadPaint.setAntiAlias(true);
        timeTextPaint.setAntiAlias(true);//抗锯齿
        graduateTextPaint.setAntiAlias(true);

        circleColor.setStyle(Paint.Style.STROKE);
        mContext = context;

        initDrawable();
    }

    public CircularTimeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circleColor.setColor(0xff9cd401);
        circleHeadPaint.setColor(0xff9cd401);//画笔颜色
        timeTextPaint.setColor(Color.parseColor("#ff33b5e5"));
        graduateTextPaint.setColor(Color.parseColor("#747474"));


        circleColor.setAntiAlias(true);//抗锯齿
        circleHeadPaint.setAntiAlias(true);
        timeTextPaint.setAntiAlias(true);//抗锯齿
        graduateTextPaint.setAntiAlias(true);

        circleColor.setStyle(Paint.Style.STROKE);
        mContext = context;

        initDrawable();
    }

    /**
     * Loads the marker and background bitmaps and converts the dp sizes with dip2px; both marker
     * bitmaps decode the same drawable, and the 20dp stroke width sets the arc thickness.
     */
    public void initDrawable(){
        progressMark = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circularseekbar_dot);
        progressMarkPressed = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circularseekbar_dot);


        mCircularseekbarDownBm  = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circularseekbar_down_bg);
        mCircularseekbarUpBm    = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circularseekbar_up_bg);

        timeTextPaint.setTextSize(dip2px(60));
        graduateTextPaint.setTextSize(dip2px(21));

        int selfWidth=dip2px(20);
        circleColor.setStrokeWidth(selfWidth);
        setBarWidth(selfWidth);


        setAdjustmentFactor(dip2px(36));

        setNowMinutes(5);
    }

    /**
     * Recomputes the centre and circle bounds on each layout; the radius is a fixed 96dp rather
     * than derived from the view size, so the circle moves with the view but does not scale.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth(); //获取宽度
        height = getHeight();//获取高度

        // Integer division, so an odd width places the centre half a pixel left: 301 gives 150.
        cx = (width/2);//获取圆心的x坐标
        cy = (height/2);//获取圆心的y坐标


        outerRadius = dip2px(96);//圆的半径
        mLeft       = cx-outerRadius;
        mRight      = cx+outerRadius;
        mTop        = cy-outerRadius;
        mBottom     = cy+outerRadius;

        //画圆的起始和终点坐标
        startPointX = cx;
        startPointY = cy + outerRadius;
        markPointX = startPointX;
        markPointY = startPointY;

        centerPoint.x = cx;
        centerPoint.y = cy;

        rect.set(mLeft, mTop, mRight, mBottom); ////定义的圆弧的形状和大小的界限
    }

    /**
     * The arc lies between the two background bitmaps, so the upper bitmap is painted over it, and
     * the marker is painted last to stay on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Refreshes markPointX/Y from mDegrees before dx and dy are derived from them.
        updateMarkPoint(mDegrees);

        dx = getXFromAngle();
        dy = getYFromAngle();


        //-------------------------------------------------------------------down bg

        canvas.drawBitmap(mCircularseekbarDownBm,0,0, null);

        //-------------------------------------------------------------------down bg    END


        //-------------------------------------------------------------------down arc

        canvas.save();

        // Rotating 180 degrees about the centre turns the start at 90 (straight down) into
        // straight up; the sweep stays clockwise, matching the clockwise-from-top degrees that
        // moved produces.
        canvas.rotate(-180, cx, cy);


        canvas.drawArc(rect, startAngle, angle, false, circleColor); //绘制圆弧


        canvas.restore();

        //-------------------------------------------------------------------down arc    END

        //-------------------------------------------------------------------up bg

        canvas.drawBitmap(mCircularseekbarUpBm,0,0,null);

        //-------------------------------------------------------------------up bg   END

        //-------------------------------------------------------------------marker

        //绘制进度标记
        canvas.save();
        // The marker point lies 180 degrees away from where it should appear; for mDegrees 0 it
        // sits at the bottom, and this rotation draws it at the top.
        canvas.rotate(-180, cx, cy);

        drawMarkerAtProgress(canvas);

        canvas.restore();


        //-------------------------------------------------------------------marker    END

        super.onDraw(canvas);
    }


    /**
     * Switches the scale text to the highlight colour once the arc has reached criticalAngle, and
     * to grey below it.
     */
    void setGraduatePaintColor(int criticalAngle){

        if(angle>=criticalAngle){
            graduateTextPaint.setColor(0xff33b5e5);

        }else {

            graduateTextPaint.setColor(0xff747474);


        }
    }

    /**
     * Returns the point at angle degrees from the positive x axis, turning clockwise on screen
     * because y grows downward: 90 gives (center.x, center.y + radius).
     */
    private static CircularPoint getRandomPoint(CircularPoint center, float radius, float angle) {
        CircularPoint point = new CircularPoint();
        point.x = (float)(center.x + Math.cos(angle * Math.PI / 180) * radius);
        point.y = (float)(center.y + Math.sin(angle * Math.PI / 180) * radius);
        return point;
    }
    public void drawMarkerAtProgress(Canvas canvas) {
        if(IS_PRESSED) {
            canvas.drawBitmap(progressMarkPressed, dx, dy, null);
        } else {
            canvas.drawBitmap(progressMark, dx, dy, null);
        }
    }

    /**
     * Get the x cordinate of the marker at angle "fromAngle"
     * @return
     */
    public float getXFromAngle() {
        float x;
        // Uses the larger of the two marker widths so both states are centred alike; integer
        // division drops half a pixel on odd sizes.
        int size1 = progressMark.getWidth();
        int size2 = progressMarkPressed.getWidth();
        int size = (size1>size2)?size1:size2;
        x = markPointX - size/2;
        return x;
    }

    /**
     * Get the y cordinate of marker at angle "fromAngle"
     * @return
     */
    public float getYFromAngle() {
        float y;
        int size1 = progressMark.getHeight();
        int size2 = progressMarkPressed.getHeight();
        int size = (size1>size2)?size1:size2;
        y = markPointY - size/2;
        return y;
    }

    /**
     * get angle on call
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Set progress on call
     * CALL THIS METHOD WITH CAUTION,
     * This method maps android widget progress to the cricular ui widget, and expects angle to be between 0 to 360
     * @param angle
     */
    public void setAngle(int angle) {

        // The sweep is stored first; the seconds use 20 per degree up to 180 and 80 per degree
        // after, so 90 gives 1800 and 225 gives 45*80+3600 = 7200.
        this.angle = angle;

        if(angle==0){
            setNowSeconds(0);

        }else if(angle>0&&angle<=180){

            int rightVal=this.angle * 20;

            setNowSeconds(rightVal);

        }else {
            int leftVal=(this.angle - 180) * 20 * 4;

            int allSeconds=(leftVal+3600);

            setNowSeconds(allSeconds);
        }

        // For 225 degrees: 62.5 percent and progress 62.5 of maxProgress 100, both rounded half up
        // to 63.
        float donePercent = ((float)this.angle/(float)360)*100;

        float progress = ((float)donePercent/100)*getMaxProgress();

        setProgressPercent(Math.round(donePercent));
        // Must be set right before setProgress so that it does not map progress back to an angle
        // and call this method again.
        CALLED_FROM_ANGLE = true;
        setProgress(Math.round(progress));
    }

    /**
     * Clamps the input to 5..240 minutes and maps it to degrees as the inverse of setAngle's
     * scale, 3 degrees per minute up to 60 and 0.75 after; 5 maps to 0 degrees and so to 0
     * seconds, and 120 gives 180 + 60*0.75 = 225.
     */
    public void setInitMinute(int minute) {
        if(minute>240){
            minute=240;

        }else if(minute<5){
            minute=5;
        }
        if(minute==5){

            mDegrees=0;

        }else if(minute>5&&minute<=60){

            mDegrees=minute*3;

        }else if (minute>60){
            mDegrees=180+((float)(minute-60)*(3.0f/4.0f));
        }
        // Setting mDegrees above is what moves the marker; setAngle updates the arc and the
        // counters.
        setAngle(Math.round(mDegrees));
        invalidate();
    }

    // *******************************************************************************
    // Getters, Setters********stay stady
    // *******************************************************************************

    public void setSeekBarChangeListener(OnSeekChangeListener l) {
        mListener = l;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    /**
     * Get the width of circles on call
     * @return
     */
    public int getBarWidth() {
        return barWidth;
    }

    /**
     * Set the width of circle on call
     * @param barWidth
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Returns without notifying when the value is unchanged. From outside with maxProgress 100 and
     * 37: percent 37, angle (int)133.2 = 133, setAngle(133) rounds 36.94 to 37, which hits the
     * unchanged check, so the listener runs once.
     */
    public void setProgress(int progress) {
        if(this.progress == progress) {
            CALLED_FROM_ANGLE = false;
            return;
        }

        this.progress = progress;

        if(!CALLED_FROM_ANGLE) {
            // Both casts truncate, so percent and angle can end slightly below the exact value.
            int newPercent = (int) ((float)this.progress/maxProgress*100);
            int newAngle = (int) (newPercent/100f*360);
            setAngle(newAngle);
            setProgressPercent(newPercent);
        }

        mListener.onProgressChange(this, getProgress());

        CALLED_FROM_ANGLE = false;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setProgressColor(int color) { circleColor.setColor(color); }

    // *******************************************************************************
    // Functionality******core what i must do!
    // *******************************************************************************

    @Override
    public boolean onTouchEvent(MotionEvent event){

        float xPos = event.getX();
        float yPos = event.getY();

        boolean up = false;

        // Down and move update the dial; up passes up=true so moved clears the pressed state
        // without changing the angle; other actions, such as cancel, are ignored.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                moved(xPos, yPos, up);
                break;

            case MotionEvent.ACTION_UP:
                up = true;
                moved(xPos, yPos, up);
                break;

            case MotionEvent.ACTION_MOVE:
                moved(xPos, yPos, up);
                break;
        }


        return true; /** this means that we handle the touch event (otherwise not
        we will not get any future events for the same session)**/
    }

    private void moved(float xPos, float yPos, boolean up) {
        float distance = (float)Math.sqrt(Math.pow((xPos-cx), 2) + Math.pow((yPos-cy), 2));
        // atan2(cx - x, y - cy) is 180 for a touch straight above the centre; adding 540 keeps the
        // sum in 360..720, and modulo 360 gives 0 at the top, 90 right, 180 bottom and 270 left.
        float degrees = (float)( (float) ( Math.toDegrees( Math.atan2( cx - xPos, yPos - cy ) ) + 540 ) % 360 );

        // Strict comparisons exclude both band edges; a touch off the band leaves angle and
        // mDegrees unchanged.
        if(distance < outerRadius + adjustmentFactor
                && distance > outerRadius - adjustmentFactor && !up) {
            IS_PRESSED = true;

            if(degrees<0){
                degrees+=2*Math.PI;
            }

            float tempDegrees = degrees;

            if(mNowMinutes<60&&tempDegrees>315){
            }

            // setAngle gets the rounded value while mDegrees keeps the fraction, so the marker can
            // sit up to half a degree from the arc end.
            setAngle(Math.round(degrees));
            mDegrees = degrees;
        } else {
            IS_PRESSED = false;
        }
        // Redraws in both branches so the marker bitmap follows IS_PRESSED.
        invalidate();
    }




    /**
     * Adds 90 because getRandomPoint measures from the x axis while mDegrees counts from the top;
     * the point lands 180 degrees off and the rotation in onDraw corrects it.
     */
    private void updateMarkPoint(float degrees) {
        CircularPoint markPoint = getRandomPoint(centerPoint, outerRadius, degrees+90);
        markPointX = markPoint.x;
        markPointY = markPoint.y;
    }

    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    public int getNowMinutes() {//分钟
        return mNowMinutes;
    }

    private void setNowMinutes(int nowMinutes) {
        this.mNowMinutes = nowMinutes;
    }

    public int getNowSeconds() {//秒数
        return mNowSeconds;
    }

    private void setNowSeconds(int nowSeconds) {
        this.mNowSeconds = nowSeconds;
    }
    /**

     * 根据手机的分辨率将像素值dip转成像素px

     */
    public int dip2px(float f) {
        float scale = this.mContext.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive input to nearest: 21dp at density 1.5
        // gives 31.5+0.5 = 32.
        int preResult = (int) (f * scale+0.5f);

        return preResult;
    }


    /**
     * 根据手机的分辨率将像素值px转成dip

     */
    public int px2dip(float f) {
        float scale = this.mContext.getResources().getDisplayMetrics().density;

        // Same rounding in the other direction: 60px at density 3 gives 20.
        return (int) (f / scale + 0.5f);
    }
}
