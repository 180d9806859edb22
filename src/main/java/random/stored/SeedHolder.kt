package random.stored

import random.current.CurrentRandomProvider
import java.io.Serializable

/**
 * Serializable itself, so that a subclass can be written and read back. The shared provider is
 * not part of the written state.
 */
abstract class SeedHolder(
    @JvmField val kind: Int
) : Serializable {
    companion object {
        /**
         * One instance for all subclasses, created when SeedHolder is first loaded.
         */
        @JvmField
        val provider: RandomProvider = CurrentRandomProvider()
    }
}
