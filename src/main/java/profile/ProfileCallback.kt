/*
 * Reports an install result code with optional detail, and reports a compressed-profile
 * diagnostic.
 */
package profile

import java.io.Serializable

interface ProfileCallback {
    fun logResultCode(resultCode: Int, data: Serializable?)

    fun logDiagnosticCompressed()
}
