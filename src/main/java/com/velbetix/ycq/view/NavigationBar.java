/*
 * A custom Android toolbar that inflates one of three layouts, chosen by a mode read from XML, and
 * toggles the visibility of its icon, title, search box, right button, menu row and overflow
 * button. Callers fill numbered slots through setters, and taps on those slots are turned into
 * integer codes for one OnItemClickListener. Menu rows and overflow rows are pre-built children of
 * their layouts that start hidden and are shown as callers fill them. The overflow rows live in a
 * detached view that is placed in a PopupWindow the first time the overflow button is tapped.
 */
package com.velbetix.ycq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbetix.ycq.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;

public class NavigationBar extends LinearLayout implements View.OnClickListener {

    /**
     * Display modes: MODE_HOME and MODE_VISITOR each get their own layout in initViews, while
     * MODE_TITLE, MODE_SEARCH and any other value share the back layout.
     */
    public static final int MODE_TITLE = 0;
    public static final int MODE_HOME = 1;
    public static final int MODE_SEARCH = 2;
    public static final int MODE_VISITOR = 3;

    /**
     * Click codes passed to the listener. Menu rows use ITEM_MENU_FIRST plus the row index (5, 6,
     * …) and overflow rows use ITEM_OVERFLOW_FIRST plus the row index (21, 22, …), matching the
     * literal codes in onClick.
     */
    public static final int ITEM_ICON = 1;
    public static final int ITEM_TITLE = ITEM_ICON + 1;
    public static final int ITEM_SEARCH = ITEM_TITLE + 1;
    public static final int ITEM_RIGHT = ITEM_SEARCH + 1;
    public static final int ITEM_MENU_FIRST = 5;
    public static final int ITEM_OVERFLOW_FIRST = 21;

    private LinearLayout rootLayout;
    private LinearLayout iconLayout;

    private ImageView iconView;
    private TextView titleView;
    private SearchEditText searchEditText;
    private View fillView;

    private TextView rightButtonView;

    private LinearLayout menuLayout;
    /**
     * Menu rows in the child order of menuLayout, so index = position - ITEM_MENU_FIRST; for
     * example, position 7 refers to the child at index 2.
     */
    private List<LinearLayout> menuItems = new ArrayList<>();

    private LinearLayout overflowLayout;
    /**
     * Inflated with no parent, so its rows exist and can be configured before the popup is ever
     * created.
     */
    private ViewGroup overflowContent;
    private List<LinearLayout> overflowItems = new ArrayList<>();
    /**
     * Created lazily on the first overflow tap and reused afterwards.
     */
    private PopupWindow overflowPopup;

    private int mode;
    private OnItemClickListener itemClickListener = null;

    /**
     * Reads the mode from the first attribute of the styleable array, defaulting to MODE_TITLE,
     * before initViews, because initViews uses it to choose the layout.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.NavigationBar);
        mode = ta.getInteger(0, MODE_TITLE);
        initViews();
    }

    /**
     * Inflates the layout for the current mode into this view, looks up the child views, and
     * collects and hides every menu and overflow row. It then routes all taps to onClick and
     * finally applies the visibility pattern for the mode.
     */
    private void initViews() {
        if (mode == MODE_HOME) {
            LayoutInflater.from(getContext()).inflate(R.layout.navigation_bar_home, this, true);
        } else if (mode == MODE_VISITOR) {
            LayoutInflater.from(getContext()).inflate(R.layout.navigation_bar_visitor, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.navigation_bar_back, this, true);
        }

        rootLayout = (LinearLayout) findViewById(R.id.navigationBarRoot);
        iconLayout = (LinearLayout) findViewById(R.id.llIcon);

        iconView = (ImageView) findViewById(R.id.ivIcon);
        titleView = (TextView) findViewById(R.id.tvTitle);
        searchEditText = (SearchEditText) findViewById(R.id.etSearch);

        fillView = findViewById(R.id.vFill);
        menuLayout = (LinearLayout) findViewById(R.id.llMenu);
        overflowLayout = (LinearLayout) findViewById(R.id.llOverflow);

        // findViewById gives null when the inflated layout has no tvRight, which is why its click
        // listener is attached only after a null check.
        rightButtonView = (TextView) findViewById(R.id.tvRight);

        //Menu items
        int count = menuLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout item = (LinearLayout) menuLayout.getChildAt(i);
            item.setVisibility(GONE);
            item.setOnClickListener(this);
            menuItems.add(item);
        }

