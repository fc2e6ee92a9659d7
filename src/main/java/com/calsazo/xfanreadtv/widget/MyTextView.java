/*
 * Draws its own text as a horizontal marquee. measure or measureWithWindow copies the paint, text
 * and widths into fields. While scrolling is on, onDraw draws the text further left on each frame
 * and invalidates itself to keep the loop going. A click toggles scrolling, and the offset and
 * on/off flag are kept through SavedState. One of the measure methods must run before the first
 * draw, since paint stays null until then.
 */
package com.calsazo.xfanreadtv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.DisplayUtils;

/**
 * Simple TextView that scrolls its text horizontally. Measuring gets the text
 * length, then each draw moves the text forward so the text scrolls.
 */

public class MyTextView extends TextView implements View.OnClickListener{

    private float textWidth = 0.0f;        //文本长度
    private float viewWidth = 0.0f;        //view长度
    private float scrollX = 0.0f;        //X轴位移长度
    private float baseY = 0.0f;        //Y轴位置
    private float startX = 0.0f;
    /**
     * Largest scroll offset before the text restarts; it equals viewWidth + 2 × textWidth.
     */
    private float loopWidth = 0.0f;

    public static class SavedState extends BaseSavedState {
        public float scrollOffset = 0.0f;        //保持状态
        public boolean isScrolling = false;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            // readBooleanArray fills an array of the same length, so a one-element array is passed
            // in and read back. The read order must match writeToParcel: the boolean first, then
            // the float.
            boolean[] scrolling = {this.isScrolling};
            in.readBooleanArray(scrolling);
            this.isScrolling = scrolling[0];
            this.scrollOffset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            boolean[] scrolling = {this.isScrolling};
            dest.writeBooleanArray(scrolling);
            dest.writeFloat(this.scrollOffset);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public boolean scrolling = false;//是否开启滚动

    private Paint paint = null;//画笔句柄
    /**
     * Copy of the text taken by measure; new text set on the view is not drawn until measure runs
     * again.
     */
    private String text = "";
    private double speed = 0.0;
    private int textColor = 0;

    public MyTextView(Context context) {
        super(context);
        setupClickListener();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(this);
    }

    /**
     * view宽度为0时，通过wm来获取屏幕宽度（当Window有固定偏移时无法精确计算）
     */
    public void measureWithWindow(WindowManager wm) {
        paint = this.getPaint();
        if(textColor != 0){
            paint.setColor(textColor);
        }
        text = this.getText().toString();
        textWidth = paint.measureText(text);
        viewWidth = this.getWidth();
        // If wm is null, viewWidth stays 0, which gives startX = textWidth and loopWidth = 2 ×
        // textWidth.
        if(viewWidth == 0){
            if(wm != null)
                viewWidth = wm.getDefaultDisplay().getWidth();
        }

        //设置默认偏移量
        scrollX = textWidth;
        startX = viewWidth + textWidth;
        loopWidth = viewWidth + textWidth * 2;
        // Puts the baseline one text size below the top padding.
        baseY = this.getTextSize() + this.getPaddingTop();
    }

    /**
     * 计算MarqueeView对应的text width、 view width
     */
    public void measure() {
        paint = this.getPaint();
        if(textColor != 0){
            paint.setColor(textColor);
        }
        text = this.getText().toString();
        textWidth = paint.measureText(text);
        viewWidth = this.getWidth();
        if(viewWidth == 0){
            viewWidth = DisplayUtils.getScreenWidth();
        }

        //设置默认偏移量
        scrollX = textWidth;
        // Example: a 1000 px view and a 200 px text give scrollX 200, startX 1200 and loopWidth
        // 1400. The first scrolling frame therefore draws at x = 1000, the right edge of the view.
        startX = viewWidth + textWidth;
        loopWidth = viewWidth + textWidth * 2;
        baseY = this.getTextSize() + this.getPaddingTop();
    }

    /***
     * 保存状态
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.scrollOffset = this.scrollX;
        ss.isScrolling = this.scrolling;
        return ss;
    }

    /***
     * 恢复状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only the offset and the flag are restored; a later call to measure resets scrollX to
        // textWidth.
        this.scrollX = ss.scrollOffset;
        this.scrolling = ss.isScrolling;
    }

    /**
     * 开启滚动
     */
    public void startScroll(){
        scrolling = true;
        invalidate();
    }

    /**
     * 停止滚动
     */
    public void stopScroll(){
        scrolling = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //当前不滚动，按起始位置展示
        if(!scrolling){
            // The TextView's own drawing is not called, so this text is all that appears. While
            // stopped, the text sits at startX and no new frame is requested.
            canvas.drawText(text, startX , baseY, paint);
            return;
        }

        canvas.drawText(text, startX - scrollX, baseY, paint);

        //速度非0可设置
        if (this.speed != 0) {
            // With speed 0, the offset grows by 0.5 px per frame.
            scrollX += this.speed;
        } else {
            scrollX += 0.5d;
        }
        //当前滚动经过一次文本显示宽度，已经从可见宽度的右侧消失，则回到起始偏移重新滚动
        if (scrollX > loopWidth){
            // Continuing the example: once scrollX passes 1400, the text is drawn at 1200 − 1400 =
            // −200, fully past the left edge. Resetting scrollX to 200 brings it back to x = 1000.
            scrollX = textWidth;
        }
        //通知重绘
        invalidate();
    }

    /**
     * 设置滚动速度
     */
    public void setSpeed(double speed){
        this.speed = speed;
    }

    /**
     * 手动设置颜色时，并不使用原生的TextColor
     */
    public void setColors(int color){
        this.textColor = color;
    }

    @Override
    public void onClick(View v) {
        // Each click flips between startScroll and stopScroll.
        if (scrolling) {
            this.stopScroll();
        } else {
            this.startScroll();
        }
    }

    @Override
    public boolean isFocused() {
        // Always reports itself as focused, whatever the real focus state.
        return true;
    }
}
