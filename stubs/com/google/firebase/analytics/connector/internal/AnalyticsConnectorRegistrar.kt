// Stand-in for Firebase's analytics-connector registrar, which no registry here serves. The
// connector that it makes is the app's Context, taken from the component lookup.
package com.google.firebase.analytics.connector.internal

import android.content.Context
import container.ComponentLookup

object AnalyticsConnectorRegistrar {
    /**
     * Firebase returns an AnalyticsConnector here, not the Context.
     */
    @JvmStatic
    fun `_lambda$getComponents$0`(lookup: ComponentLookup): Any? = lookup.get(Context::class.java)
}
