/*
 * Callable contract that links to a non-null class descriptor.
 */
package kotlin.descriptors

interface TypeAliasDescriptor : CallableDescriptor {
    val classDescriptor: ClassDescriptor
}
