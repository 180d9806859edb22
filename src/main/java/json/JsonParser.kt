package json

import org.json.JSONException
import org.json.JSONObject

object JsonParser {
    /**
     * Parses raw text as a JSON object. Text that is not a JSON object gives an empty object.
     */
    fun toJsonObject(raw: String): JSONObject {
        return try {
            JSONObject(raw)
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
