package app.network

import android.content.Context
import kg.z_2

open class ApiClient(var context: Context, val baseUrl: String) {
    companion object {
        val client: z_2 = z_2()
        val defaultHeaders: Map<String, String> by LateInitDelegates.LateInitProperty<Map<String, String>>(mapOf("Content-Type" to "application/json", "Accept" to "application/json"))
        private val fileHeaders: Map<String, String> = mapOf("Content-Type" to "application/json", "Accept" to "*/*")
    }

    /**
     * For example, 'attachment; filename="a b.txt"' yields "ab.txt" because quotes and all spaces
     * are removed. Returns null if the header is null or has no filename= part.
     */
    fun parseFilename(contentDisposition: String?): String? {
        contentDisposition ?: return null
        contentDisposition.split(Regex("\\s*;\\s*")).forEach {
            if (it.startsWith("filename=")) {
                return it.replace("filename=", "").replace("\"", "").replace(" ", "").trim()
            }
        }

        return null
    }
}
