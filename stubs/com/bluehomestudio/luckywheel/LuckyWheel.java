/*
 * Draws a wheel of equal sectors, one per item in its colour with its bitmap at 0.65 of the
 * radius, all turned by angle under a fixed black pointer at the top. rotateWheelTo animates angle
 * over three seconds with deceleration, redrawing each frame, and calls the listener once the
 * animation ends.
 */
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the lucky wheel library's view: draws one sector per item in its colour with its
 * bitmap under a pointer at the top, and turns until the chosen item stops under the pointer.
 */
public class LuckyWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private List<WheelItem> items = new ArrayList<>();
    private OnLuckyWheelReachTheTarget luckyWheelReachTheTarget;
    private float angle;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items = wheelItems;
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget luckyWheelReachTheTarget) {
        this.luckyWheelReachTheTarget = luckyWheelReachTheTarget;
    }

    /**
     * Turns the wheel three whole turns and on until item number (0-based) stops under the pointer,
     * then calls the listener set by then.
     */
    public void rotateWheelTo(int number) {
        float sweep = 360f / items.size();
        ValueAnimator animator = ValueAnimator.ofFloat(angle, angle - angle % 360 + 3 * 360 - (number + 0.5f) * sweep);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (luckyWheelReachTheTarget != null) luckyWheelReachTheTarget.onReachTarget();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        float pointer = Math.min(centerX, centerY) / 8, radius = Math.min(centerX, centerY) - pointer;
        float sweep = 360f / items.size();
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            float start = -90 + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(centerX - radius, centerY - radius, centerX + radius, centerY + radius, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = centerX + (float) Math.cos(middle) * radius * 0.65f, y = centerY + (float) Math.sin(middle) * radius * 0.65f;
            canvas.drawBitmap(item.bitmap, x - item.bitmap.getWidth() / 2f, y - item.bitmap.getHeight() / 2f, null);
        }
        canvas.restore();
        arrow.reset();
        arrow.moveTo(centerX - pointer, centerY - radius - pointer);
        arrow.lineTo(centerX + pointer, centerY - radius - pointer);
        arrow.lineTo(centerX, centerY - radius + pointer);
        paint.setColor(Color.BLACK);
        canvas.drawPath(arrow, paint);
    }
}
