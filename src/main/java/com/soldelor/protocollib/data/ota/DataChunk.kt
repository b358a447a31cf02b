/*
 * Carries one slice of upload bytes with its length, an end-of-data flag and percent progress.
 */
package com.soldelor.protocollib.data.ota

class DataChunk (val isEndOfData:Boolean, val data:ByteArray, val size:Int, val progress:Double)
