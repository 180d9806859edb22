/*
 * Returns a non-negative int below the fixed bound from the Random that SeedHolder.provider
 * currently supplies.
 */
package random.stored

import java.io.Serializable

class SerializableRandom : SeedHolder(0), Serializable {
    fun nextBoundedInt(): Int {
        return SeedHolder.provider.random.nextInt(2147418112)
    }
}
