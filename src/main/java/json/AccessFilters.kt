package json

/**
 * The access-filter step of choosing how an instance is made. This app configures no filters, so
 * nothing is refused.
 */
object AccessFilters {
    /**
     * Returns without effect, so every type passes this step.
     */
    fun check() = Unit
}
