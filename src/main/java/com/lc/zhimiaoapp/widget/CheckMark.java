package com.lc.zhimiaoapp.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The marks the check views show, drawn to fit their bounds: a ticked or empty circle, and an
 * open or struck-through eye.
 */
class CheckMark extends Drawable {

    static final int TICK = 0;
    static final int EMPTY = 1;
    static final int EYE_OPEN = 2;
    static final int EYE_CLOSED = 3;

    static final int GREEN = Color.parseColor("#8ECF34");
    static final int GRAY = Color.parseColor("#CCCCCC");
    static final int DARK_GRAY = Color.parseColor("#999999");

    private final int kind;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CheckMark(int kind, int sizePx) {
        this.kind = kind;
        this.size = sizePx;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float side = Math.min(b.width(), b.height());
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float stroke = Math.max(1f, side / 12f);
        float r = side / 2f - stroke;
        paint.setStrokeWidth(stroke);
        switch (kind) {
            case TICK: {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(GREEN);
                canvas.drawCircle(cx, cy, side / 2f, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(stroke * 1.5f);
                Path tick = new Path();
                tick.moveTo(cx - r * 0.5f, cy);
                tick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
                tick.lineTo(cx + r * 0.55f, cy - r * 0.35f);
                canvas.drawPath(tick, paint);
                break;
            }
            case EMPTY:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(GRAY);
                canvas.drawCircle(cx, cy, r, paint);
                break;
            default: {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(DARK_GRAY);
                float h = side * 0.3f;
                RectF oval = new RectF(cx - side / 2f + stroke, cy - h, cx + side / 2f - stroke, cy + h);
                canvas.drawOval(oval, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, h * 0.5f, paint);
                if (kind == EYE_CLOSED) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint);
                }
                break;
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
