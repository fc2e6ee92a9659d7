/*
 * Stand-in for the outside TV focus border library (com.cn.tv_focusborder). A transparent overlay
 * on top of the activity's content draws a coloured, shadowed border around the focused view,
 * which onFocus also scales up; the previous view, or the scaled view once focus leaves it, gets
 * its normal scale back.
 */
package com.cn.tv_focusborder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class FocusBorder {

    private final BorderView borderView;
    private View focusedView;

    private FocusBorder(BorderView borderView) {
        this.borderView = borderView;
        // The scaled view that loses focus to a view the border is not given gets its scale back.
        borderView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (focusedView != null && !focusedView.hasFocus()) onFocus(focusedView, null);
        });
    }

    public void setVisible(boolean visible) {
        borderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * For a view that has focus: scales it, restores the previous one and moves the border to it.
     * For a view without focus: restores its scale (and drops the border if it was around it).
     */
    public void onFocus(View view, Options options) {
        if (view == null) {
            return;
        }
        if (view.hasFocus()) {
            if (focusedView != null && focusedView != view) {
                resetScale(focusedView);
            }
            focusedView = view;
            view.setScaleX(options.scaleX);
            view.setScaleY(options.scaleY);
            borderView.setTarget(view, options.roundRadius);
        } else {
            resetScale(view);
            if (view == focusedView) {
                focusedView = null;
                borderView.setTarget(null, 0f);
            }
        }
    }

    private static void resetScale(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /** How the focused view is shown: its scale and the corner radius of the border, in px. */
    public static final class Options {
        private final float scaleX;
        private final float scaleY;
        private final float roundRadius;

        private Options(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }
    }

    public static final class OptionsFactory {
        private OptionsFactory() {
        }

        public static Options get(float scaleX, float scaleY) {
            return get(scaleX, scaleY, 0f);
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    public static final class Builder {
        private int borderColor;
        private int borderWidthUnit;
        private float borderWidth;
        private int shadowColor;
        private int shadowWidthUnit;
        private float shadowWidth;

        public Builder withDefaults() {
            borderColor = Color.WHITE;
            borderWidthUnit = TypedValue.COMPLEX_UNIT_DIP;
            borderWidth = 2f;
            shadowColor = 0x80000000;
            shadowWidthUnit = TypedValue.COMPLEX_UNIT_DIP;
            shadowWidth = 8f;
            return this;
        }

        /** The colour as an ARGB int, used as given. */
        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        /** The width in the given TypedValue unit (1 = dip). */
        public Builder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidth = width;
            return this;
        }

        public Builder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder shadowWidth(int unit, float width) {
            shadowWidthUnit = unit;
            shadowWidth = width;
            return this;
        }

        /** Adds the border overlay on top of the activity's content view. */
        public FocusBorder build(Activity activity) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            BorderView view = new BorderView(activity, borderColor,
                    TypedValue.applyDimension(borderWidthUnit, borderWidth, metrics), shadowColor,
                    TypedValue.applyDimension(shadowWidthUnit, shadowWidth, metrics));
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new FocusBorder(view);
        }
    }

    /**
     * The overlay. Before each frame it checks where the target is on screen and redraws the
     * border when that has changed (scrolling, layout, scaling).
     */
    private static final class BorderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float borderWidth;
        /** Where the border was last drawn around; empty when none was drawn. */
        private final RectF drawnRect = new RectF();
        private final RectF targetRect = new RectF();
        private final RectF borderRect = new RectF();
        private final int[] targetLocation = new int[2];
        private final int[] ownLocation = new int[2];
        private View target;
        private float roundRadius;

        private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
            computeTargetRect(targetRect);
            if (!targetRect.equals(drawnRect)) {
                invalidate();
            }
            return true;
        };

        BorderView(Context context, int borderColor, float borderWidth, int shadowColor,
                float shadowWidth) {
            super(context);
            this.borderWidth = borderWidth;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            paint.setShadowLayer(shadowWidth, 0f, 0f, shadowColor);
            // Shadows on shapes are drawn only in software.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setFocusable(false);
            setClickable(false);
            setWillNotDraw(false);
        }

        void setTarget(View target, float roundRadius) {
            this.target = target;
            this.roundRadius = roundRadius;
            invalidate();
        }

        /** The target's on-screen rectangle in this view's coordinates; false when none. */
        private boolean computeTargetRect(RectF out) {
            if (target == null || !target.isAttachedToWindow() || !target.isShown()) {
                out.setEmpty();
                return false;
            }
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            float left = targetLocation[0] - ownLocation[0];
            float top = targetLocation[1] - ownLocation[1];
            out.set(left, top, left + target.getWidth() * target.getScaleX(),
                    top + target.getHeight() * target.getScaleY());
            return true;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!computeTargetRect(drawnRect)) {
                return;
            }
            float half = borderWidth / 2f;
            borderRect.set(drawnRect);
            borderRect.inset(-half, -half);
            canvas.drawRoundRect(borderRect, roundRadius + half, roundRadius + half, paint);
        }
    }
}
