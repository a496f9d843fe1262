/*
 * Draws an on/off switch from a track bitmap, a thumb bitmap and two text labels, all taken from
 * styled attributes, and sizes itself to the track bitmap. While the user drags, onTouch records
 * the finger position in nowX. On release or cancel it picks the state nowChoose from the half the
 * finger ended in, and calls the listener only when the state changed. onDraw turns onSlip, nowX
 * and nowChoose into the thumb's x, clamps it inside the track, and draws track, thumb and labels
 * coloured by the thumb's side.
 */
package com.calreria.baseline.framework.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calreria.baseline.R;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class Switch extends View implements View.OnTouchListener {
    //滑动变量

    private boolean nowChoose = true;  //记录当前按钮是否打开,true为打开,false为关闭
    /**
     * True from an ACTION_DOWN inside the track until UP or CANCEL; while it is true, onDraw
     * follows nowX.
     */
    private boolean onSlip = false;     //记录用户是否在滑动的变量
    private float downX, nowX;          //按下时的x,当前的x
    /**
     * onRect is the left thumb slot from 0 to thumbWidth, and offRect the right slot ending at
     * trackWidth; a true nowChoose puts the thumb at offRect.left.
     */
    private Rect onRect, offRect;       //打开和关闭状态下,游标的Rect

    private OnChangedListener chgLsn;   //开关状态变化的监听器
    private boolean isChgLsnOn = false;

    private Bitmap track;               //滑动导轨背景Bitmap
    private Bitmap thumb;               //游标的Bitmap

    private int trackWidth; //导轨Bitmap的宽度
    private int trackHeight; //导轨Bitmap的高度
    private int thumbWidth; //游标Bitmap的宽度
    private int thumbHeight; //游标Bitmap的高度
    private boolean isChecked;
    private TextPaint textPaint;
    private CharSequence textOn;
    private int textOnColor;
    private CharSequence textOff;
    private int textOffColor;
    /**
     * Pixel size from the attributes, 0 when absent; onDraw also uses it as the width of each
     * label character when centring the labels.
     */
    private int textSize;
    private int trackId;
    private int thumbId;

    /**
     * The other two constructors come here, so every switch reads its styled attributes; init and
     * onDraw rely on mytrack, mythumb, textOn and textOff.
     */
    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Resources res = getResources();
        textPaint.density = res.getDisplayMetrics().density;

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.control, defStyle, 0);
        trackId = a.getResourceId(R.styleable.control_mytrack, 0);
        thumbId = a.getResourceId(R.styleable.control_mythumb, 0);
        textOn = a.getText(R.styleable.control_textOn);
        textOnColor = a.getColor(R.styleable.control_textOnColor, Color.WHITE);
        textOff = a.getText(R.styleable.control_textOff);
        textOffColor = a.getColor(R.styleable.control_textOffColor, Color.WHITE);
        textSize = a.getDimensionPixelSize(R.styleable.control_textSize, 0);
        a.recycle();
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);

        // init must come after the attributes are read, since it decodes the bitmaps named by
        // trackId and thumbId and reads their sizes at once.
        init();
    }

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //初始化按钮
    private void init() {

        track = BitmapFactory.decodeResource(getResources(), trackId);
        thumb = BitmapFactory.decodeResource(getResources(), thumbId);
        thumbWidth = thumb.getWidth();
        thumbHeight = thumb.getHeight();
        trackWidth = track.getWidth();
        trackHeight = track.getHeight();

        onRect = new Rect(0, 0,
                thumbWidth, thumbHeight);
        offRect = new Rect(trackWidth - thumbWidth, 0,
                trackWidth, trackHeight);

        //设置监听触摸及滑动事件
        this.setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view is always exactly the size of the track bitmap.
        setMeasuredDimension(trackWidth, trackHeight);
    }

    //重绘
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x = 0;        //游标的滑动距离

        if (nowX < (trackWidth / 2)) {       //滑动到前半段与后半段的背景不同,在此做判断
            x = nowX - thumbWidth / 2;
        } else {
            x = trackWidth - thumbWidth / 2;
        }

        //对滑动进行处理
        if (onSlip) {        //是否在滑动状态,
            // While dragging with a 100px track and a 40px thumb, nowX 50 gives x 30 (thumb
            // centred on the finger), and nowX 120 gives 80, which the clamp below pulls back to
            // 55.
            if (nowX >= trackWidth) {      //是否划出指定范围,不能让游标跑到外头,必须做这个判断
                x = trackWidth - thumbWidth / 2;
            } else if (nowX < 0) {
                x = 0;
            } else {
                x = nowX - thumbWidth / 2;
            }
        } else if (nowChoose) {     //根据高低半区判断并切换ON or OFF状态
            x = offRect.left;
        } else {
            x = onRect.left;
        }

        // One-shot: a pending setCheck(true) forces the right-hand position for this draw and is
        // then cleared; isChecked() reports nowChoose, which keeps the state.
        if (isChecked) {
            x = offRect.left;
            isChecked = !isChecked;
        }

        // Clamp with a 5px inset: x at or below 0 becomes 5, x past trackWidth - thumbWidth
        // becomes that bound minus 5, and an on-state x moves 5px left. With a 100/40 track and
        // thumb, the off and on resting positions are 5 and 55.
        if (x <= 0) {
            x = 5;
        } else if (x > (trackWidth - thumbWidth)) {
            x = trackWidth - thumbWidth - 5;
        } else if (nowChoose) {
            x = x - 5;
        }

        float y = (trackHeight - thumbHeight) / 2;
        //画出背景
        canvas.drawBitmap(track, matrix, paint); //增加效果等,在该方法修改
        //画出游标
        canvas.drawBitmap(thumb, x, y, paint);
        //画开
        textPaint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.BLACK);
        // Labels are centred by assuming each character is textSize wide, in integer arithmetic: a
        // 40px thumb, 2 characters and size 12 give textOnX (40-24)/2+5 = 13 and, with
        // offRect.left 60, textOffX 60+8-5 = 63.
        float textOnX = (onRect.right - textOn.length() * textSize) / 2 + 5;
        float textOffX = offRect.left + (thumbWidth - textOff.length() * textSize) / 2 - 5;
        // Baseline from half the thumb height, half the text size and half of y; e.g. thumb 30,
        // text 12 and y 5 give 15+6+2.5 = 23.5.
        float textHeight = onRect.bottom / 2 + textSize / 2 + y / 2;
        canvas.drawText(textOn.toString(), textOnX, textHeight, textPaint);
        canvas.drawText(textOff.toString(), textOffX, textHeight, textPaint);

        // A thumb x within the left half of the on slot means off, so the on-label gets
        // textOnColor and the off-label textOffColor; otherwise the colours swap. With a 40px
        // thumb, resting x 5 falls in 0 to 20 and 55 does not.
        if (onRect.left <= x && x <= onRect.right / 2) {
            textPaint.setColor(textOnColor);
            canvas.drawText(textOn.toString(), textOnX, textHeight, textPaint);
            textPaint.setColor(textOffColor);
            canvas.drawText(textOff.toString(), textOffX, textHeight, textPaint);
        } else {
            textPaint.setColor(textOffColor);
            canvas.drawText(textOn.toString(), textOnX, textHeight, textPaint);
            textPaint.setColor(textOnColor);
            canvas.drawText(textOff.toString(), textOffX, textHeight, textPaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                nowX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                // A press outside the track bitmap returns false, leaving the event unconsumed and
                // skipping the redraw.
                if (event.getX() > trackWidth
                        || event.getY() > trackHeight) {
                    return false;
                }
                onSlip = true;
                downX = event.getX();
                nowX = downX;
                break;
            case MotionEvent.ACTION_UP:
                onSlip = false;
                boolean LastChoose = nowChoose;
                // Release decides by the finger's x with 10px of slack: on a 100px track, any
                // release at x 40 or more turns the switch on.
                if (event.getX() >= (trackWidth / 2 - 10)) {
                    nowX = trackWidth
                            - thumbWidth / 2;
                    nowChoose = true;
                } else {
                    nowX = nowX - (thumbWidth / 2);
                    nowChoose = false;
                }
                // The listener is told only when the gesture changed the state, not on a release
                // that keeps it.
                if (isChgLsnOn && LastChoose != nowChoose)
                    chgLsn.OnChanged(v, nowChoose);
                break;
            case MotionEvent.ACTION_CANCEL:
                onSlip = false;
                boolean choose = nowChoose;
                // Cancel decides from the last tracked nowX against the exact midpoint, without
                // the 10px slack.
                if (nowX >= (trackWidth / 2)) {
                    nowX = trackWidth
                            - thumbWidth / 2;
                    nowChoose = true;
                } else {
                    nowX = nowX - (thumbWidth / 2);
                    nowChoose = false;
                }
                if (isChgLsnOn && choose != nowChoose)
                    chgLsn.OnChanged(v, nowChoose);
                break;
            default:
                break;
        }
        invalidate();
        // Returning true consumes the touch, so the later MOVE and UP events of the gesture reach
        // this listener.
        return true;
    }

    public void SetOnChangedListener(OnChangedListener l) {
        // l must not be null, because onTouch calls it on every state change once the flag is set.
        isChgLsnOn = true;
        chgLsn = l;
    }

    /**
     * Changing the state here does not call the listener; postInvalidate lets this run off the UI
     * thread.
     */
    public void setCheck(boolean isChecked) {
        this.isChecked = isChecked;
        nowChoose = this.isChecked;
        postInvalidate();
    }

    public boolean isChecked() {
        return nowChoose;
    }

    public interface OnChangedListener {
        void OnChanged(View v, boolean isChecked);
    }
}
