/*
 * Broad contract for a member scope: its modifier flags, parameters, names, properties, functions,
 * types and supertypes, plus a lookup of a declared counterpart scope.
 */
package kotlin.descriptors

import names.ClassId
import names.Name

interface ModuleMemberScope : MemberScopeOwner,
    DeclarationDescriptorWithAnnotations, TypeParameterOwner {
    val parameters: Collection<ParameterDescriptor>

    val isFinal: Boolean

    val isAbstract: Boolean

    val isOpen: Boolean

    val names: Collection<Name>

    val properties: Collection<PropertyDescriptor>

    val isFunctional: Boolean

    val types: Collection<TypeDescriptor>

    val isInline: Boolean

    fun getFqName(): ClassId

    val superTypes: Collection<TypeDescriptor>

    val depth: Int

    val functions: Collection<ParameterListOwner>

    /**
     * The return type is nullable, so callers must handle a scope that has no declared
     * counterpart.
     */
    fun findDeclaredMemberScope(): ModuleMemberScope?

    val isValue: Boolean

    val owners: Collection<ValueParameterOwner>
}
