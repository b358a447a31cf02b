/*
 * Type contract that adds an optional dispatch receiver type.
 */
package kotlin.descriptors

interface ReceiverDescriptor : KotlinType {

    val dispatchReceiver: KotlinType?
}
