package com.peldalio.shared.di

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK's link to the payment service: plain HTTP calls to its base URL, which the setting
 * `peldalio.base.url` (a system property) gives.
 */
class PaymentInformationModule {
    val baseUrl: String get() = System.getProperty("peldalio.base.url", "http://127.0.0.1:8090/")

    /** Sends one request and returns the answer's body; an error answer throws [PaymentServiceException] with the service's message. */
    fun request(method: String, path: String, body: String? = null, headers: Map<String, String> = emptyMap()): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        headers.forEach(connection::setRequestProperty)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        val text = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
        if (code >= 400) throw PaymentServiceException(code, text)
        return text
    }
}

/** An error answer of the payment service: its HTTP status and message. */
class PaymentServiceException(val code: Int, message: String) : IOException(message)
