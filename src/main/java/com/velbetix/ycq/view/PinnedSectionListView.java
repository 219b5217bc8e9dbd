package com.velbetix.ycq.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section headers stay pinned: the header of the section at the top of the list
 * is drawn over the first rows, and is pushed up by the next header as that one arrives. A tap on
 * the pinned header clicks its row. The adapter tells which view types are headers
 * (PinnedSectionListAdapter).
 */
public class PinnedSectionListView extends ListView {

    /** An adapter whose items of some view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /** Whether items of this view type are section headers, to be pinned. */
        boolean locatePosition(int viewType);
    }

    /**
     * The caller's scroll listener. The list's own listener, installed in the constructor,
     * forwards to it, so updatePinned runs on every scroll whatever the caller sets.
     */
    private OnScrollListener delegateOnScrollListener;

    /** The pinned header: its view (laid out off-list), list position and upward shift. */
    private View pinnedView;
    /**
     * -1 while nothing is pinned. pinnedOffset is 0 or negative: the number of pixels the pinned
     * header is pushed up.
     */
    private int pinnedPosition = -1;
    private int pinnedOffset = 0;
    /**
     * True from an ACTION_DOWN on the pinned header until up, cancel, or a move past touchSlop.
     */
    private boolean touchingPinned = false;
    private float touchDownY;
    private final int touchSlop;

    /** The adapter given to setAdapter, which dataObserver watches. */
    private ListAdapter observedAdapter;

    /**
     * Any data change drops the pinned view, because its position and its built view may no longer
     * match the adapter. The next onScroll builds it again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinned();
        }

        @Override
        public void onInvalidated() {
            clearPinned();
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Uses super's setter, because this class's setOnScrollListener only stores the delegate.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegateOnScrollListener != null) {
                    delegateOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (delegateOnScrollListener != null) {
                    delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updatePinned(firstVisibleItem, visibleItemCount);
            }
        });
    }

    /**
     * Replaces only the delegate. The internal listener stays installed.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.delegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer to the new adapter, so changes in the old one no longer clear the
        // header.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        clearPinned();
        super.setAdapter(adapter);
    }

    private void clearPinned() {
        pinnedView = null;
        pinnedPosition = -1;
        pinnedOffset = 0;
    }

    /** The adapter given to setAdapter, without the header/footer wrapper. */
    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isHeader(int position) {
        PinnedSectionListAdapter pinnedAdapter = getPinnedAdapter();
        // getAdapter() may be the header/footer wrapper, so positions count list headers too.
        // Wrapper header and footer rows report a negative type, which viewType >= 0 filters out.
        int viewType = getAdapter().getItemViewType(position);
        return pinnedAdapter != null && viewType >= 0 && pinnedAdapter.locatePosition(viewType);
    }

    private void updatePinned(int firstVisible, int visibleCount) {
        if (getAdapter() == null || visibleCount == 0 || getPinnedAdapter() == null) {
            clearPinned();
            return;
        }
        // The header of the section the first visible row belongs to.
        int section = -1;
        // Walks back from the first visible row, so the cost grows with the distance to the
        // previous header.
        for (int p = firstVisible; p >= 0; p--) {
            if (isHeader(p)) {
                section = p;
                break;
            }
        }
        // Not needed while that header is itself fully in view at the top.
        if (section < 0 || (section == firstVisible && getChildAt(0).getTop() >= getListPaddingTop())) {
            clearPinned();
            invalidate();
            return;
        }
        // Keeps the built view while the same section stays pinned.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = createPinnedView(section);
            pinnedPosition = section;
        }
        // The next header pushes the pinned one up as it reaches it.
        pinnedOffset = 0;
        // Only the first header below is used. Example: pinned height 40, top padding 0, next
        // header top at 25 gives offset -15, so the pinned header is drawn 15 px higher.
        for (int p = firstVisible + 1; p < firstVisible + visibleCount; p++) {
            if (isHeader(p)) {
                int nextTop = getChildAt(p - firstVisible).getTop();
                int pinnedBottom = getListPaddingTop() + pinnedView.getHeight();
                if (nextTop < pinnedBottom) {
                    pinnedOffset = nextTop - pinnedBottom;
                }
                break;
            }
        }
        invalidate();
    }

    /** The header row's view, measured to the list's width and laid out for drawing. */
    private View createPinnedView(int position) {
        // With a null convertView this is a new view and not a child of the list, so only
        // dispatchDraw draws it.
        View view = getAdapter().getView(position, null, this);
        // getWidth() is 0 before the first layout, which gives a zero-width header.
        int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
        // Uses the view's fixed layout height when it has one, otherwise the height the view asks
        // for.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, MeasureSpec.EXACTLY);
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so that it covers them.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Clips to the padded area, so a header shifted up by pinnedOffset does not draw over
            // the top padding.
            canvas.clipRect(getListPaddingLeft(), getListPaddingTop(),
                    getWidth() - getListPaddingRight(), getHeight() - getListPaddingBottom());
            canvas.translate(getListPaddingLeft(), getListPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isOnPinned(MotionEvent event) {
        if (pinnedView == null) {
            return false;
        }
        // The hit area follows the drawn position, including the upward shift.
        float top = getListPaddingTop() + pinnedOffset;
        return event.getY() >= top && event.getY() < top + pinnedView.getHeight()
                && event.getX() >= getListPaddingLeft() && event.getX() < getWidth() - getListPaddingRight();
    }

    /**
     * Touches on the pinned header are kept from the rows under it; a tap clicks its row, a drag
     * scrolls the list as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture, at its first touch.
            touchingPinned = isOnPinned(event);
            touchDownY = event.getY();
        }
        if (!touchingPinned) {
            return super.dispatchTouchEvent(event);
        }
        // Events before this point went to no one. A made-up DOWN at the start point lets the list
        // measure the drag from where it began.
        if (action == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - touchDownY) > touchSlop) {
            // A drag: the list gets the gesture from its start.
            touchingPinned = false;
            MotionEvent down = MotionEvent.obtain(event);
            down.setAction(MotionEvent.ACTION_DOWN);
            down.setLocation(event.getX(), touchDownY);
            super.dispatchTouchEvent(down);
            down.recycle();
            return super.dispatchTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            touchingPinned = false;
            // Clicks only if the finger is lifted on the header. The position counts list headers,
            // as AdapterView positions do.
            if (isOnPinned(event)) {
                performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            touchingPinned = false;
        }
        // Consumed, so the rows under the pinned header get none of these events.
        return true;
    }
}
