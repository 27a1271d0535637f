// Stand-in for com.tompee:funtablayout (SimpleTabAdapter), which is not served: it makes one tab
// per page title of the ViewPager it is given, a tap on a tab selects that page, and the tab of
// the current page shows the selected text colour and the indicator bar.
package com.tompee.funtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The Builder fills one private instance and build returns that same instance, so later Builder
 * calls still change it. createTab lays out the page title over the indicator, and setSelected
 * relies on that child order. Padding and indicator height are in dp and converted by dp().
 * Unselected tabs keep the selected colour's RGB with alpha 0xAA, so white becomes 0xAAFFFFFF.
 */
public class SimpleTabAdapter {

    private final Context context;
    private ViewPager viewPager;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int selectedTextColor = Color.WHITE;
    private int indicatorHeight = 2;
    private int indicatorColor = Color.WHITE;
    private int backgroundResId;

    private SimpleTabAdapter(Context context) {
        this.context = context;
    }

    ViewPager getViewPager() {
        return viewPager;
    }

    int getCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** A tab: the page title over the indicator bar. */
    View createTab(final int position) {
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        if (backgroundResId != 0) {
            tab.setBackgroundResource(backgroundResId);
        }
        TextView title = new TextView(context);
        CharSequence text = viewPager.getAdapter().getPageTitle(position);
        title.setText(text == null ? "" : text);
        title.setGravity(Gravity.CENTER);
        title.setPadding(dp(paddingLeft), dp(paddingTop), dp(paddingRight), dp(paddingBottom));
        tab.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View indicator = new View(context);
        indicator.setBackgroundColor(indicatorColor);
        tab.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(indicatorHeight)));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    void setSelected(View tab, boolean selected) {
        LinearLayout layout = (LinearLayout) tab;
        TextView title = (TextView) layout.getChildAt(0);
        // the other tabs show the selected colour dimmed
        title.setTextColor(selected ? selectedTextColor : (selectedTextColor & 0x00FFFFFF) | 0xAA000000);
        layout.getChildAt(1).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final SimpleTabAdapter adapter;

        public Builder(Context context) {
            adapter = new SimpleTabAdapter(context);
        }

        public Builder setViewPager(ViewPager viewPager) {
            adapter.viewPager = viewPager;
            return this;
        }

        public Builder setTabPadding(int left, int top, int right, int bottom) {
            adapter.paddingLeft = left;
            adapter.paddingTop = top;
            adapter.paddingRight = right;
            adapter.paddingBottom = bottom;
            return this;
        }

        public Builder setTabSelectedTextColor(int color) {
            adapter.selectedTextColor = color;
            return this;
        }

        public Builder setTabIndicatorHeight(int height) {
            adapter.indicatorHeight = height;
            return this;
        }

        public Builder setTabIndicatorColor(int color) {
            adapter.indicatorColor = color;
            return this;
        }

        public Builder setTabBackgroundResId(int resId) {
            adapter.backgroundResId = resId;
            return this;
        }

        public SimpleTabAdapter build() {
            return adapter;
        }
    }
}
