/*
 * Deferred factory whose invoke picks what to build by kind: 0 gives a Property2Getter, 1 computes
 * the property's member, and any other value gives a MutableProperty2Setter.
 */
package app.reflect.property

import kotlin.jvm.internal.Lambda

internal class GetterFactory private constructor(val kind: Int, val target: Any) : Lambda<Any?>(0), () -> Any? {

    /**
     * Kind is fixed at 2 here, so this form always yields the setter.
     */
    constructor(property: MutableProperty2Impl<*, *, *>) : this(2, property)

    constructor(property: Property2Impl<*, *, *>, kind: Int) : this(kind, property)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Property2Impl.Property2Getter(target as Property2Impl<Any?, Any?, Any?>)
            1 -> (target as Property2Impl<*, *, *>).computeMember()
            else -> MutableProperty2Impl.MutableProperty2Setter(target as MutableProperty2Impl<Any?, Any?, Any?>)
        }
    }
}
