package com.zenvevel.ripple.widget.swipeToLoadLayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.zenvevel.ripple.R

/**
 * Holds the list (the child with id swipe_target). Pulling the list down past its top by more than
 * PULL_DISTANCE_DP starts a refresh, pulling it up past its end starts a load-more. The list
 * follows the finger at half the distance while dragging, and stays shifted by half the threshold
 * until the refresh or load-more ends.
 */
class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    /**
     * Example: 60dp at density 3 is 180 px to pull; the list then rests shifted 90 px while
     * refreshing or loading more.
     */
    private val threshold = PULL_DISTANCE_DP * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var target: View? = null
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var refreshCompleteDelay = 0L
    private var downY = 0f
    // 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise.
    private var dragDirection = 0
    private var refreshing = false
    private var loadingMore = false

    private val endRefresh = Runnable {
        refreshing = false
        target?.translationY = 0f
    }

    /**
     * Setting true shows the refresh and calls onRefresh; setting false ends it after the delay
     * given to setRefreshCompleteDelayDuration.
     */
    var isRefreshing: Boolean
        get() = refreshing
        set(value) {
            // Setting the same value does nothing; since refreshing stays true until endRefresh
            // runs, setting true during the delay leaves the pending end in place.
            if (value == refreshing) return
            // Setting false again during the delay drops the pending end and starts the delay
            // over.
            removeCallbacks(endRefresh)
            if (value) {
                refreshing = true
                target?.translationY = threshold / 2
                refreshListener?.onRefresh()
            } else if (refreshCompleteDelay > 0) {
                postDelayed(endRefresh, refreshCompleteDelay)
            } else {
                endRefresh.run()
            }
        }

    /**
     * Setting true shows the load-more and calls onLoadMore; setting false ends it at once.
     */
    var isLoadingMore: Boolean
        get() = loadingMore
        set(value) {
            if (value == loadingMore) return
            loadingMore = value
            if (value) {
                target?.translationY = -threshold / 2
                loadMoreListener?.onLoadMore()
            } else {
                target?.translationY = 0f
            }
        }

    fun setRefreshCompleteDelayDuration(duration: Int) {
        refreshCompleteDelay = duration.toLong()
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        target = findViewById(R.id.swipe_target)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // No gesture is taken while a refresh or load-more shows, so the list scrolls as usual
        // then.
        if (target == null || refreshing || loadingMore) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragDirection = 0
            }
            // Returning true steals the rest of the gesture from the list; onTouchEvent then
            // measures from the same downY.
            MotionEvent.ACTION_MOVE -> return startDrag(ev.y - downY)
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val view = target
        if (view == null || refreshing || loadingMore) return false
        val dy = ev.y - downY
        when (ev.actionMasked) {
            // Reached when no child takes the down event: keep the gesture to watch for a pull.
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragDirection = 0
            }
            MotionEvent.ACTION_MOVE -> {
                // When nothing intercepted, the direction is decided by the first moves seen here.
                if (dragDirection == 0) startDrag(dy)
                // Half the finger distance, clamped so a pull reversed past its start never shifts
                // the list the other way. Example: 200 px down shifts it 100 px.
                if (dragDirection == 1) view.translationY = Math.max(0f, dy) / 2
                if (dragDirection == -1) view.translationY = Math.min(0f, dy) / 2
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reset before the setters, which put their own resting shift.
                view.translationY = 0f
                val released = ev.actionMasked == MotionEvent.ACTION_UP
                // Only a lift at least threshold past the down point triggers; a cancel or a
                // shorter pull just snaps back.
                if (released && dragDirection == 1 && dy >= threshold) {
                    isRefreshing = true
                } else if (released && dragDirection == -1 && -dy >= threshold) {
                    isLoadingMore = true
                }
                dragDirection = 0
            }
        }
        // Always true, so this layout keeps every later event of a gesture it received.
        return true
    }

    // Takes the gesture once the finger has moved past the touch slop towards an edge the list
    // cannot scroll beyond.
    private fun startDrag(dy: Float): Boolean {
        val view = target ?: return false
        // canScrollVertically(-1) false means the list is at its top, (1) false at its end; only
        // then does a pull belong to this layout.
        if (dy > touchSlop && !view.canScrollVertically(-1)) {
            dragDirection = 1
        } else if (dy < -touchSlop && !view.canScrollVertically(1)) {
            dragDirection = -1
        }
        return dragDirection != 0
    }

    companion object {
        private const val PULL_DISTANCE_DP = 60
    }
}
