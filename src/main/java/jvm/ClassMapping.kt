/*
 * Turns a Kotlin KClass into its Java Class for reflection APIs.
 */
package jvm

import kotlin.reflect.KClass

object ClassMapping {
    fun <T : Any> toJavaClass(kClass: KClass<T>): Class<T> = kClass.java
}
