package kotlin.descriptors

/**
 * Pairs a KotlinType, held in underlyingType, with a nullability flag.
 */
interface TypeWithNullability : KotlinType {

    /**
     * Returns whether the type is nullable or not.
     */
    val isNullable: Boolean

    /**
     * Returns the underlying type.
     */
    val underlyingType: KotlinType
}
