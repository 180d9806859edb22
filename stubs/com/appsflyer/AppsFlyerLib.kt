// Stand-in for the AppsFlyer attribution SDK, which is not rebuilt here. It only gives the app a
// per-install ID, made once and kept in the app's SharedPreferences.
package com.appsflyer

import android.content.Context
import java.util.UUID

class AppsFlyerLib private constructor() {
    fun getAppsFlyerUID(context: Context): String? {
        val preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE)
        return preferences.getString("uid", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("uid", it).apply()
        }
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
