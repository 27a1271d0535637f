// Stand-in for com.tompee:funtablayout (FunTabLayout), which is not served: a scrolling row of
// tabs made by a SimpleTabAdapter, one per page of its ViewPager; setTabVisibleCount sets how
// many tabs share the width at most.
package com.tompee.funtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A single horizontal LinearLayout strip inside the scroll view holds the tabs. setUpWithAdapter
 * rebuilds the strip from the adapter and listens to the adapter's pager, so select marks the
 * current tab and scrolls to it. onMeasure rewrites each tab's width before measuring.
 * setUpWithAdapter needs an adapter whose pager already has its PagerAdapter.
 */
public class FunTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private SimpleTabAdapter adapter;
    private int visibleCount = 3;

    public FunTabLayout(Context context) {
        this(context, null);
    }

    public FunTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabVisibleCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setUpWithAdapter(SimpleTabAdapter tabAdapter) {
        adapter = tabAdapter;
        strip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            strip.addView(adapter.createTab(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewPager pager = adapter.getViewPager();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
        requestLayout();
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            adapter.setSelected(strip.getChildAt(i), i == position);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // each tab takes the width divided by the visible count (or by the tab count when fewer)
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = strip.getChildCount();
        if (count > 0 && width > 0) {
            int tabWidth = width / Math.max(1, Math.min(visibleCount, count));
            for (int i = 0; i < count; i++) {
                strip.getChildAt(i).getLayoutParams().width = tabWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
