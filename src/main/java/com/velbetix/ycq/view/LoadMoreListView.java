/*
 * List view with a load-more footer. Clicking the footer shows its progress bar and calls
 * OnLoadMoreListener.onLoadMore. The caller ends the load with onLoadComplete, which hides the
 * progress bar and either re-enables the footer or marks that there are no more items.
 */
package com.velbetix.ycq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbetix.ycq.R;

/**
 * 可以加载更多的ListView
 */

public class LoadMoreListView extends ListView {
    private LayoutInflater inflater;
    private View footerView;
    private TextView loadMoreText;
    private ProgressBar progressBar;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.list_load_more, null);
        footerView.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) footerView.findViewById(R.id.loadmore_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The footer is added during construction, before any adapter is set.
        this.addFooterView(footerView);
    }

    // 设置监听函数
    public void setonLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    // 加载更多
    private void loadMore() {
        // With no listener set, clicking the footer does nothing.
        if (loadMoreListener != null) {
            progressBar.setVisibility(View.VISIBLE);
            loadMoreText.setText("加载更多");
            loadMoreListener.onLoadMore();
        }
    }

    // 加载完毕
    public void onLoadComplete(boolean success) {
        if (success) {
            progressBar.setVisibility(View.GONE);
            loadMoreText.setText("加载更多");
            footerView.setEnabled(true);
        } else {
            progressBar.setVisibility(View.GONE);
            loadMoreText.setText("没有更多");
            footerView.setEnabled(false);
        }
    }

    public void setLoadMoreViewTextColor(int color) {
        loadMoreText.setTextColor(color);
    }

    public interface OnLoadMoreListener {

        /**
         * 加载更多
         */
        public void onLoadMore();

    }
}
