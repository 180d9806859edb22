/*
 * Supplies a default flag value, typed Any so each implementer picks its type.
 */
package app.installer

interface ValueSupplier {
    fun getDefaultFlagValue(): Any
}
