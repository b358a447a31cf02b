/*
 * Function contract that also owns type parameters and an ordered list of value parameters.
 */
package kotlin.descriptors

interface ParameterListOwner : FunctionDescriptor, TypeParameterOwner {
    val valueParameters: List<ValueParameter>
}
