/*
 * Contract exposing a declaration's optional annotations and its external, expect and actual
 * flags.
 */
package kotlin.descriptors

import annotations.Annotations

interface DeclarationDescriptorWithAnnotations : PlacedLambda {
    fun isExternal(): Boolean
    val annotations: Annotations?
    val isActual: Boolean
    val isExpect: Boolean
}
