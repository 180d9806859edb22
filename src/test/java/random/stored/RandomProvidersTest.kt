/*
 * Checks the random sources. CurrentRandomProvider hands back the calling thread's
 * ThreadLocalRandom, and StoredRandomProvider keeps one Random for each thread. A
 * SerializableRandom written and read back with Java serialization still draws values within its
 * bound.
 */
package random.stored

import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import random.current.CurrentRandomProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.concurrent.thread

class RandomProvidersTest {
    @Test
    fun providersGiveEachThreadItsOwnRandomAndSerializableRandomDraws() {
        assertSame(ThreadLocalRandom.current(), CurrentRandomProvider().random)

        val stored = StoredRandomProvider()
        assertSame(stored.random, stored.random)
        var other: Random? = null
        // Reading on another thread must give that thread its own instance.
        thread { other = stored.random }.join()
        assertNotSame(stored.random, other)

        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(SerializableRandom()) }
        val read = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() as SerializableRandom }
        // A thousand draws, each checked against the bound.
        repeat(1000) { assertTrue(read.nextBoundedInt() in 0..2147418111) }
    }
}
