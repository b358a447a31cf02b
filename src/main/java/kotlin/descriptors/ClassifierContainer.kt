/*
 * Contract for finding class descriptors by id and listing nested classes.
 */
package kotlin.descriptors

import names.ClassId

interface ClassifierContainer : PlacedLambda {

    fun findClassDescriptor(classId: ClassId): ClassDescriptor?

    val nestedClasses: Collection<ClassDescriptor>

    val isSealed: Boolean
}
