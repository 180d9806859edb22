package json

import com.google.gson.JsonIOException

/**
 * Chosen where an instance can't be made: every call fails with the message.
 */
class FailingFactory(
    private val message: String,
    @JvmField val kind: Int
) : ObjectFactory {
    override fun newCollection(): Any {
        // Thrown when an instance is asked for, not when this factory is chosen.
        throw JsonIOException(message)
    }
}
