/*
 * Property contract with a const flag, an optional receiver type and optional value parameters.
 */
package kotlin.descriptors

interface PropertyDescriptor : FunctionDescriptor, TypeParameterOwner {
    val isConst: Boolean
    val receiverType: KotlinType?
    val valueParameters: List<ValueParameter>?
}
