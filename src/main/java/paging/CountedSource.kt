/*
 * A source that exposes a count alongside a flow of its items.
 */
package paging

import kotlinx.coroutines.flow.Flow

interface CountedSource<T> {
    val count: Int

    fun flow(): Flow<T>
}
