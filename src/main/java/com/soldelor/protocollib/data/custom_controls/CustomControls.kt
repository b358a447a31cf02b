/*
 * Holds each earbud's gesture-to-action bindings in separate mutable maps, empty by default, with
 * one action per gesture.
 */
package com.soldelor.protocollib.data.custom_controls

data class CustomControls(
    val leftEarbud: MutableMap<CustomCommand, CustomAction> = mutableMapOf(),
    val rightEarbud: MutableMap<CustomCommand, CustomAction> = mutableMapOf()
)
