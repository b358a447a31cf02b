/*
 * Function contract that adds an optional return type and a suspend flag.
 */
package kotlin.descriptors

interface ValueParameterOwner : FunctionDescriptor {
    val returnType: KotlinType?
    val isSuspend: Boolean
}
