// Stand-in for the firmware-release and feedback server that oblalin.api.OblalinClientApi calls
// (no such server can be had here). A plain JDK HTTP server under {base} = http://localhost:{port}/api:
// - GET {base}/products/{modelCode}/firmware-releases/latest: the newest release of the model among
//   the firmware files it is given, as a FirmwareRelease (404 when the model has none);
// - GET {base}/firmwares/{file}: that file (the release's firmwarePath);
// - POST {base}/feedbacks: keeps the Feedback it received and answers it back.
// A firmware file is named {modelCode}-{version}.bin; its checksum (SHA-256) and release date (the
// file's date) are computed here; optional notes sit beside it as {modelCode}-{version}.{language}.txt,
// one note a line. Started from tests (ApiServer(files).start(), on a free port) or as a command (main).
package apiserver

import app.network.JsonSerializer
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.swagger.client.models.ErrorResponse
import io.swagger.client.models.Feedback
import io.swagger.client.models.FirmwareRelease
import io.swagger.client.models.ReleaseNotesInner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

class ApiServer(private val sources: List<File>, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The feedbacks received, oldest first. */
    val feedbacks: MutableList<Feedback> = CopyOnWriteArrayList()

    /** Called with the JSON of each feedback received. */
    var onFeedback: (String) -> Unit = {}

    /** The API base URL to give to device.info.AppConfig (system property "api.baseUrl"). */
    val baseUrl: String get() = "http://localhost:${server.address.port}/api"

    init {
        server.createContext("/api/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): ApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api")
        val latest = Regex("/products/([^/]+)/firmware-releases/latest").matchEntire(path)
        when {
            exchange.requestMethod == "GET" && latest != null -> {
                val modelCode = latest.groupValues[1]
                val release = firmwareFiles().filter { modelOf(it) == modelCode }
                    .maxWithOrNull(compareBy<File, List<Int>>(VERSION_ORDER) { versionParts(versionOf(it)) })
                    ?.let { release(it) }
                if (release == null) notFound(exchange, "No firmware release for $modelCode")
                else reply(exchange, 200, JSON, JsonSerializer.moshi.adapter(FirmwareRelease::class.java).toJson(release).toByteArray())
            }
            exchange.requestMethod == "GET" && path.startsWith(FIRMWARES) -> {
                val file = firmwareFiles().firstOrNull { FIRMWARES + it.name == path }
                if (file == null) notFound(exchange, "No firmware file $path")
                else reply(exchange, 200, "application/octet-stream", file.readBytes())
            }
            exchange.requestMethod == "POST" && path == "/feedbacks" -> {
                val adapter = JsonSerializer.moshi.adapter(Feedback::class.java)
                val feedback = try {
                    adapter.fromJson(exchange.requestBody.readBytes().decodeToString())
                } catch (e: Exception) {
                    null
                }
                if (feedback == null) {
                    error(exchange, 400, "Bad Request", "The body is no feedback")
                } else {
                    feedbacks.add(feedback)
                    val json = adapter.toJson(feedback)
                    onFeedback(json)
                    reply(exchange, 201, JSON, json.toByteArray())
                }
            }
            else -> notFound(exchange, "No resource ${exchange.requestMethod} $path")
        }
    }

    private fun firmwareFiles(): List<File> =
        sources.flatMap { if (it.isDirectory) it.listFiles()?.toList().orEmpty() else listOf(it) }
            .filter { it.isFile && it.name.endsWith(".bin") && it.name.contains('-') }

    private fun release(file: File): FirmwareRelease {
        val stem = file.name.removeSuffix(".bin")
        val notes = file.parentFile?.listFiles().orEmpty()
            .filter { it.name.startsWith("$stem.") && it.name.endsWith(".txt") }
            .map { note ->
                ReleaseNotesInner(note.name.removePrefix("$stem.").removeSuffix(".txt"),
                    note.readLines().filter { it.isNotBlank() }.toTypedArray())
            }
        return FirmwareRelease(
            modelOf(file),
            versionOf(file),
            FIRMWARES + file.name,
            MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) },
            FirmwareRelease.ChecksumAlg.sha256,
            SimpleDateFormat("yyyy-MM-dd").format(Date(file.lastModified())),
            notes.toTypedArray()
        )
    }

    private fun notFound(exchange: HttpExchange, detail: String) = error(exchange, 404, "Not Found", detail)

    private fun error(exchange: HttpExchange, status: Int, title: String, detail: String) {
        val body = ErrorResponse(title, status.toString(), detail)
        reply(exchange, status, JSON, JsonSerializer.moshi.adapter(ErrorResponse::class.java).toJson(body).toByteArray())
    }

    private fun reply(exchange: HttpExchange, status: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        private const val JSON = "application/json"
        private const val FIRMWARES = "/firmwares/"

        private fun modelOf(file: File) = file.name.removeSuffix(".bin").substringBeforeLast('-')

        private fun versionOf(file: File) = file.name.removeSuffix(".bin").substringAfterLast('-')

        private fun versionParts(version: String) = version.split('.').map { it.toIntOrNull() ?: 0 }

        private val VERSION_ORDER = Comparator<List<Int>> { a, b ->
            (0 until maxOf(a.size, b.size)).map { (a.getOrNull(it) ?: 0).compareTo(b.getOrNull(it) ?: 0) }
                .firstOrNull { it != 0 } ?: 0
        }

        /**
         * The command: [--port N] FOLDER_OR_FILE... (port 8080 by default, the app's default base URL).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.indexOf("--port").takeIf { it >= 0 }?.let { args[it + 1].toInt() } ?: 8080
            val files = args.filterIndexed { i, a -> a != "--port" && (i == 0 || args[i - 1] != "--port") }.map { File(it) }
            val server = ApiServer(files, port)
            server.onFeedback = { println("feedback received: $it") }
            server.start()
            println("API server stand-in at ${server.baseUrl} serving ${files.joinToString()}; start the app with -Dapi.baseUrl=${server.baseUrl}")
        }
    }
}
