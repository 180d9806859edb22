package json

/**
 * Makes a new instance of the type that it was chosen for.
 */
interface ObjectFactory {
    /**
     * The name says collection, but implementations also make instances of plain classes.
     */
    fun newCollection(): Any
}
