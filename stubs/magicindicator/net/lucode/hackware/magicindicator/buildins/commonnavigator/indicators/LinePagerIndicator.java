// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line along the bottom under the selected title, sliding with the pager. In
 * MODE_MATCH_EDGE it is as wide as the title; in MODE_EXACTLY it is lineWidth wide, centred.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The library also has MODE_WRAP_CONTENT as 1, sizing the line to the title's content; this
     * stub lacks it and draws any mode other than MODE_EXACTLY as MODE_MATCH_EDGE.
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositions = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ArgbEvaluator mArgb = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        int last = mPositions.size() - 1;
        int current = Math.min(mPosition, last);
        int next = Math.min(current + 1, last);
        PositionData from = mPositions.get(current);
        PositionData to = mPositions.get(next);
        float fromLeft = lineLeft(from), toLeft = lineLeft(to);
        float fromRight = lineRight(from), toRight = lineRight(to);
        mRect.left = fromLeft + (toLeft - fromLeft) * mPositionOffset;
        mRect.right = fromRight + (toRight - fromRight) * mPositionOffset;
        mRect.bottom = getHeight();
        mRect.top = mRect.bottom - mLineHeight;
        if (!mColors.isEmpty()) {
            int fromColor = mColors.get(current % mColors.size());
            int toColor = mColors.get(next % mColors.size());
            mPaint.setColor((Integer) mArgb.evaluate(mPositionOffset, fromColor, toColor));
        }
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(PositionData data) {
        return mMode == MODE_EXACTLY ? data.mLeft + (data.width() - mLineWidth) / 2 : data.mLeft;
    }

    private float lineRight(PositionData data) {
        return mMode == MODE_EXACTLY ? lineLeft(data) + mLineWidth : data.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The library's LinePagerIndicator does nothing on selection and moves only in
        // onPageScrolled; this stub also snaps to the page when no offset is pending or the page
        // differs.
        if (mPositionOffset == 0 || position != mPosition) {
            mPosition = position;
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = new ArrayList<>(dataList);
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }
}
