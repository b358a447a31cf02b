package vendor

import app.controls.ControllerSession
import app.earbud.locate.LocateFeatureHandler
import app.notify.FeatureConnection
import com.qualcomm.qti.gaiaclient.core.gaia.FeatureBase
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender
import com.qualcomm.qti.gaiaclient.core.gaia.V3Vendor
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import subscription.FeatureSubscription
import vendor.session.PacketSession

/**
 * The app's own GAIA vendor. Each manager asks for the plugin of its feature with
 * [registerVendor]; the plugin then runs while earbuds are linked, and [getFeature] hands it to
 * the requests that send through it.
 */
class CustomV3Vendor(
    private val publicationManager: PublicationManager,
    private val sender: GaiaSender,
) : V3Vendor(VENDOR_ID) {

    /** Adds the plugin for [featureId], once; ids with no plugin are ignored. */
    fun registerVendor(featureId: Int) {
        // Checks first so a repeated call keeps the plugin already running instead of adding a
        // second one for the same id.
        if (getFeature(featureId) == null) createFeature(featureId)?.let { addFeature(it) }
    }

    /** [registerVendor] under the name some managers call it by: the feature id is their mode. */
    fun setMode(featureId: Int) = registerVendor(featureId)

    /** Has the earbuds report their battery levels every [seconds]. */
    fun setBatteryReportInterval(seconds: Int) {
        // Registers first so the cast below finds a BatteryReader; without it getFeature returns
        // null and the cast throws.
        registerVendor(BatteryReader.FEATURE_ID)
        (getFeature(BatteryReader.FEATURE_ID) as BatteryReader).setReportInterval(seconds)
    }

    /**
     * Every plugin gets the same VERSION and the shared sender; ResetFeature alone takes no
     * publication manager, as it publishes nothing.
     */
    private fun createFeature(featureId: Int): FeatureBase? = when (featureId) {
        PacketSession.FEATURE_ID -> PacketSession(featureId, VERSION, sender, publicationManager)
        EarbudStateFeature.FEATURE_ID -> EarbudStateFeature(featureId, VERSION, sender, publicationManager)
        BatteryReader.FEATURE_ID -> BatteryReader(featureId, VERSION, sender, publicationManager)
        LocateFeatureHandler.FEATURE_ID -> LocateFeatureHandler(featureId, VERSION, sender, publicationManager)
        ControllerSession.FEATURE_ID -> ControllerSession(featureId, VERSION, sender, publicationManager)
        FeatureSubscription.FEATURE_ID -> FeatureSubscription(featureId, VERSION, sender, publicationManager)
        ResetFeature.FEATURE_ID -> ResetFeature(featureId, VERSION, sender)
        FeatureConnection.FEATURE_ID -> FeatureConnection(featureId, VERSION, sender, publicationManager)
        else -> null
    }

    companion object {
        /** The vendor id, the Bluetooth company id the earbuds advertise. */
        const val VENDOR_ID = 92
        /**
         * The version every plugin of this vendor is created with.
         */
        const val VERSION = 1
    }
}
