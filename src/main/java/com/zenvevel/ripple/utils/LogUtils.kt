/*
 * Wraps android.util.Log at four levels behind one shared switch, so all output sent through this
 * class can be turned off at once.
 */
package com.zenvevel.ripple.utils

import android.util.Log

class LogUtils {
    companion object {
        /**
         * Read on every call; setting it false drops e, d, v and i output.
         */
        var isShow=true

        fun e(tag:String,mes:String){
            if (isShow){
                Log.e(tag,mes)
            }
        }
        fun d(tag:String,mes:String){
            if (isShow){
                Log.d(tag,mes)
            }
        }
        fun v(tag:String,mes:String){
            if (isShow){
                Log.v(tag,mes)
            }
        }
        fun i(tag:String,mes:String){
            if (isShow){
                Log.i(tag,mes)
            }
        }
    }
}
