/*
 * Checks the other roles of WebViewBindingFactory under Robolectric: default flag values by kind,
 * view model creation, logging under the ProfileInstaller tag, component lookup, scheduler
 * settings, package signatures, card padding and the empty checks. The context comes from the
 * Robolectric application.
 */
package app.installer

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import androidx.lifecycle.ViewModel
import cardview.CardFrame
import cardview.ShadowDrawable
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.y4_2
import container.ComponentLookup
import extras.ModelExtras
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import scheduling.PriorityConfig
import scheduling.ScheduleFlag
import scheduling.SchedulerSettings
import transport.EventPriority
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class WebViewBindingFactoryTest {
    /**
     * Used as the source of the package manager, as the card's context and as the value the lookup
     * returns.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    class Model : ViewModel()

    /**
     * It needs a name, so there is no no-arg constructor to call and creation must fail.
     */
    class ModelWithArgument(val name: String) : ViewModel()

    @Test
    fun defaultFlagValueReadsTheFlagOfItsKind() {
        // The element at index n is the expected default for kind n; kinds 7 and 11 expect an Int
        // converted from a Long, and kinds 12 and 13 expect the same value.
        val expected = listOf(
            X2_2.c0.a(), X2_2.j.a(), X2_2.x.a(), X2_2.f.a(), f4_2.a.a(), y4_2.a.a(), w3_2.b.a(),
            (X2_2.P.a() as Long).toInt(), x4_2.d.a(), x4_2.a.a(), a4_2.a.a(), (X2_2.X.a() as Long).toInt(),
            m4_2.h.a(), m4_2.h.a()
        )
        expected.forEachIndexed { kind, value -> assertEquals("kind $kind", value, WebViewBindingFactory(kind).getDefaultFlagValue()) }
    }

    @Test
    fun viewModelsAreMadeByTheirNoArgConstructor() {
        val factory = WebViewBindingFactory(0)
        val extras = object : ModelExtras {}
        // Each create call makes a new instance, so the one-argument and two-argument results
        // differ.
        val first = factory.create(Model::class.java)
        assertNotSame(first, factory.create(Model::class.java, extras))
        assertEquals(Model::class.java, factory.create(Model::class, extras).javaClass)
        // Class.toString gives the text after the prefix, e.g. "class
        // app.installer.WebViewBindingFactoryTest$ModelWithArgument".
        val failure = assertThrows(RuntimeException::class.java) { factory.create(ModelWithArgument::class.java) }
        assertEquals("Cannot create an instance of " + ModelWithArgument::class.java, failure.message)
    }

    @Test
    fun profileResultsAreLoggedByName() {
        val factory = WebViewBindingFactory(0)
        val exception = IOException()
        // Code 1 should log RESULT_INSTALL_SUCCESS at debug level, code 7 RESULT_IO_EXCEPTION at
        // error level with the exception, and code 9 an empty message at debug level.
        factory.logResultCode(1, null)
        factory.logResultCode(7, exception)
        factory.logResultCode(9, null)
        factory.logDiagnosticCompressed()
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf(Log.DEBUG, Log.ERROR, Log.DEBUG, Log.DEBUG), logs.map { it.type })
        assertEquals(listOf("RESULT_INSTALL_SUCCESS", "RESULT_IO_EXCEPTION", "", "DIAGNOSTIC_PROFILE_IS_COMPRESSED"), logs.map { it.msg })
        // The data passed for code 7 is logged as the throwable, the very same instance.
        assertSame(exception, logs[1].throwable)
    }

    @Test
    fun componentIsTheContextThatTheLookupHolds() {
        // Class.cast throws for any type the application is not an instance of, so the factory
        // must ask for a type that fits.
        val lookup = object : ComponentLookup {
            override fun <T> get(type: Class<T>): T? = type.cast(context)
        }
        assertSame(context, WebViewBindingFactory(0).createComponent(lookup))
    }

    @Test
    fun schedulerSettingsConfigureEveryPriority() {
        // The clock must be a DefaultsFactory of kind 24.
        val settings = WebViewBindingFactory(0).get() as SchedulerSettings
        assertEquals(24, (settings.clock as DefaultsFactory).kind)
        // 86400000 is 24 × 60 × 60 × 1000 and is the maximum for all three priorities; VERY_LOW
        // also uses it as its delta and is the only priority with DEVICE_IDLE.
        assertEquals(
            mapOf(
                EventPriority.DEFAULT to PriorityConfig(30000, 86400000, emptySet()),
                EventPriority.HIGHEST to PriorityConfig(1000, 86400000, emptySet()),
                EventPriority.VERY_LOW to PriorityConfig(86400000, 86400000, setOf(ScheduleFlag.DEVICE_IDLE))
            ),
            settings.configs
        )
    }

    @Test
    fun signaturesComeFromTheInstalledPackage() {
        val signatures = arrayOf(Signature("0a0b"))
        // Registers a package with known signatures in Robolectric's package manager, so the
        // factory's lookup finds them.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.signed"
            this.signatures = signatures
        })
        assertArrayEquals(signatures, WebViewBindingFactory(0).getSignatures(context.packageManager, "com.example.signed"))
        // An unregistered name makes the lookup throw instead of returning null or an empty array.
        assertThrows(PackageManager.NameNotFoundException::class.java) {
            WebViewBindingFactory(0).getSignatures(context.packageManager, "com.example.missing")
        }
    }

    @Test
    fun cardPaddingLeavesRoomForTheShadow() {
        val card = CardFrame(context).apply { useCompatPadding = true }
        val drawable = ShadowDrawable(10f)
        // Elevation 4 with radius 10; the factory copies the elevation and the card's two settings
        // into the drawable.
        WebViewBindingFactory(0).updateCardPadding(J1_2(drawable, card), 4f)
        assertEquals(4f, drawable.elevation)
        assertTrue(drawable.compatPadding)
        assertTrue(drawable.cornerOverlap)
        // 4 + (1 - cos 45°) * 10 = 6.93 and 6 + 2.93 = 8.93, rounded up.
        assertEquals(listOf(7, 9, 7, 9), listOf(card.paddingLeft, card.paddingTop, card.paddingRight, card.paddingBottom))

        // With compat padding off, all four paddings drop to zero although the elevation stays 4.
        card.useCompatPadding = false
        WebViewBindingFactory(0).updateCardPadding(J1_2(drawable, card), 4f)
        assertFalse(drawable.compatPadding)
        assertEquals(listOf(0, 0, 0, 0), listOf(card.paddingLeft, card.paddingTop, card.paddingRight, card.paddingBottom))
    }

    @Test
    fun emptyMapTextAndEmptySequences() {
        // Kind 18's text is that of an empty map.
        assertEquals("{}", WebViewBindingFactory(18).toString())
        // Empty text and null both count as empty, and one character does not.
        assertTrue(WebViewBindingFactory(0).isEmpty(""))
        assertTrue(WebViewBindingFactory(0).isEmpty(null))
        assertFalse(WebViewBindingFactory(0).isEmpty("a"))
    }
}
