package app.notify

import ac.DeviceEventListeners
import ac.Task
import android.content.Context
import p6.CustomV3Vendor

internal class SetPairValueTask(var vendor: CustomV3Vendor, listener: DeviceEventListeners<Void, Void, Void>?, var firstValue: Int, val secondValue: Int) : Task<Void, Void, Void>(listener) {
    override fun execute(context: Context) {
        val featureModule14 = vendor.getFeature(14)
        val featureConnection = featureModule14 as? FeatureConnection
        // The command goes out only when feature 14 is a FeatureConnection; otherwise the task
        // still completes.
        featureConnection?.let{
            featureConnection.sendValues(firstValue,secondValue)
        }

        complete(null)
    }

    override fun onCleanup() {
    }
}
