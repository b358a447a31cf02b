/*
 * Write-once property delegate, used for ApiClient's default headers, whose initial value serves
 * until the first assignment.
 */
package app.network

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object LateInitDelegates {
    class LateInitProperty<T : Any>(initialValue: T? = null) : ReadWriteProperty<Any?, T> {
        private var value: T? = initialValue
        private var initialized = false
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // A null value, which means no initial value was given and nothing has been written,
            // throws and names the property.
            return value ?: throw IllegalStateException("${property.name} not initialized")
        }

        // Only the first assignment takes effect.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // The lock makes check-and-set atomic, so when two first writes race exactly one of
            // them wins, and the initial value does not count as a write.
            synchronized(this) {
                if (!initialized) {
                    this.value = value
                    initialized = true
                }
            }
        }
    }
}
