/*
 * Callable contract that names the accessed property and gives its return type name.
 */
package kotlin.descriptors

import names.FqName
import names.Name

interface PropertyAccessor : CallableDescriptor {
    val propertyName: Name

    fun getReturnType(): FqName
}
