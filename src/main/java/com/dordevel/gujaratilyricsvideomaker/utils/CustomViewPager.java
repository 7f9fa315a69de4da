/*
 * A ViewPager that adds no behaviour of its own; both constructors only pass their arguments to
 * the superclass, so it acts exactly like the stock pager.
 */
package com.dordevel.gujaratilyricsvideomaker.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the editor and theme screens, declared in their layouts.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
