/*
 * Base for sources of a Random, tagged by kind; each subclass chooses the instance it returns.
 */
package random.stored

import java.util.Random

abstract class RandomProvider(
    @JvmField val kind: Int
) {
    abstract val random: Random
}
