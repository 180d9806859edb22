// Stand-in for the androidx.lifecycle view-model base class, which no registry here serves.
package androidx.lifecycle

abstract class T_2
