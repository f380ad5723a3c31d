/* Stand-in for XRecyclerView (not served by the registries here): a RecyclerView with header rows
   above the adapter's rows, pull-down-to-refresh (a downward drag of more than 60dp that starts
   while the list is at its top, released), optional load-more at the last row, and a divider
   decoration for the data rows. No refresh indicator view is shown. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh is judged by a fixed 60dp drag seen in dispatchTouchEvent, and load-more fires
 * when the last row is visible after scrolling goes idle. No refresh header row and no loading
 * footer row are added, so positions count only the caller's header views before the data rows. In
 * the library, its own refresh header takes position 0 and a footer follows the data.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int HEADER_TYPE_BASE = -100000;
    private static final float PULL_DISTANCE_DP = 60f;

    private final List<View> headerViews = new ArrayList<View>();
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadingMoreEnabled = true;

    private boolean pullTracking;
    private float pullStartY;
    private final float pullDistance;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Starts a refresh as a pull would: marks refreshing and calls the listener's onRefresh(). */
    public void refresh() {
        refreshing = true;
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /* The pull is watched here, before the children and RecyclerView's own scrolling see the event,
       so it works whichever view ends up handling the gesture. Nothing is consumed. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The library measures a pull by how far its refresh header has been dragged open
                // compared with that header's height, not by a fixed finger distance.
                pullTracking = !canScrollVertically(-1);
                pullStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pullTracking && !canScrollVertically(-1)) {
                    // Reached the top while dragging: the pull starts from here.
                    pullTracking = true;
                    pullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullTracking && !refreshing && ev.getY() - pullStartY > pullDistance
                        && !canScrollVertically(-1)) {
                    refresh();
                }
                pullTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || refreshing
                || loadingListener == null || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can start a
        // load-more here. The library also handles StaggeredGridLayoutManager, which this stub
        // ignores.
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int count = wrapAdapter.getItemCount();
        if (count > headerViews.size() && last >= count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    /** Draws the drawable (its intrinsic height, at least 1px) below every data row. */
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private final Drawable divider;

        public DividerItemDecoration(Drawable divider) {
            this.divider = divider;
        }

        private int dividerHeight() {
            return Math.max(1, divider.getIntrinsicHeight());
        }

        private boolean isDataRow(RecyclerView parent, View child) {
            int position = parent.getChildAdapterPosition(child);
            return position != RecyclerView.NO_POSITION && position >= headerViews.size();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (divider != null && isDataRow(parent, view)) {
                outRect.set(0, 0, 0, dividerHeight());
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            if (divider == null) {
                return;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!isDataRow(parent, child)) {
                    continue;
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + dividerHeight());
                divider.draw(c);
            }
        }
    }

    private static class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /* Header rows first (one view type each), then the given adapter's rows with their positions
       shifted back by the header count. The inner adapter's notify calls are forwarded. */
    @SuppressWarnings("rawtypes")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        @SuppressWarnings("unchecked")
        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int index = viewType - HEADER_TYPE_BASE;
            if (index >= 0 && index < headerViews.size()) {
                View header = headerViews.get(index);
                ViewGroup.LayoutParams params = header.getLayoutParams();
                int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new HeaderHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof HeaderHolder)) {
                bindInner(holder, position - headerViews.size(), null);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof HeaderHolder)) {
                bindInner(holder, position - headerViews.size(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        private void bindInner(ViewHolder holder, int position, List<Object> payloads) {
            if (payloads == null) {
                inner.onBindViewHolder(holder, position);
            } else {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
