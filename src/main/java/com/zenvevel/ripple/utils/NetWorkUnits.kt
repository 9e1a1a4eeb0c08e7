package com.zenvevel.ripple.utils

import android.content.Context
import android.net.ConnectivityManager

class NetWorkUnits {
    companion object {
        /**
         * True when the system reports an active network that is connected. No
         * context counts as no network.
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            // A missing service or no active network also gives false. Connected does not prove
            // that a server is reachable.
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = manager?.activeNetworkInfo ?: return false
            return info.isConnected
        }
    }
}
