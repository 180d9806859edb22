/*
 * Creates a view model of a class, given either as a KClass or as a Class, with the caller's
 * extras.
 */
package extras

import androidx.lifecycle.ViewModel
import classes.ClassReference

interface ExtrasCallback {
    fun <T : ViewModel> create(modelClass: ClassReference<T>, extras: ModelExtras): T

    fun <T : ViewModel> create(modelClass: Class<T>, extras: ModelExtras): T
}
