/*
 * Contract for declarations that expose an ordered, possibly null list of type parameters.
 */
package kotlin.descriptors

interface TypeParameterOwner : PlacedLambda {
    val typeParameters: List<TypeParameterDescriptor>?
}
