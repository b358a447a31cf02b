/*
 * Type contract that carries one optional type projection as its argument.
 */
package kotlin.descriptors

import types.TypeProjection

interface TypeHolder : KotlinType {
    val typeArgument: TypeProjection?
}
