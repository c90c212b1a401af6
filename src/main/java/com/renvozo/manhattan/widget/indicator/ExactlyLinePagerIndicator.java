/*
 * Draws a fixed-width rounded bar beneath the pager titles in place of the base line indicator's
 * own drawing. onPositionDataProvide hands in each title's bounds and setColors gives the colour
 * cycle. Each onPageScrolled call works out the bar's rectangle and paint colour, then
 * invalidates. onDraw only paints the stored rectangle, with sizes, offsets and radius read from
 * the base class getters.
 */
package com.renvozo.manhattan.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line of exactly lineWidth under each title, starting xOffset from the title's left edge, that
 * slides and changes colour as the pager scrolls.
 */
public class ExactlyLinePagerIndicator extends LinePagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * This field is replaced wholesale by onPositionDataProvide; the given list is kept by
     * reference.
     */
    private List<PositionData> positions = new ArrayList<>();
    /**
     * Stays null until setColors is called, and while it is null the paint keeps its current
     * colour.
     */
    private List<Integer> colors;

    public ExactlyLinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first scroll lineRect is still all zero, so nothing visible is drawn.
        canvas.drawRoundRect(lineRect, getRoundRadius(), getRoundRadius(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both ends are clamped to the last title. With 5 titles, position 4 at offset 0.3 gives
        // from = to = 4, so the bar does not move.
        int from = Math.min(Math.max(position, 0), positions.size() - 1);
        int to = Math.min(from + 1, positions.size() - 1);
        float fromLeft = positions.get(from).mLeft + getXOffset();
        float toLeft = positions.get(to).mLeft + getXOffset();
        // The bar is moved linearly between the two titles. With fromLeft 100, toLeft 300 and
        // offset 0.25, left = 150.
        float left = fromLeft + (toLeft - fromLeft) * positionOffset;
        float bottom = getHeight() - getYOffset();
        lineRect.set(left, bottom - getLineHeight(), left + getLineWidth(), bottom);
        if (colors != null && !colors.isEmpty()) {
            // Colour indexes wrap around. With 2 colours, page 3 uses colors.get(1).
            int c1 = colors.get(from % colors.size());
            int c2 = colors.get(to % colors.size());
            paint.setColor(ArgbEvaluatorHolder.eval(positionOffset, c1, c2));
        }
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    public void setColors(Integer... colors) {
        // Calling setColors with no arguments gives an empty list, so onPageScrolled leaves the
        // colour as it is.
        this.colors = Arrays.asList(colors);
    }
}
