/*
 * A multi-purpose factory whose `kind` number selects behaviour in a few methods and is ignored by
 * the rest. Depending on the method, it supplies typed flag defaults, creates ViewModels through a
 * no-argument constructor, and logs profile-installer result codes. It also builds scheduler
 * settings, picks an object factory for a reflected type, creates empty collections and syncs card
 * shadow padding. The only state is the `kind` value and a static `instance` slot, so its methods
 * need no call order; `findFactory` creates new instances with kinds 15, 16 and 17, whose
 * `newCollection` then yields a TreeSet, an ArrayList or a TreeMap.
 */
package app.installer

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cardview.CardFrame
import cardview.ShadowDrawable
import cardview.ShadowMath
import classes.ClassReference
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.v4_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.w4_2
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.y4_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.ComponentCreator
import container.ComponentLookup
import extras.ExtrasCallback
import extras.ModelExtras
import inject.InstanceProvider
import json.AccessFilters
import json.EnumContainerFactory
import json.FailingFactory
import json.ObjectFactory
import jvm.ClassMapping
import profile.ProfileCallback
import reflection.ReflectionUtils
import reflective.ReflectiveFactory
import scheduling.PriorityConfig
import scheduling.ScheduleFlag
import scheduling.SchedulerSettings
import transport.EventPriority
import types.TypeCapture
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import kotlin.math.ceil

/**
 * Only getDefaultFlagValue, newCollection and toString branch on kind; every other method behaves
 * the same for any kind.
 */
