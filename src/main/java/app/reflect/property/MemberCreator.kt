/*
 * Visitor that turns function and constructor descriptors into KFunctionImpl objects and property
 * descriptors into property objects sized by receiver count. Every other descriptor kind yields
 * null. Each created object is bound to the container passed in.
 */
package app.reflect.property

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.e_2

open class MemberCreator(val container: DeclarationContainer) : be.i_2<Any?, zc.o_2> {
    override fun a(descriptor: e_2, data: zc.o_2): Any? = KFunctionImpl(container, descriptor)

    /**
     * Delegates to a, so this descriptor also becomes a KFunctionImpl, as do the descriptors
     * handled by i and m.
     */
    override fun b(descriptor: d_2, data: zc.o_2): Any? = a(descriptor, data)

    // Arity counts the extension receiver and the dispatch receiver
    override fun l(descriptor: be.c0_2, data: zc.o_2): Any? =
        when ((if ((descriptor as ee.g0_2).N == null) 0 else 1) + (if (descriptor.O != null) 1 else 0)) {
            0 -> if ((descriptor as ee.r0_2).A) MutableProperty0Impl<Any?>(container, descriptor) else Property0Impl<Any?>(container, descriptor)
            1 -> if ((descriptor as ee.r0_2).A) MutableProperty1Impl<Any?, Any?>(container, descriptor) else Property1Impl<Any?, Any?>(container, descriptor)
            2 -> if ((descriptor as ee.r0_2).A) MutableProperty2Impl<Any?, Any?, Any?>(container, descriptor) else Property2Impl<Any?, Any?, Any?>(container, descriptor)
            else -> throw zc.f_2("Unsupported property: $descriptor")
        }

    override fun i(descriptor: be.e0_2, data: zc.o_2): Any? = a(descriptor, data)

    override fun m(descriptor: be.d0_2, data: zc.o_2): Any? = a(descriptor, data)

    /**
     * This and the remaining visit methods return null, so callers get no member for these
     * descriptor kinds.
     */
    override fun c(descriptor: be.u_2, data: zc.o_2): Any? = null

    override fun d(descriptor: be.n0_2, data: zc.o_2): Any? = null

    override fun e(descriptor: be.m0_2, data: zc.o_2): Any? = null

    override fun f(descriptor: be.c_2, data: zc.o_2): Any? = null

    override fun g(descriptor: be.a0_2, data: zc.o_2): Any? = null

    override fun h(descriptor: be.w_2, data: zc.o_2): Any? = null

    override fun j(descriptor: be.f0_2, data: zc.o_2): Any? = null

    override fun k(descriptor: be.q0_2, data: zc.o_2): Any? = null
}
