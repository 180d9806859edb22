/*
 * Checks which factory WebViewBindingFactory.findFactory chooses for a type, by making one
 * instance and checking its class or contents. Collection and map interfaces get default
 * implementations: a Map with String keys, or a raw Map, gets Gson's LinkedTreeMap, and one with
 * other keys gets a LinkedHashMap. EnumSet and EnumMap take their enum from the type argument.
 * Plain classes are made through their no-arg constructor, even a private one, or else with no
 * constructor run. Interfaces and abstract classes fail with JsonIOException.
 */
package app.installer

import com.google.gson.JsonIOException
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import types.TypeCapture
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.ConcurrentSkipListMap

class FindFactoryTest {
    /**
     * Builds the factory through a kind-0 WebViewBindingFactory and calls it once, so each
     * assertion sees a fresh instance.
     */
    private fun make(type: Type): Any = WebViewBindingFactory(0).findFactory(TypeCapture<Any?>(type)).newCollection()

    /**
     * The anonymous TypeToken subclass keeps the full generic type, such as Map<Int, String>,
     * which a class literal would lose.
     */
    private inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

    /**
     * Only the private constructor can make this class, so a true built shows that constructor
     * ran.
     */
    class PrivateConstructed private constructor() {
        val built = true
    }

    /**
     * There is no no-arg constructor, so the instance is made without running any, and built keeps
     * the JVM default of false.
     */
    class WithoutNoArgConstructor(val name: String) {
        val built = true
    }

    abstract class Shape

    @Test
    fun collectionsAndMapsGetTheirDefaultImplementation() {
        // Each key is a requested type and each value is the class the made instance must have;
        // the type's text is the message, so a failure names its case.
        mapOf(
            SortedSet::class.java to TreeSet::class.java,
            Set::class.java to LinkedHashSet::class.java,
            Queue::class.java to ArrayDeque::class.java,
            List::class.java to ArrayList::class.java,
            Collection::class.java to ArrayList::class.java,
            ConcurrentNavigableMap::class.java to ConcurrentSkipListMap::class.java,
            ConcurrentMap::class.java to ConcurrentHashMap::class.java,
            SortedMap::class.java to TreeMap::class.java,
            typeOf<Map<Int, String>>() to LinkedHashMap::class.java,
            typeOf<Map<String, Int>>() to LinkedTreeMap::class.java,
            Map::class.java to LinkedTreeMap::class.java
        ).forEach { (type, expected) -> assertEquals(type.toString(), expected, make(type).javaClass) }
    }

    @Test
    fun enumContainersTakeTheirEnumFromTheTypeArgument() {
        // Set equality compares elements, so this checks that the made set is an empty set.
        assertEquals(EnumSet.noneOf(Thread.State::class.java), make(typeOf<EnumSet<Thread.State>>()))
        val map = make(typeOf<EnumMap<Thread.State, String>>()) as EnumMap<*, *>
        assertTrue(map.isEmpty())
        // EnumMap checks each key against its enum, so putting a String key throws
        // ClassCastException, which shows the map is keyed by Thread.State.
        assertThrows(ClassCastException::class.java) { (map as MutableMap<Any, Any>)["NEW"] = "x" }
        // The raw EnumSet class has no type argument to name its enum, so making one fails.
        assertThrows(JsonIOException::class.java) { make(EnumSet::class.java) }
    }

    @Test
    fun classesAreMadeByTheirNoArgConstructorOrWithoutAny() {
        assertTrue((make(PrivateConstructed::class.java) as PrivateConstructed).built)
        assertFalse((make(WithoutNoArgConstructor::class.java) as WithoutNoArgConstructor).built)
    }

    @Test
    fun interfacesAndAbstractClassesFail() {
        // Only the start of each message is checked, so the text after it may vary.
        val forInterface = assertThrows(JsonIOException::class.java) { make(Runnable::class.java) }
        assertTrue(forInterface.message!!.startsWith("Interfaces can't be instantiated!"))
        val forAbstract = assertThrows(JsonIOException::class.java) { make(Shape::class.java) }
        assertTrue(forAbstract.message!!.startsWith("Abstract classes can't be instantiated!"))
    }
}
