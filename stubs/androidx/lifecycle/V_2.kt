// Stand-in for the androidx.lifecycle view-model factory interface, which no registry here serves.
package androidx.lifecycle

interface V_2 {
    fun <T : T_2> b(modelClass: Class<T>): T
}
