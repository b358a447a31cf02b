/*
 * A predicate over k1_2 values that is true only when type.T0().g() returns an n0_2 whose c()
 * result is itself an m0_2.
 */
package descriptors

import be.e_2
import be.m0_2
import be.n0_2
import kotlin.jvm.internal.Lambda
import qf.k1_2

object TypeAliasClassPredicate : Lambda<Boolean>(1), Function1<k1_2, Boolean> {

                override operator fun invoke(type: k1_2): Boolean {
                    val declaration: e_2? = type.T0().g()
                    // Both conditions must hold, so an m0_2 result alone fails here.
                    return declaration != null && declaration is n0_2 && declaration.c() is m0_2
                }


}
