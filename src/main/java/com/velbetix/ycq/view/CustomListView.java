/*
 * Pull-to-refresh list view. A header with an arrow, a progress bar and two text lines sits above
 * the rows, hidden by a negative top padding equal to its measured height. Touch events drive a
 * state machine, and changeHeaderByState redraws the header on each transition. While pulling, a
 * third of the finger travel reveals the header. Releasing past the threshold calls
 * OnRefreshListener.onRefresh, and the caller ends the cycle with onRefreshComplete.
 */
package com.velbetix.ycq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbetix.ycq.R;

import java.util.Date;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * State values for the pull state machine; state holds one of them and changeHeaderByState
     * renders it.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    private static final int STATE_NO_MORE = 4;

    private LayoutInflater inflater;

    private LinearLayout headerView;
    private TextView tipsText;
    private TextView lastUpdatedText;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;

    /**
     * Set once a gesture begins while the top row is first visible; startY, recorded at that
     * moment, is the origin of every pull distance.
     */
    private boolean pullStarted;
    private int headerWidth;
    private int headerHeight;
    private int startY;
    /**
     * Updated from onScroll. Pulls only begin when this is 0, so a drag in mid-list scrolls
     * normally.
     */
    private int firstVisibleItem;
    private int state; //上面的刷新状态
    /**
     * Set on entering release to refresh, so that the next pull-to-refresh state plays the arrow
     * back down.
     */
    private boolean arrowFlipped;

    private OnRefreshListener refreshListener;
    private boolean refreshEnabled;


    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Has the same value as STATE_DONE, so the list starts in the done state with the header
     * hidden.
     */
    private static final int STATE_IDLE = 3;

    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.list_refresh_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        // The header is measured before layout so that its height is known for the hiding padding
        // and the pull threshold.
        measureView(headerView);

        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of minus the header height pushes its content out of view; pulls and
        // refreshes reveal it by changing this padding.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
        // Added as a non-selectable header, so it takes position 0 and adapter rows start at 1.
        addHeaderView(headerView, null, false); //顶部刷新header
        setOnScrollListener(this);


        // Both rotations turn about the image centre and keep their end angle, so the arrow stays
        // turned up until the second animation brings it back.
        arrowUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(new LinearInterpolator());
        arrowUpAnimation.setDuration(250);
        arrowUpAnimation.setFillAfter(true);

        arrowDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(200);
        arrowDownAnimation.setFillAfter(true);

        state = STATE_IDLE;
        refreshEnabled = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a refresh listener is set, every touch goes straight to ListView.
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstVisibleItem == 0 && pullStarted == false) {
                        pullStarted = true;
                        startY = (int) event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A release while refreshing changes nothing. Otherwise a short pull snaps the
                    // header hidden, and a pull past the threshold starts the refresh.
                    if (state != STATE_REFRESHING && state != STATE_NO_MORE) {
                        if (state == STATE_DONE) {

                        }
                        if (state == STATE_PULL_TO_REFRESH) {
                            state = STATE_DONE;
                            changeHeaderByState();
                        }

                        if (state == STATE_RELEASE_TO_REFRESH) {
                            state = STATE_REFRESHING;
                            changeHeaderByState();

                            notifyRefresh();
                        }
                    }

                    // Every release ends the gesture, so the next pull records a new starting Y.
                    pullStarted = false;
                    arrowFlipped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowY = (int) event.getY();
                    // A move can also start a pull when the list reaches its top during a drag;
                    // the current Y becomes the origin.
                    if (pullStarted == false && firstVisibleItem == 0) {
                        pullStarted = true;
                        startY = nowY;
                    }

                    if (state != STATE_REFRESHING && pullStarted == true && state != STATE_NO_MORE) {
                        if (state == STATE_RELEASE_TO_REFRESH) {
                            // Keeps the list pinned to its top while the header is pulled.
                            setSelection(0);
                            if (((nowY - startY) / 3 < headerHeight) && (nowY - startY) > 0) {
                                state = STATE_PULL_TO_REFRESH;
                                changeHeaderByState();
                            } else if (nowY - startY <= 0) {
                                state = STATE_DONE;
                                changeHeaderByState();
                            }
                        }

                        if (state == STATE_PULL_TO_REFRESH) {
                            setSelection(0);
                            // The threshold is three times the header height in finger travel:
                            // with a 60 px header, a 180 px drag switches to release to refresh.
                            if (((nowY - startY) / 3) >= headerHeight) {
                                state = STATE_RELEASE_TO_REFRESH;
                                arrowFlipped = true;
                                changeHeaderByState();
                            } else if (nowY - startY <= 0) {
                                state = STATE_DONE;
                                changeHeaderByState();
                            }
                        }

                        if (state == STATE_DONE) {
                            if (nowY - startY > 0) {
                                state = STATE_PULL_TO_REFRESH;
                                changeHeaderByState();
                            }
                        }

                        if (state == STATE_PULL_TO_REFRESH) {
                            // The padding grows from minus headerHeight by a third of the drag: a
                            // 90 px drag with a 60 px header gives -60+30 = -30, showing half the
                            // header.
                            headerView.setPadding(0, -1 * headerHeight + (nowY - startY) / 3, 0, 0);
                        }

                        if (state == STATE_RELEASE_TO_REFRESH) {
                            // Past the threshold the padding turns positive and leaves space above
                            // the header.
                            headerView.setPadding(0, (nowY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Touches are always passed on, so the list still scrolls and handles clicks.
        return super.onTouchEvent(event);
    }

    private void changeHeaderByState() {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH: //松开刷新
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(arrowUpAnimation);

                tipsText.setText("松开刷新");
                break;

            case STATE_PULL_TO_REFRESH: //下拉刷新
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);

                // The down animation plays only after the arrow was flipped up.
                if (arrowFlipped) {
                    arrowFlipped = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(arrowDownAnimation);
                    tipsText.setText("下拉刷新");
                } else {
                    tipsText.setText("下拉刷新");
                }
                break;

            case STATE_REFRESHING: //正在刷新
                // Zero padding shows the whole header while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("正在刷新...");
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;

            case STATE_DONE: //滑动完毕 重置各项状态
                headerView.setPadding(0, -1 * headerHeight, 0, 0); //隐藏头部
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.ic_refresh_arrow);
                tipsText.setText("下拉刷新");
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        refreshEnabled = true;
    }

    /**
     * On success the header is hidden and the update time is set. On failure the header is hidden
     * with a no-more-records message, and state is left as it was, so it stays refreshing and
     * later pulls are ignored.
     */
    public void onRefreshComplete(boolean updateSuccess) {
        if (updateSuccess) {
            state = STATE_DONE;
            lastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
            changeHeaderByState();
        } else {
            headerView.setPadding(0, -1 * headerHeight, 0, 0);
            progressBar.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.setImageResource(R.drawable.ic_refresh_arrow);
            tipsText.setText("没有更多记录");
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void measureView(View child) {
        //设定头部的width(match_parent)
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec;
        int lpHeight = p.height;
        // A fixed positive height is measured exactly; otherwise the height is unspecified, so the
        // header takes its content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * This overloads setAdapter, so it runs only when the argument's static type is BaseAdapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        lastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

}
