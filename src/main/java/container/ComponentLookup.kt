package container

/**
 * The component container that the caller hands in.
 */
interface ComponentLookup {
    /**
     * The result is nullable, so callers check for null before use.
     */
    fun <T> get(type: Class<T>): T?
}
