/*
 * Hosts a RecyclerView it creates itself inside the refresh layout and reports two events to a
 * LoadingListener. A pull or setRefreshing(true) runs refresh, which clears the no-more flag and
 * calls onRefresh. Scrolling to the last item calls onLoadMore once, then blocks further calls
 * until the caller reports loadMoreComplete or loadMoreNoData. After loadMoreNoData, only a
 * refresh re-enables loading more.
 */
package com.ixmenix.rnlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 说明：下拉刷新、滑到底部加载更多的 RecyclerView。setRefreshing(true) 显示刷新并开始 onRefresh。
 */
public class SwipeRefreshRecycleView extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;
    private LoadingListener mLoadingListener;
    private boolean isLoadingMore;
    private boolean isNoMore;

    public SwipeRefreshRecycleView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // As the layout's child, this RecyclerView is the view whose scroll position decides
        // whether a pull starts a refresh.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast requires a LinearLayoutManager or subclass, such as a grid manager, to
                // be set through setLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the last item is visible, e.g. with 20 items when position 19 shows.
                // It is skipped while refreshing, while a load is pending or after no-more, so one
                // scroll to the end does not repeat the request.
                if (mLoadingListener != null && !isLoadingMore && !isNoMore && !isRefreshing()
                        && manager.getItemCount() > 0
                        && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    isLoadingMore = true;
                    mLoadingListener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnLoadingListener(LoadingListener loadingListener) {
        mLoadingListener = loadingListener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // A pull reaches refresh through the listener set in the constructor; calling
        // setRefreshing(true) in code reaches it here. false only hides the spinner.
        if (refreshing) {
            refresh();
        }
    }

    private void refresh() {
        // Cleared so a list that ran out of data can load more again after new data arrives.
        isNoMore = false;
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    public void loadMoreComplete() {
        // Must be called after each onLoadMore, or no further load-more will start.
        isLoadingMore = false;
    }

    public void loadMoreNoData() {
        // Besides ending the current load, blocks load-more until the next refresh.
        isLoadingMore = false;
        isNoMore = true;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
