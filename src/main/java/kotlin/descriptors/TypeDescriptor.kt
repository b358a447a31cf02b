/*
 * Type contract with optional arguments and names, a nullability check and a classifier-scope
 * lookup.
 */
package kotlin.descriptors

interface TypeDescriptor : KotlinType {
    val arguments: List<KotlinType?>?
    fun getName(): String?
    fun isNullableType(): Boolean
    val displayName: String?

    fun findClassifierScope(): MemberScopeOwner?
}
