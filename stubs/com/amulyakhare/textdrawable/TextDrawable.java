// Stand-in for the TextDrawable library, which no registry here serves: a small working replacement
// with only the members this app calls. It draws a letter on a rounded tile of one colour.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private final String text;
    private final int border;
    private final float radius;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color, int radius) {
        this.text = builder.upperCase ? text.toUpperCase() : text;
        this.border = builder.border;
        this.radius = radius;
        shapePaint.setColor(color);
        // the border is the tile's colour, darkened
        borderPaint.setColor(Color.rgb((int) (Color.red(color) * 0.8f), (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f)));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(border);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The bold flag picks between the platform's default and default-bold typefaces. The
        // TextDrawable library instead keeps its light sans-serif typeface and sets fake bold on
        // the text paint.
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        canvas.drawRoundRect(rect, radius, radius, shapePaint);
        if (border > 0) {
            rect.inset(border / 2f, border / 2f);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        private int border;
        private boolean upperCase;
        private boolean bold;

        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int thickness) {
            border = thickness;
            return this;
        }

        public Builder toUpperCase() {
            upperCase = true;
            return this;
        }

        public Builder bold() {
            bold = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
