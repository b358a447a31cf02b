package storage

/**
 * Keys the API client sends. The mobile API key (header X-MOBILE-API-Key) comes from the system
 * property [MOBILE_API_KEY_PROPERTY]; there is no key in the code.
 */
object ApiKeys {
    const val MOBILE_API_KEY_PROPERTY = "api.mobileApiKey"

    /**
     * The property is read on every access, so a value set later is picked up.
     */
    val mobileApiKey: String
        get() = System.getProperty(MOBILE_API_KEY_PROPERTY) ?: ""
}
