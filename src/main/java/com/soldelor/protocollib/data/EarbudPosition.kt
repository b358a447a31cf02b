/*
 * Two values naming the left and the right earbud.
 */
package com.soldelor.protocollib.data

enum class EarbudPosition {
    LEFT,
    RIGHT,
}
