/*
 * Gives each thread its own java.util.Random, created on that thread's first access and reused
 * afterwards.
 */
package random.stored

import java.util.Random

class StoredRandomProvider : RandomProvider(0) {

    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    private val randomStorage = RandomStorage()

    public override val random: Random
        get() = randomStorage.get()
}
