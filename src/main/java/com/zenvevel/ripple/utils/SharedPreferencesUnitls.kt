package com.zenvevel.ripple.utils

import android.content.Context

/**
 * Every value is kept as a String in one private preferences file. The methods are static for the
 * Java callers.
 */
class SharedPreferencesUnitls {
    companion object {
        /**
         * Renaming this file loses every stored value.
         */
        private const val FILE_NAME = "share_data"

        /**
         * Gives "" when the key was never stored or there is no context, never null.
         */
        @JvmStatic
        fun getParam2(context: Context?, key: String): String {
            val sp = context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) ?: return ""
            // getString is nullable to Kotlin, so the elvis keeps the never-null rule.
            return sp.getString(key, "") ?: ""
        }

        /**
         * Written with apply(): the value reads back at once, the disk write follows.
         */
        @JvmStatic
        fun setParam(context: Context?, key: String, value: String) {
            val sp = context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) ?: return
            // apply() reports no failure, unlike commit(), so a lost disk write goes unnoticed.
            sp.edit().putString(key, value).apply()
        }
    }
}
