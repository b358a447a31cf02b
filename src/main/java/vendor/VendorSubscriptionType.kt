package vendor

import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType

/**
 * The publications of the app's own vendor plugins, one per plugin that publishes.
 */
enum class VendorSubscriptionType : SubscriptionType {
    /**
     * Each publishing plugin's publisher returns one of these as its subscription type.
     */
    AUTO_PAUSE_SUBSCRIPTION,
    EARBUD_STATE_SUBSCRIPTION,
    LOCATE_EARBUD_SUBSCRIPTION,
    TOUCH_CONTROLS_SUBSCRIPTION,
    GAMING_MODE_SUBSCRIPTION,
    MUTE_REMINDER_SUBSCRIPTION,
    BATTERY_READER_SUBSCRIPTION,
}
