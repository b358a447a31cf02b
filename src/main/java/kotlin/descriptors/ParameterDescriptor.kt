/*
 * Parameter contract that adds vararg and noinline checks and an optional type.
 */
package kotlin.descriptors

interface ParameterDescriptor : FunctionDescriptor {
    fun isVararg(): Boolean
    fun isNoinline(): Boolean
    val type: KotlinType?
}