        //Overflow items
        overflowContent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.navigation_bar_dropdown, null, false);
        count = overflowContent.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout item = (LinearLayout) overflowContent.getChildAt(i);
            item.setVisibility(GONE);
            item.setOnClickListener(this);
            overflowItems.add(item);
        }

        iconLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        overflowLayout.setOnClickListener(this);
        if (rightButtonView != null) {
            rightButtonView.setOnClickListener(this);
        }
        // Runs last because setMode touches every view looked up above.
        setMode(mode);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Sets fixed visibility for the icon area, title, search box, filler, menu row and overflow
     * button. Every branch hides the menu row and the overflow button, so calling this after
     * setMenuItem or setOverflowItem hides them again. Any value other than the four modes only
     * stores the number.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // MODE_TITLE and MODE_HOME apply the same visibility. They differ only in which layout
        // initViews inflated.
        if (mode == MODE_TITLE) {
            iconLayout.setVisibility(VISIBLE);
            iconView.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            searchEditText.setVisibility(GONE);
            fillView.setVisibility(VISIBLE);
            menuLayout.setVisibility(GONE);
            overflowLayout.setVisibility(GONE);
        } else if (mode == MODE_SEARCH) {
            iconLayout.setVisibility(VISIBLE);
            iconView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            searchEditText.setVisibility(VISIBLE);
            fillView.setVisibility(GONE);
            menuLayout.setVisibility(GONE);
            overflowLayout.setVisibility(GONE);
        } else if (mode == MODE_HOME) {
            iconLayout.setVisibility(VISIBLE);
            iconView.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            searchEditText.setVisibility(GONE);
            fillView.setVisibility(VISIBLE);
            menuLayout.setVisibility(GONE);
            overflowLayout.setVisibility(GONE);
        } else if (mode == MODE_VISITOR) {
            iconLayout.setVisibility(GONE);
            iconView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
            searchEditText.setVisibility(VISIBLE);
            fillView.setVisibility(GONE);
            menuLayout.setVisibility(GONE);
            overflowLayout.setVisibility(GONE);
        }
    }

    /**
     * Does nothing at all while no listener is set, including opening the overflow popup. Taps on
     * views whose id has no case here, such as the menu row container, are ignored.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            switch (v.getId()) {
                case R.id.llIcon:
                    itemClickListener.onItemClicked(ITEM_ICON);
                    break;
                case R.id.tvTitle:
                    itemClickListener.onItemClicked(ITEM_TITLE);
                    break;
                case R.id.etSearch:
                    itemClickListener.onItemClicked(ITEM_SEARCH);
                    break;
                case R.id.llMenuItem0:
                    itemClickListener.onItemClicked(5);
                    break;
                case R.id.llMenuItem1:
                    itemClickListener.onItemClicked(6);
                    break;
                case R.id.llMenuItem2:
                    itemClickListener.onItemClicked(7);
                    break;
                case R.id.llMenuItem3:
                    itemClickListener.onItemClicked(8);
                    break;
                case R.id.llMenuItem4:
                    itemClickListener.onItemClicked(9);
                    break;
                case R.id.llMenuItem5:
                    itemClickListener.onItemClicked(10);
                    break;
                // The overflow button opens the popup instead of notifying the listener. The popup
                // is focusable and outside-touchable, and it has a transparent background drawable
                // so touches outside it close it. It is shown at the top-right of the window,
                // offset by 5 and 50 pixels.
                case R.id.llOverflow:
                    if (overflowPopup == null) {
                        overflowPopup = new PopupWindow(getContext());
                        overflowPopup.setContentView(overflowContent);
                        overflowPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.navigation_popup_width));
                        overflowPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        overflowPopup.setFocusable(true);
                        overflowPopup.setOutsideTouchable(true);
                        overflowPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                    }
                    overflowPopup.showAtLocation(getRootView(), Gravity.TOP | Gravity.RIGHT, 5, 50);
                    break;
                case R.id.tvRight:
                    itemClickListener.onItemClicked(ITEM_RIGHT);
                    break;
                // Each overflow row reports its code first and then closes the popup if it is
                // still showing.
                case R.id.llOverflowItem0:
                    itemClickListener.onItemClicked(21);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
                case R.id.llOverflowItem1:
                    itemClickListener.onItemClicked(22);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
                case R.id.llOverflowItem2:
                    itemClickListener.onItemClicked(23);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
                case R.id.llOverflowItem3:
                    itemClickListener.onItemClicked(24);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
                case R.id.llOverflowItem4:
                    itemClickListener.onItemClicked(25);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
                case R.id.llOverflowItem5:
                    itemClickListener.onItemClicked(26);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
                case R.id.llOverflowItem6:
                    itemClickListener.onItemClicked(27);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
                case R.id.llOverflowItem7:
                    itemClickListener.onItemClicked(28);
                    if (overflowPopup != null && overflowPopup.isShowing()) {
                        overflowPopup.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * showItem(ITEM_ICON) makes the surrounding icon area visible, not the image view itself.
     */
    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        showItem(ITEM_ICON);
    }

    /**
     * In MODE_SEARCH the title is left unchanged and stays hidden, because the search box takes
     * its place.
     */
    public void setTitle(String title) {
        if (mode != MODE_SEARCH) {
            titleView.setText(title);
            showItem(ITEM_TITLE);
        }
    }

    public void setRightBtnText(String title) {
        rightButtonView.setText(title);
        showItem(ITEM_RIGHT);
    }

    public void setMenuItem(int position, int icon, String title) {
        setMenuItem(position, icon, title, true);
    }

    /**
     * Configures the menu row at position - ITEM_MENU_FIRST. A position at or past the row count
     * is ignored. When visible, the icon and title children are updated at child indexes 0 and 1,
     * and the row and the whole menu layout are shown. Hiding a row leaves the menu layout visible
     * even if no rows remain.
     */
    public void setMenuItem(int position, int icon, String title, boolean visible) {
        if (position - ITEM_MENU_FIRST < menuItems.size()) {
            LinearLayout item = menuItems.get(position - ITEM_MENU_FIRST);
            if (visible) {
                ImageView itemIcon = (ImageView) item.getChildAt(0);
                TextView itemTitle = (TextView) item.getChildAt(1);

                // A zero icon or an empty title hides that child; a later call with a real icon or
                // title on the same row shows it again.
                if (icon != 0) {
                    itemIcon.setImageResource(icon);
                    itemIcon.setVisibility(VISIBLE);
                } else {
                    itemIcon.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(title)) {
                    itemTitle.setText(title);
                    itemTitle.setVisibility(VISIBLE);
                } else {
                    itemTitle.setVisibility(GONE);
                }
                item.setVisibility(VISIBLE);
                menuLayout.setVisibility(VISIBLE);
            } else {
                item.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the row view for a menu position, using the same index arithmetic as setMenuItem, or
     * null when the position is at or past the row count.
     */
    public LinearLayout getMenuItemLayout(int position) {
        if (position - ITEM_MENU_FIRST < menuItems.size()) {
            return menuItems.get(position - ITEM_MENU_FIRST);
        }
        return null;
    }

    public void setOverflowItem(int position, int icon, String title) {
        setOverflowItem(position, icon, title, true);
    }

    /**
     * Works like setMenuItem, using positions counted from ITEM_OVERFLOW_FIRST. Showing a row also
     * reveals the overflow button. Hiding a row rescans every overflow row and hides the button
     * only when none is still VISIBLE. For example, with rows 21 and 22 shown, hiding 21 keeps the
     * button, and hiding 22 as well removes it.
     */
    public void setOverflowItem(int position, int icon, String title, boolean visible) {
        if (position - ITEM_OVERFLOW_FIRST < overflowItems.size()) {
            LinearLayout item = overflowItems.get(position - ITEM_OVERFLOW_FIRST);
            if (visible) {
                ImageView itemIcon = (ImageView) item.getChildAt(0);
                TextView itemTitle = (TextView) item.getChildAt(1);

                if (icon != 0) {
                    itemIcon.setImageResource(icon);
                    itemIcon.setVisibility(VISIBLE);
                } else {
                    itemIcon.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(title)) {
                    itemTitle.setText(title);
                    itemTitle.setVisibility(VISIBLE);
                } else {
                    itemTitle.setVisibility(GONE);
                }
                item.setVisibility(VISIBLE);
                overflowLayout.setVisibility(VISIBLE);
            } else {
                item.setVisibility(GONE);
                boolean goneAll = true;
                for (int i = 0; i < overflowItems.size(); i++) {
                    if (overflowItems.get(i).getVisibility() == View.VISIBLE) {
                        goneAll = false;
                        break;
                    }
                }
                if (goneAll) {
                    overflowLayout.setVisibility(GONE);
                }
            }
        }
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public TextView getRightBtn() {
        return rightButtonView;
    }

    public SearchEditText getSearchEditText() {
        return searchEditText;
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    /**
     * Handles only the four single-item codes. Menu and overflow positions fall through and change
     * nothing.
     */
    public void showItem(int which) {
        if (which == ITEM_ICON) {
            iconLayout.setVisibility(VISIBLE);
        } else if (which == ITEM_TITLE) {
            titleView.setVisibility(VISIBLE);
        } else if (which == ITEM_SEARCH) {
            searchEditText.setVisibility(VISIBLE);
        } else if (which == ITEM_RIGHT) {
            rightButtonView.setVisibility(VISIBLE);
        }
    }

    /**
     * The counterpart of showItem. ITEM_ICON hides the whole icon area, and codes not listed are
     * ignored.
     */
    public void hideItem(int which) {
        if (which == ITEM_ICON) {
            iconLayout.setVisibility(GONE);
        } else if (which == ITEM_TITLE) {
            titleView.setVisibility(GONE);
        } else if (which == ITEM_SEARCH) {
            searchEditText.setVisibility(GONE);
        } else if (which == ITEM_RIGHT) {
            rightButtonView.setVisibility(GONE);
        }
    }

    public void setOnNavigationItemClickedListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Applies the drawable to the inflated root layout rather than to this view. It uses
     * setBackground from Jelly Bean onward and the older setBackgroundDrawable below it.
     */
    public void setNavigationBarBackground(Drawable background){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackground(background);
        } else {
            rootLayout.setBackgroundDrawable(background);
        }
    }

    /**
     * Receives one of the ITEM_* codes or a menu or overflow position code, as mapped in onClick.
     */
    public interface OnItemClickListener {
        void onItemClicked(int which);
    }

    /**
     * OnItemClickListener under another name, whose callers implement either onItemClicked or
     * onNavigationItemClicked; each method's default calls the other.
     */
    public interface OnNavigationItemClickedListener extends OnItemClickListener {
        @Override
        default void onItemClicked(int which) {
            onNavigationItemClicked(which);
        }

        default void onNavigationItemClicked(int which) {
            onItemClicked(which);
        }
    }

}
