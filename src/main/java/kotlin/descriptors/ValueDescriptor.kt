/*
 * Callable contract that carries a non-null Kotlin type.
 */
package kotlin.descriptors

interface ValueDescriptor : CallableDescriptor {
    val type: KotlinType
}
