/*
 * Hashes each signing certificate of a fixed package and writes the results to the debug log,
 * returning nothing to the caller. A missing package or digest algorithm is caught and logged, not
 * thrown.
 */
package com.zenvevel.ripple.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class KeyHashUtil {
    companion object {
        private var TAG = "KeyHashUtil"

        // Logs the Base64-encoded SHA hash of each signing certificate of the app.
        @SuppressLint("NewApi")
        fun getKeyHashValue(activity: Activity) {
            try {
                // The package name is hard-coded, so the lookup ignores which app the activity
                // belongs to.
                val keyHashInfo =
                    activity.packageManager.getPackageInfo(
                        "com.zenvevel.ripple",
                        PackageManager.GET_SIGNATURES
                    )

                for (signature in keyHashInfo.signatures) {
                    // A new digest per certificate keeps hashes from mixing, and the name "SHA"
                    // selects SHA-1 in standard Java providers.
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())

                    // Base64.DEFAULT adds a trailing newline to the logged value.
                    Log.d(TAG, String.format("KeyHash:${Base64.encodeToString(md.digest(), Base64.DEFAULT)}"))
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.d("KeyHash:", e.toString())
            } catch (e: NoSuchAlgorithmException) {
                Log.d("KeyHash:", e.toString())
            }
        }
    }
}
