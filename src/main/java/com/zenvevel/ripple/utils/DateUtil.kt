package com.zenvevel.ripple.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Parts of the current date and time, for display. Names are in English, like the rest of the
 * app's text: a weekday reads "Monday", a month "December".
 */
class DateUtil {
    companion object {
        /**
         * Day of the month, 1 to 31.
         */
        fun getCurrentDateNum(): Int {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        }

        /**
         * The current time in the given SimpleDateFormat pattern, e.g. "HH:mm" gives "09:05".
         */
        fun getCurrentTime(pattern: String): String {
            // Locale.ENGLISH keeps names and digits English whatever the device locale. The time
            // zone is the device's.
            return SimpleDateFormat(pattern, Locale.ENGLISH).format(Date())
        }

        /**
         * Name of today's weekday, e.g. "Monday".
         */
        fun getCurrentWeekdayNumStr(): String {
            // EEEE gives the full weekday name; EEE would give "Mon".
            return SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date())
        }

        /**
         * Name of the current month, e.g. "December".
         */
        fun getCurrentMonthNumStr(): String {
            return SimpleDateFormat("MMMM", Locale.ENGLISH).format(Date())
        }

        /**
         * Day of the month as an ordinal: "1st", "2nd", "3rd", "4th", "11th", "12th", "13th",
         * "21st", "22nd", "23rd", "31st".
         */
        fun getCurrentDateNumOrderStr(): String {
            val day = getCurrentDateNum()
            // 11, 12 and 13 take "th" although they end in 1, 2 and 3, so this check must come
            // before day % 10.
            val suffix = if (day in 11..13) {
                "th"
            } else {
                when (day % 10) {
                    1 -> "st"
                    2 -> "nd"
                    3 -> "rd"
                    else -> "th"
                }
            }
            return day.toString() + suffix
        }
    }
}
