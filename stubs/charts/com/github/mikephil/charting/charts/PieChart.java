// Stand-in for MPAndroidChart: a View that draws its data set's entries as pie slices in the
// set's colours, with their labels, a hole and a centre text. A tap on a slice (or selectSlice)
// calls the OnChartValueSelectedListener with a Highlight whose getX() is the slice index.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private static final float START_ANGLE = 270f;
    private static final float ENTRY_LABEL_SIZE_DP = 12f;
    private static final float MARGIN_DP = 4f;

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean rotationEnabled = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private int holeColor = Color.WHITE;
    private CharSequence centerText;
    private float centerTextSizeDp = 12f;
    private int centerTextColor = Color.BLACK;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * This stub leaves the body empty, whereas MPAndroidChart recomputes its cached values here;
     * this stub reads the data again on each draw.
     */
    public void notifyDataSetChanged() {
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Kept only: the stand-in does not turn the pie by dragging. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** In percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
        invalidate();
    }

    /** From 0 (not drawn) to 255. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    /** In dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSizeDp = sizeDp;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    /**
     * Selects the slice at the index, as a tap on it does: calls the listener with the entry
     * and a Highlight whose getX() is the index. Does nothing for an index with no slice.
     */
    public void selectSlice(int index) {
        PieDataSet set = dataSet();
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return;
        }
        if (listener != null) {
            listener.onValueSelected(set.getEntryForIndex(index), new Highlight(index));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // A tap off the pie or in the hole does nothing in this stub, whereas
                // MPAndroidChart clears the highlight and calls the listener's onNothingSelected.
                int index = sliceAt(event.getX(), event.getY());
                if (index >= 0) {
                    selectSlice(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = dataSet();
        float total = total(set);
        if (total <= 0f) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        float radius = radius();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = START_ANGLE;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweep(set, i, total);
            float drawnGap = Math.min(gap, sweep / 2f);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + drawnGap / 2f, sweep - drawnGap, true, paint);
            angle += sweep;
        }

        if (transparentCircleRadiusPercent > holeRadiusPercent && transparentCircleAlpha > 0) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
        }
        if (holeRadiusPercent > 0f) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }

        if (drawEntryLabels) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(dp(ENTRY_LABEL_SIZE_DP));
            float labelRadius = radius * (1f + holeRadiusPercent / 100f) / 2f;
            angle = START_ANGLE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = sweep(set, i, total);
                double middle = Math.toRadians(angle + sweep / 2f);
                drawLines(canvas, set.getEntryForIndex(i).getLabel(),
                        cx + labelRadius * (float) Math.cos(middle),
                        cy + labelRadius * (float) Math.sin(middle));
                angle += sweep;
            }
        }

        if (centerText != null) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSizeDp));
            drawLines(canvas, centerText.toString(), cx, cy);
        }
    }

    /** The index of the slice under the point, or -1 when the point is off the pie or in the hole. */
    private int sliceAt(float x, float y) {
        PieDataSet set = dataSet();
        float total = total(set);
        if (total <= 0f) {
            return -1;
        }
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.hypot(dx, dy);
        float radius = radius();
        if (distance > radius || distance < radius * holeRadiusPercent / 100f) {
            return -1;
        }
        double fromStart = Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE;
        fromStart = ((fromStart % 360) + 360) % 360;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += sweep(set, i, total);
            if (fromStart < end) {
                return i;
            }
        }
        return set.getEntryCount() - 1;
    }

    /** Draws text that may hold line breaks, centred on the point. */
    private void drawLines(Canvas canvas, String text, float x, float y) {
        if (text == null) {
            return;
        }
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float top = y - lineHeight * lines.length / 2f - metrics.ascent;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + i * lineHeight, paint);
        }
    }

    private PieDataSet dataSet() {
        return data != null ? data.getDataSet() : null;
    }

    private static float total(PieDataSet set) {
        float total = 0f;
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                total += Math.max(0f, set.getEntryForIndex(i).getValue());
            }
        }
        return total;
    }

    private static float sweep(PieDataSet set, int index, float total) {
        return Math.max(0f, set.getEntryForIndex(index).getValue()) / total * 360f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float radius() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(width, height) / 2f - dp(MARGIN_DP));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
