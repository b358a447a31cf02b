/*
 * Combines the container, annotation and naming contracts, and adds the function's own member
 * scope.
 */
package kotlin.descriptors

interface FunctionDescriptor : ClassifierContainer,
    DeclarationDescriptorWithAnnotations, NamedDescriptor {
    val functionScope: ModuleMemberScope
}
