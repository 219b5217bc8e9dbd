/*
 * Draws a row of tabs for a ViewPager and keeps it in step with the pager. setViewPager builds the
 * tabs from the adapter and adds a PageListener. That listener updates currentPosition and
 * currentPositionOffset as the pages move, scrolls the row, and redraws. On selection, it changes
 * selectedPosition and restyles the tabs. onDraw paints the indicator, underline and dividers from
 * those fields. The badge and icon getters depend on the child order that addTab builds.
 */
package com.velbetix.ycq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;

import unnamed.AppResources;

/**
 * The tab row over a ViewPager: one tab per page, titled by the adapter's page titles; a tap on
 * a tab opens its page, and an indicator under the tabs follows the pager as it scrolls. Each tab
 * holds its title, an icon (b(int)) and a count badge (getBadgeView(int)), both empty until a
 * caller fills them. The pstsXxx attributes set the colours and sizes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Gets every callback after the strip has handled it; it can be null.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Number of tabs built by setViewPager; 0 until then, and the drawing and scrolling code
     * returns early in that case.
     */
    private int tabCount;
    /** The page the indicator starts from, and how far it has moved towards the next one. */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * The tab styled as selected. It is changed by onPageSelected, while currentPosition follows
     * the pager's scroll.
     */
    private int selectedPosition = 0;
    /**
     * The last x passed to scrollTo, so repeated scroll callbacks with the same target do not
     * scroll again.
     */
    private int lastScrollX = 0;

    private int indicatorColor;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    private int scrollOffset;
    private int tabBackgroundResId = 0;
    /**
     * True by default: the tabs share the row's width equally instead of taking their own width.
     */
    private boolean shouldExpand = true;
    private boolean textAllCaps = false;
    private boolean textSelectedBold = false;

    private int tabTextSize;
    private int tabTextColor;
    private int selectedTabTextColor;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tabs container then fills at least the visible width, which the equal-weight tabs
        // need. setWillNotDraw(false) makes this ViewGroup call onDraw.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Built-in defaults, each replaced below by its pstsXxx attribute when the layout sets
        // one.
        indicatorColor = getResources().getColor(R.color.purple);
        tabTextColor = getResources().getColor(R.color.black_text);
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(16);
        scrollOffset = dp(52);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(AppResources.Styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(AppResources.Styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(AppResources.Styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(AppResources.Styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(AppResources.Styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(AppResources.Styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(AppResources.Styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        scrollOffset = a.getDimensionPixelSize(AppResources.Styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        tabBackgroundResId = a.getResourceId(AppResources.Styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(AppResources.Styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        textAllCaps = a.getBoolean(AppResources.Styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        textSelectedBold = a.getBoolean(AppResources.Styleable.PagerSlidingTabStrip_pstsTextSelectedBold, textSelectedBold);
        a.recycle();

        // Taken after the attributes are read, so a layout's indicator colour also colours the
        // selected title. Later setIndicatorColor calls leave it as it is.
        selectedTabTextColor = indicatorColor;
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager must already have its adapter, because getCount and getPageTitle are read
        // right below.
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null page title gives an empty tab title.
            addTab(i, title != null ? title.toString() : "");
        }
        // Both positions start at the pager's current item, so the indicator and the selected
        // style match from the first draw.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        invalidate();
    }

    /** Also told of the pager's page changes (the strip keeps its own listener on the pager). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** The badge of tab i (hidden until the caller shows it). */
    public TextView getBadgeView(int position) {
        // Relies on addTab's child order: title at 0, icon at 1, badge at 2. An index outside
        // 0..tabCount-1 gives a null tab and a NullPointerException here.
        return (TextView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(2);
    }

    /** The icon beside the title of tab i (empty until the caller sets an image). */
    public ImageView getTabIconView(int position) {
        return (ImageView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        this.indicatorHeight = heightPx;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int heightPx) {
        this.underlineHeight = heightPx;
        invalidate();
    }

    public void setTextColor(int color) {
        this.tabTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTabTextColor(int color) {
        this.selectedTabTextColor = color;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * Children are added in a fixed order (title, icon, badge) that updateTabStyles and the two
     * getters depend on.
     */
    private void addTab(final int position, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap changes the pager only; the strip then updates through PageListener like
                // any other page change.
                pager.setCurrentItem(position);
            }
        });

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        tab.addView(titleView);

        ImageView iconView = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = dp(4);
        tab.addView(iconView, iconParams);

        TextView badgeView = new TextView(getContext());
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dp(16));
        badgeView.setVisibility(View.GONE);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeParams.leftMargin = dp(4);
        tab.addView(badgeView, badgeParams);

        // With shouldExpand, width 0 and weight 1 split the row evenly, e.g. six tabs each get a
        // sixth. Otherwise each tab wraps its content.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /** Applies background, text size, colours and weight to every tab. */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            ViewGroup tab = (ViewGroup) tabsContainer.getChildAt(i);
            // With the default 0, the tabs have no background.
            tab.setBackgroundResource(tabBackgroundResId);
            TextView title = (TextView) tab.getChildAt(0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            title.setAllCaps(textAllCaps);
            boolean selected = i == selectedPosition;
            title.setTextColor(selected ? selectedTabTextColor : tabTextColor);
            // Bold applies only to the selected tab and only when pstsTextSelectedBold is set.
            title.setTypeface(null, selected && textSelectedBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Scrolls the row so that the tab the pager is on (plus its scroll offset) is in view. */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest scrolls to 0. Other positions keep scrollOffset of room on the
        // left; e.g. a tab whose left edge is at 300 px with an offset of 156 px scrolls to 144.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before setViewPager has built any tabs.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // The indicator, between the current tab and the next as the pager scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Mid-scroll, the edges blend linearly toward the next tab. E.g. with offset 0.25, a
        // current left of 0 and a next left of 200, the indicator's left is 50.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

        // The underline across the whole row.
        rectPaint.setColor(underlineColor);
        // Drawn after the indicator, so where the two overlap at the bottom, the underline is on
        // top.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // Dividers between the tabs.
        dividerPaint.setColor(dividerColor);
        // tabCount - 1 lines, one at each tab's right edge except the last, inset by
        // dividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Moves the indicator with the pager and passes the page changes on. */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the scroll, and positionOffset is how far (0..1)
            // the next page has come in.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabCount > 0) {
                // Turns the page offset into pixels of the current tab, so the row scrolls in step
                // with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the row snaps to the current tab with no partial offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text styles change here; the indicator follows onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
