package device.info

/**
 * Settings of the firmware and feedback API. The base URL fills the API's
 * "{API_SCHEME}://{API_HOST}/api" from the system property [BASE_URL_PROPERTY]; unset, it points
 * at the server stand-in on this machine.
 */
object AppConfig {
    /**
     * The property is read on each call, so setting it later affects only clients created
     * afterwards.
     */
    const val BASE_URL_PROPERTY = "api.baseUrl"
    const val DEFAULT_BASE_URL = "http://localhost:8080/api"

    /**
     * The API base URL that the clients are created with.
     */
    @JvmStatic
    fun getClientKey(): String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
}
