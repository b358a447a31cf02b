/*
 * Scope contract that adds name-filtered member-scope queries, the owning class id, and superclass
 * scopes that can be walked upward.
 */
package kotlin.descriptors

import names.ClassId
import names.Name

interface ClassifierScope : ClassifierContainer, PlacedLambda {
    fun getContributedDescriptors(nameFilter: Function1<Name, Boolean>): Collection<ModuleMemberScope>

    val containingClass: ClassId

    val superclasses: Collection<ClassifierScope>
}