class WebViewBindingFactory(
    @JvmField val kind : Int
) : ValueSupplier, ObjectFactory, ExtrasCallback, ViewModelProvider.Factory,
    InstanceProvider, ProfileCallback, ComponentCreator {

    /**
     * The view argument is dropped; only kind is kept.
     */
    constructor(view: View, kind: Int) : this(kind)

    companion object {
        // Mutable static slot that starts null.
        @JvmField
        var instance : WebViewBindingFactory? = null

        // Interfaces are tested first because Java also sets the abstract modifier bit on
        // interfaces, so the abstract test alone would mislabel them; concrete classes give null.
        @JvmStatic
        fun instantiationError(c: Class<*>): String? {
            val modifiers = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + c.name
            }

            if (Modifier.isAbstract(modifiers)) {
                return ("Abstract classes can't be instantiated! Adjust the R8 configuration or register an"
                        + " InstanceCreator or a TypeAdapter for this type. Class name: " + c.name + "\nSee "
                        + "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class")
            }

            return null
        }
    }

    /**
     * Each branch first calls get() on one holder's e field, then reads a value through a() and
     * casts it, so the result type depends on kind: String for 0, 1 and 3, Int for 7 and 11,
     * Boolean otherwise. Any kind outside 0 to 11 takes the else branch, and a value of another
     * type makes the cast throw ClassCastException.
     */
    override fun getDefaultFlagValue(): Any {
        return when(kind) {
            0 -> {
                V2_2.e.get()
                X2_2.c0.a() as String
            }
            1 -> {
                V2_2.e.get()
                X2_2.j.a() as String
            }
            2 -> {
                V2_2.e.get()
                X2_2.x.a() as Boolean
            }
            3 -> {
                V2_2.e.get()
                X2_2.f.a() as String
            }
            4 -> {
                d4_2.e.get()
                f4_2.a.a() as Boolean
            }
            5 -> {
                w4_2.e.get()
                y4_2.a.a() as Boolean
            }
            6 -> {
                u3_2.e.get()
                w3_2.b.a() as Boolean
            }
            7 -> {
                V2_2.e.get()
                (X2_2.P.a() as Long).toInt()
            }
            8 -> {
                v4_2.e.get()
                x4_2.d.a() as Boolean
            }
            9 -> {
                v4_2.e.get()
                x4_2.a.a() as Boolean
            }
            10 -> {
                Y3_2.e.get()
                a4_2.a.a() as Boolean
            }
            11 -> {
                V2_2.e.get()
                (X2_2.X.a() as Long).toInt()
            }
            else -> {
                k4_2.e.get()
                m4_2.h.a() as Boolean
            }
        }
    }

    /**
     * getDeclaredConstructor also finds a private no-argument constructor, but newInstance then
     * throws IllegalAccessException. The three listed failures are rewrapped with one message,
     * while an exception thrown inside the constructor propagates unwrapped.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            return modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

    /**
     * Code 9 and any unlisted code log an empty name.
     */
    override fun logResultCode(resultCode: Int, data: Serializable?) {
        val name : String = when(resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 log at error level with data as the throwable, so for them data must be
        // a Throwable or null or the cast fails; all other codes log at debug level and ignore
        // data.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", name, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", name)
        }
    }

    /**
     * Converts the class reference to a Java class and reaches create(Class, ModelExtras), which
     * discards the extras and uses the no-argument constructor path.
     */
    override fun <T : ViewModel> create(modelClass: ClassReference<T>, extras: ModelExtras): T {
        return create(ClassMapping.toJavaClass(modelClass), extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: ModelExtras): T{
        return create(modelClass)
    }

    /**
     * Delegates component creation to the registrar's component lambda with the given lookup.
     */
    override fun createComponent(lookup: ComponentLookup): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(lookup)
    }

    /**
     * The PriorityConfig values are raw numbers: 30000 for DEFAULT, 1000 for HIGHEST and 86400000
     * (24·60·60·1000) for VERY_LOW. All three share 86400000 as their second value; only VERY_LOW
     * carries the DEVICE_IDLE flag.
     */
    override fun get(): Any? {
        val clock = DefaultsFactory(24)
        val configs = HashMap<EventPriority, PriorityConfig>()

        val flag : Set<ScheduleFlag>? = Collections.emptySet()
        if (flag == null) {
            throw NullPointerException("Null flags")
        }
        configs[EventPriority.DEFAULT] = PriorityConfig(30000L, 86400000L, flag)
        configs[EventPriority.HIGHEST] = PriorityConfig(1000L, 86400000L, flag)
        val idleFlags : Set<ScheduleFlag>? = Collections.unmodifiableSet(
            HashSet(Arrays.asList(ScheduleFlag.DEVICE_IDLE)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[EventPriority.VERY_LOW] = PriorityConfig(86400000L, 86400000L, idleFlags)
        // Throws IllegalStateException unless the map holds at least as many keys as EventPriority
        // has values; three keys are put above.
        check(configs.keys.size >= EventPriority.values().size) { "Not all priorities have been configured" }
        return SchedulerSettings(clock, configs)
    }

    /**
     * Tries strategies in a fixed order and returns the first that applies: enum containers, an
     * accessible no-argument constructor, default collection or map factories, a failure message
     * for interfaces and abstract classes, and finally ReflectiveFactory(23).
     */
    fun findFactory(typeCapture: TypeCapture<*>): ObjectFactory {
        val map: Map<Any?, Any?> = Collections.emptyMap()
        val type: Type = typeCapture.type
        if (map[type] != null) {
            throw ClassCastException()
        }
        val rawType: Class<*> = typeCapture.rawType
        if (map[rawType] != null) {
            throw ClassCastException()
        }
        // EnumSet matches any subtype, while EnumMap must match the exact class.
        val enumFactory: EnumContainerFactory? = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            EnumContainerFactory(type, 0)
        } else if (rawType == EnumMap::class.java) {
            EnumContainerFactory(type, 1)
        } else {
            null
        }
        if (enumFactory != null) {
            return enumFactory
        }
        AccessFilters.check()

        // Abstract types and types with no no-argument constructor fall through to later
        // strategies. If the constructor cannot be made accessible, a FailingFactory carrying the
        // message is returned instead of throwing here.
        val constructorFactory: ObjectFactory? = run {
            if (Modifier.isAbstract(rawType.modifiers)) {
                return@run null
            }
            val declaredConstructor: Constructor<*> = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                return@run null
            }
            val message: String? = try {
                declaredConstructor.isAccessible = true
                null
            } catch (e: Exception) {
                ("Failed making constructor '" + ReflectionUtils.describe(declaredConstructor)
                        + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                        + e.message + ReflectionUtils.troubleshootingHint(e))
            }
            if (message != null) {
                FailingFactory(message, 1)
            } else {
                ReflectiveFactory(24, declaredConstructor)
            }
        }
        if (constructorFactory != null) {
            return constructorFactory
        }

        // SortedSet is tested before Set because every SortedSet is a Set. A SortedSet gets
        // WebViewBindingFactory(15), which gives a TreeSet, and a plain List or other Collection
        // gets WebViewBindingFactory(16), which gives an ArrayList.
        val containerFactory: ObjectFactory? = if (Collection::class.java.isAssignableFrom(rawType)) {
            if (SortedSet::class.java.isAssignableFrom(rawType)) {
                WebViewBindingFactory(15)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                ContainerFactory(15)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                DefaultsFactory(15)
            } else {
                WebViewBindingFactory(16)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // ConcurrentNavigableMap precedes ConcurrentMap as its subtype; SortedMap gets
            // WebViewBindingFactory(17), whose newCollection else branch gives a TreeMap.
            if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                ContainerFactory(16)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                DefaultsFactory(16)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                WebViewBindingFactory(17)
            } else if (type is ParameterizedType &&
                !String::class.java.isAssignableFrom(TypeCapture<Any?>(type.actualTypeArguments[0]).rawType)) {
                ContainerFactory(17)
            } else {
                DefaultsFactory(17)
            }
        } else {
            null
        }
        if (containerFactory != null) {
            return containerFactory
        }
        // Reached for types that matched nothing above, for example an interface such as Runnable,
        // which gets FailingFactory(message, 0).
        val message = instantiationError(rawType)
        if (message != null) {
            return FailingFactory(message, 0)
        }
        // Here rawType is a concrete class without a usable no-argument constructor.
        return ReflectiveFactory(23, rawType)
    }

    /**
     * Uses GET_SIGNATURES and throws NameNotFoundException when no package has that name.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Any kind other than 15 or 16, including 17, yields a TreeMap. The TreeSet and TreeMap use
     * natural ordering, so their elements or keys must be Comparable.
     */
    override fun newCollection(): Any {
        return when(kind) {
            15 -> TreeSet<Any>()
            16 -> ArrayList<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    /**
     * Gives true for null and for "", false for " ".
     */
    fun isEmpty(sequence: CharSequence?): Boolean{
        return sequence.isNullOrEmpty()
    }

    /**
     * The drawable is updated, its bounds recomputed and it is invalidated only when the elevation
     * or either card flag differs, comparing floats exactly. Padding then goes to delegate.k as
     * zeros, or as rounded-up values such as 3.2 becoming 4, in the order (dx, dy, dx, dy).
     */
    fun updateCardPadding(delegate: J1_2, elevation: Float) {
        val drawable = delegate.d as ShadowDrawable
        val card = delegate.e as CardFrame
        val useCompatPadding: Boolean = card.useCompatPadding
        val preventCornerOverlap: Boolean = card.preventCornerOverlap
        if (elevation != drawable.elevation || drawable.compatPadding != useCompatPadding || drawable.cornerOverlap != preventCornerOverlap) {
            drawable.elevation = elevation
            drawable.compatPadding = useCompatPadding
            drawable.cornerOverlap = preventCornerOverlap
            drawable.updateBounds(null)
            drawable.invalidateSelf()
        }
        if (!card.useCompatPadding) {
            delegate.k(0, 0, 0, 0)
            return
        }
        // Re-reads the drawable so the elevation used is the value just stored.
        val currentDrawable = delegate.d as ShadowDrawable
        val currentElevation = currentDrawable.elevation
        val radius = currentDrawable.radius
        val dx =
            ceil(ShadowMath.horizontalPadding(currentElevation, radius, card.preventCornerOverlap).toDouble()).toInt()
        val dy =
            ceil(ShadowMath.verticalPadding(currentElevation, radius, card.preventCornerOverlap).toDouble()).toInt()

        delegate.k(dx, dy, dx, dy)
    }

    /**
     * Logs a fixed diagnostic at debug level under the same tag as logResultCode.
     */
    override fun logDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Kind 18 prints an empty map's text, "{}"; every other kind uses the default Object text.
     */
    override fun toString(): String {
        return when(kind) {
            18 -> Collections.emptyMap<String, Any?>().toString()
            else -> super.toString()
        }
    }
}
