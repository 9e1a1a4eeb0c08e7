package com.zenvevel.ripple.widget.swipeToLoadLayout

/**
 * Called by SwipeToLoadLayout when the list is pulled up past its end.
 */
interface OnLoadMoreListener {
    /**
     * Called once each time isLoadingMore changes from false to true.
     */
    fun onLoadMore()
}
