/*
 * Hands out a loaded byte array in chunks of at most 837 bytes. setData loads the bytes. The set
 * operator then moves the offset and sets how many bytes remain, and readNext runs while hasNext
 * is true. reset zeroes both counters but keeps the data.
 */
package com.soldelor.protocollib.data.ota

private const val DEFAULT_MAX_CHUNK_SIZE = 837

class DataReader {

    private var offset = 0
    private var remainingBytes = 0
    private var data = ByteArray(0)

    @get:Synchronized
    var dataID:ByteArray = byteArrayOf()
        private set
    var filePath:String = ""
        private set

    fun hasNext():Boolean {
        return remainingBytes > 0
    }

    @Synchronized
    fun readNext(): DataChunk {
        var length = remainingBytes
        if (length > DEFAULT_MAX_CHUNK_SIZE) {
            length = DEFAULT_MAX_CHUNK_SIZE
        }
        val bytes = ByteArray(length)
        System.arraycopy(data, offset, bytes, 0, length)
        offset += length
        remainingBytes -= length
        // For example, offset 837 of 1674 bytes gives 50.0.
        var progress = offset * 100.0 / data.size
        if (progress < 0.0) {
            progress = 0.0
        } else if (progress > 100.0) {
            progress = 100.0
        }
        val isEndOfData = offset == data.size
        return DataChunk(isEndOfData, bytes, length, progress)
    }

    @Synchronized
    fun reset() {
        offset = 0
        remainingBytes = 0
    }

    @Synchronized
    operator fun set(streamOffset: Int, stream: Int) {
        // A skip that would reach past the data is ignored.
        if (streamOffset > 0 && streamOffset + offset < data.size) {
            offset += streamOffset
        }
        val availableBytes = data.size - offset
        // Negative or oversized lengths take all remaining bytes, so 2000 bytes at offset 500
        // gives 1500.
        remainingBytes = if (stream < 0 || stream >= availableBytes) availableBytes else stream
    }

    @Synchronized
    fun setData(data: ByteArray, dataID: ByteArray, filePath: String) {
        this.data = data
        this.dataID = dataID
        this.filePath = filePath
    }

}
