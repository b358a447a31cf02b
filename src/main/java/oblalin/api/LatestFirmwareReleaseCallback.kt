package oblalin.api

import io.swagger.client.models.FirmwareRelease
import kotlin.jvm.internal.Ref

/**
 * A callback to invoke from the coroutine when it finished.
 */
class LatestFirmwareReleaseCallback (val callback: (FirmwareRelease?, Exception?) -> Unit,
                                     val result: Ref.ObjectRef<FirmwareRelease?>,
                                     val error: Ref.ObjectRef<Exception?>
) {

    /**
     * Hands the stored result and error to the callback; either may be null.
     */
    operator fun invoke(): Unit {
        callback(result.element, error.element)
        return Unit
    }

}
