/*
 * Read-only contract for querying a class's kind flags, constructors and member scope.
 */
package kotlin.descriptors

import names.FqName

interface ClassDescriptor : PlacedLambda {

    fun isData(): Boolean

    val constructors: Collection<CallableDescriptor>

    fun getUnsubstitutedScope(): FqName

    val isInner: Boolean

    val memberScope: ModuleMemberScope
}
