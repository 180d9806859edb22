package extras

import androidx.lifecycle.T_2
import classes.ClassReference

interface ExtrasCallback {
    fun <T : T_2> d(modelClass: ClassReference<T>, extras: ModelExtras): T

    fun <T : T_2> e(modelClass: Class<T>, extras: ModelExtras): T
}
