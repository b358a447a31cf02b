/*
 * Contract for a named value parameter with an optional type and a vararg flag.
 */
package kotlin.descriptors

import names.Name

interface ValueParameter : ClassifierContainer {
    val type: KotlinType?
    val isVarargParameter: Boolean
    val name: Name
}
