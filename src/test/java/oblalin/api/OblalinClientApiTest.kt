/*
 * Exercises OblalinClientApi over real HTTP against an ApiServer that serves a temporary folder
 * holding two X1 firmware files. await() turns each callback-style call into a (result, error)
 * pair by idling the main looper until the callback fires. The tests cover picking the newest
 * release, downloading it and matching its checksum, an unknown model, a feedback round trip, a
 * stopped server and a JSON reply whose Content-Type names a charset.
 */
package oblalin.api

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import com.sun.net.httpserver.HttpServer
import device.info.AppConfig
import io.swagger.client.infrastructure.ClientException
import io.swagger.client.models.Feedback
import io.swagger.client.models.Product
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class OblalinClientApiTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ApiServer
    private lateinit var api: OblalinClientApi

    @Before
    fun startServer() {
        // The two versions compare part by part as numbers: [1,0,10,0] beats [1,0,0,9] at the
        // third part, since 10 > 0. The files also differ in size and content, so the download
        // check can tell them apart.
        folder.newFile("X1-1.0.0.9.bin").writeBytes(ByteArray(300) { it.toByte() })
        folder.newFile("X1-1.0.10.0.bin").writeBytes(ByteArray(500) { (it * 7).toByte() })
        server = ApiServer(listOf(folder.root)).start()
        // The property is set before the client is created, so the client talks to this server's
        // port.
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        api = OblalinClientApi.create(ApplicationProvider.getApplicationContext(), AppConfig.getClientKey())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    /** Calls the API and runs the main looper until its callback has the outcome. */
    private fun <T> await(call: ((T?, Exception?) -> Unit) -> Unit): Pair<T?, Exception?> {
        // Stays null until the callback runs. Once it holds the pair, the loop below returns it.
        var outcome: Pair<T?, Exception?>? = null
        call { result, error -> outcome = result to error }
        repeat(2000) {
            // The check comes before the first sleep, so a callback that ran synchronously returns
            // at once.
            outcome?.let { return it }
            Thread.sleep(5)
            // Callbacks posted to the main looper only run when it is idled. The loop allows up to
            // 2000 rounds of 5 ms before it gives up.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Reached only if no callback came within the polling rounds.
        throw AssertionError("the callback was not called")
    }

    @Test
    fun latestReleaseIsFoundAndItsFileDownloadsWithTheGivenChecksum() {
        val (release, error) = await { api.getStatus("X1", it) }
        assertNull(error)
        assertEquals("1.0.10.0", release!!.version)

        // The explicit ByteArray type is needed because the lambda alone does not fix T. The path
        // comes from the release, as "/firmwares/X1-1.0.10.0.bin".
        val (file, downloadError) = await<ByteArray> { api.getFirmware(release.firmwarePath!!, it) }
        assertNull(downloadError)
        assertArrayEquals(ByteArray(500) { (it * 7).toByte() }, file)
        // Recomputes the digest with the algorithm the release names. It formats each byte as two
        // lowercase hex digits, the same way the server builds its checksum string.
        val digest = MessageDigest.getInstance(release.checksumAlg!!.value).digest(file)
        assertEquals(release.checksum, digest.joinToString("") { "%02x".format(it) })
    }

    @Test
    fun aModelWithNoReleaseGetsAClientError() {
        // The server answers 404 with an ErrorResponse body for a model with no files. The client
        // must report that as a ClientException with no result.
        val (release, error) = await { api.getStatus("Z9", it) }
        assertNull(release)
        assertTrue(error is ClientException)
    }

    @Test
    fun feedbackReachesTheServerWithItsTextAndProducts() {
        val feedback = Feedback(arrayOf(Product("X1", "1.0.0.9")), "1.0", "phone", "Android", "15", "Works well")
        val (stored, error) = await { api.sendFeedback(feedback, it) }
        assertNull(error)
        // single() also fails the test if the server stored no feedback or more than one.
        val received = server.feedbacks.single()
        assertEquals("Works well", received.feedback)
        // Converted to a list because arrays compare by identity, not content.
        assertEquals(listOf(Product("X1", "1.0.0.9")), received.products!!.toList())
        // The server answers 201 with the feedback it stored, and this is that echo.
        assertEquals("Works well", stored!!.feedback)
    }

    @Test
    fun serverDownReachesTheCallbacksAsErrors() {
        // Stopped before any call, so both requests fail to connect instead of getting an HTTP
        // status.
        server.stop()
        val (release, error) = await { api.getStatus("X1", it) }
        assertNull(release)
        assertTrue(error is IOException)
        val (stored, feedbackError) = await { api.sendFeedback(Feedback(feedback = "text"), it) }
        assertNull(stored)
        assertTrue(feedbackError is IOException)
    }

    @Test
    fun aJsonReplyThatNamesItsCharsetIsRead() {
        // Port 0 lets the system pick a free port.
        val charsetServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A single handler on "/" answers every path, so whatever URL getStatus builds gets this
        // body.
        charsetServer.createContext("/") { exchange ->
            val body = """{"version":"2.0.0"}""".toByteArray()
            // The charset parameter after the media type is the case under test.
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        charsetServer.start()
        try {
            val charsetApi = OblalinClientApi.create(ApplicationProvider.getApplicationContext(), "http://localhost:${charsetServer.address.port}/api")
            val (release, error) = await { charsetApi.getStatus("X1", it) }
            assertNull(error)
            assertEquals("2.0.0", release!!.version)
        } finally {
            // In finally, so the server is stopped even when an assertion fails.
            charsetServer.stop(0)
        }
    }
}
