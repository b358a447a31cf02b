/*
 * Container for local declarations that refuses introspection: every lookup except
 * getLocalProperty throws the zc.f_2 error from unsupported, while getLocalProperty returns null
 * for any index.
 */
package app.reflect.property

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.e_2

object UnsupportedLocalContainer : DeclarationContainer() {

	override val jClass: Class<*>
		get() = unsupported()

	override val constructors: Collection<d_2>
		get() = unsupported()

	override fun getLocalProperty(index: Int): be.c0_2? = null

	override fun getFunctions(name: ze.f_2): Collection<e_2>  = unsupported()

	override fun getProperties(name: ze.f_2): Collection<be.c0_2>  = unsupported()

	/**
	 * Returning Nothing lets each getter and function use this call as its body, whatever its
	 * declared type.
	 */
	fun unsupported(): Nothing =
			throw zc.f_2("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases " +
			"is not yet fully supported in Kotlin reflection")
}
