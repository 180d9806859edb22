/*
 * Builds a component from the container the caller passes in; the result may be null.
 */
package components

import container.ComponentLookup

interface ComponentCreator {
    fun createComponent(lookup: ComponentLookup): Any?
}
