/*
 * Lets code name a Kotlin KClass as ClassReference, without any wrapper type.
 */
package classes

typealias ClassReference<T> = kotlin.reflect.KClass<T>
