/*
 * A property with two receivers that can be called as a two-argument function. Both invoke methods
 * route through call2, which calls the getter. GetterFactory builds the getter lazily with kind 0
 * and the member with kind 1.
 */
package app.reflect.property

import java.lang.reflect.Member

open class Property2Impl<D, E, out V>(container: DeclarationContainer, descriptor: be.c0_2) : PropertyImpl<V>(container, descriptor), Function2<D, E, V> {
    @Suppress("UNCHECKED_CAST")
    private val _getter: ReflectProperties.Val<Property2Getter<D, E, V>> =
        ReflectProperties.Val(GetterFactory(this, 0) as () -> Property2Getter<D, E, V>)

    override val getter: Property2Getter<D, E, V>
        get() = _getter()

    @Suppress("UNCHECKED_CAST")
    private val member: Lazy<Member> = lazy(LazyThreadSafetyMode.PUBLICATION, GetterFactory(this, 1) as () -> Member)

    fun call2(arg1: D, arg2: E): V {
        return getter.call(arg1, arg2)
    }

    override fun invoke(p1: D, p2: E): V {
        return call2(p1, p2)
    }

    class Property2Getter<D, E, out R>(override val property: Property2Impl<D, E, R>) : PropertyImpl.Getter<R>(), Function2<D, E, R> {
        override fun invoke(p1: D, p2: E): R {
            return property.call2(p1, p2)
        }
    }
}
