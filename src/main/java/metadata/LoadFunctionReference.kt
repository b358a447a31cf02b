/*
 * A two-argument function reference whose invoke calls f on the u_2 receiver with the i_2 argument
 * and returns that result unchanged. Its owner, name and signature are what Kotlin reflection
 * reports for this reference.
 */
package metadata

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import mf.u_2
import ue.i_2

public object LoadFunctionReference : FunctionReference(2), Function2<u_2, i_2, Any?> {

    public override fun getOwner(): KDeclarationContainer = u_2::class

    public override fun invoke(receiver: u_2, function: i_2) :
            Any? = receiver.`f`(function)

    public override val name: String
        get() = "loadFunction"
    /**
     * The signature string must stay consistent with the name property, since both describe the
     * same referenced function.
     */
    public override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
