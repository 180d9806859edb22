/*
 * Hands out an instance on each call; the result may be null.
 */
package inject

interface InstanceProvider {
    fun get(): Any?
}
