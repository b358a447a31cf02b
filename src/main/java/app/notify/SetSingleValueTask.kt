package app.notify

import ac.DeviceEventListeners
import ac.Task
import android.content.Context
import lb.FeatureCommand
import p6.CustomV3Vendor

internal class SetSingleValueTask(var vendor: CustomV3Vendor, listener: DeviceEventListeners<Void, Void, Void>?, var value: Int) : Task<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        // Feature 14 is looked up on every run, so a vendor without it, or with another type
        // there, sends nothing.
        val featureModule14 = vendor.getFeature(14)
        val featureConnection = featureModule14 as? FeatureConnection
        featureConnection?.let{
            it.sendCommand(FeatureCommand(it.featureId,it.version,value))
        }

        // Completes with null even when no command was sent, so callers cannot tell a skipped
        // write from a sent one.
        complete(null)
    }

    override fun onCleanup() {
    }
}
