/*
 * A predicate over k1_2 values that is true only when type.T0().g() returns a non-null result that
 * is an m0_2 or an n0_2.
 */
package descriptors

import be.e_2
import be.m0_2
import be.n0_2
import kotlin.jvm.internal.Lambda
import qf.k1_2

object ClassifierPredicate : Lambda<Boolean>(1), Function1<k1_2, Boolean> {

                override operator fun invoke(type: k1_2): Boolean {
                    val declaration: e_2? = type.T0().g()
                    // A null result from g() short-circuits to false before either type check
                    // runs.
                    return declaration != null && (declaration is m0_2 || declaration is n0_2)
                }

}
