package com.zenvevel.ripple.widget.swipeToLoadLayout

/**
 * Called by SwipeToLoadLayout when the list is pulled down past its top.
 */
interface OnRefreshListener {
    /**
     * Called once each time isRefreshing changes from false to true.
     */
    fun onRefresh()
}
