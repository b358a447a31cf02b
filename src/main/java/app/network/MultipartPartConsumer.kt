/*
 * BiConsumer that adds each key and value to the FormBody.Builder held in a shared reference and
 * stores the returned builder back. A null key or value, or one that is not a String, throws.
 */
package app.network

import okhttp3.FormBody
import kotlin.jvm.internal.Ref
import java.util.function.BiConsumer

 class MultipartPartConsumer<T : Any, U : Any> (private val builderRef: Ref.ObjectRef<FormBody.Builder>) :
    BiConsumer<Any?, Any?> {
     override fun accept(key: Any?, value: Any?) {
         val k = key!! as String
         val v = value!! as String
         var builder = builderRef.element
         builder = builder.add(k, v)
         builderRef.element = builder
     }
}
