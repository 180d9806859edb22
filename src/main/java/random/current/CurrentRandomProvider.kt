/*
 * Supplies the calling thread's ThreadLocalRandom on each access, so no Random instance is held.
 */
package random.current

import random.stored.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class CurrentRandomProvider() : RandomProvider(0) {
    constructor(unusedId: Int) : this()

    public override val random: Random
        get() = ThreadLocalRandom.current()
}
