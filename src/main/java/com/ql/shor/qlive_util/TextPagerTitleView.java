/*
 * A pager title view that keeps the base class's select and deselect handling and also swaps the
 * text size between two configured values. Both sizes start at 0f, so the setters need to run
 * before the view is first selected or deselected.
 */
package com.ql.shor.qlive_util;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TextPagerTitleView extends SimplePagerTitleView {

    protected float selectedTextSize;
    protected float normalTextSize;
    public TextPagerTitleView(Context context) {
        super(context);
    }

    public void setNormalTextSize(float normalTextSize){
        this.normalTextSize=normalTextSize;
    }

    public void setSelectedTextSize(float selectedTextSize){
        this.selectedTextSize=selectedTextSize;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(normalTextSize);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(selectedTextSize);

    }



}
