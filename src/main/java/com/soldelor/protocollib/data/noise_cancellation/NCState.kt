/*
 * Lists the two on/off states a noise-cancellation setting can take.
 */
package com.soldelor.protocollib.data.noise_cancellation

enum class NCState {
    ENABLED,
    DISABLED
}
