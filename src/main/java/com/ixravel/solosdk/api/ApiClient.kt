package com.ixravel.solosdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.krispykreme.android.R
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's client of its backend: plain HTTP and Gson. Calls run off the main thread and their
 * results come back on it; an HTTP error or an unreachable server reaches the caller as an error.
 * The base URL is one setting: the string resource `api_base_url`, or the system property
 * `api.base.url` where one is set.
 */
object ApiClient {
    private val gson = Gson()
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private val mainThread = Handler(Looper.getMainLooper())

    @JvmStatic var baseUrl: String = ""
    /** Bearer token of the signed-in customer, or null for a guest. */
    @JvmStatic var token: String? = null
    @JvmStatic var language: String = "en"

    @JvmStatic fun init(context: Context) {
        baseUrl = System.getProperty("api.base.url") ?: context.getString(R.string.api_base_url)
    }

    /** Runs a call and hands its `data` to [onSuccess] as [type], or its error message to [onError]. */
    fun <T> call(method: String, path: String, body: Any?, type: Type, onSuccess: (T) -> Unit, onError: (String) -> Unit) {
        executor.execute {
            val result: Result<T> = try {
                Result.success(gson.fromJson<T>(send(method, path, body), type))
            } catch (e: Exception) {
                Result.failure(e)
            }
            mainThread.post {
                result.fold(onSuccess) { onError(it.message ?: it.toString()) }
            }
        }
    }

    inline fun <reified T> get(path: String, noinline onSuccess: (T) -> Unit, noinline onError: (String) -> Unit) =
        call("GET", path, null, object : TypeToken<T>() {}.type, onSuccess, onError)

    inline fun <reified T> post(path: String, body: Any?, noinline onSuccess: (T) -> Unit, noinline onError: (String) -> Unit) =
        call("POST", path, body, object : TypeToken<T>() {}.type, onSuccess, onError)

    inline fun <reified T> delete(path: String, noinline onSuccess: (T) -> Unit, noinline onError: (String) -> Unit) =
        call("DELETE", path, null, object : TypeToken<T>() {}.type, onSuccess, onError)

    /** Sends one request and returns the `data` of its answer; throws with the server's message on an error status. */
    private fun send(method: String, path: String, body: Any?): JsonElement? {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Accept-Language", language)
            token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
            }
            val status = connection.responseCode
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader()?.use { it.readText() } ?: ""
            val json = if (text.isBlank()) null else gson.fromJson(text, JsonObject::class.java)
            if (status >= 400) {
                throw IOException(json?.get("error")?.asString ?: "HTTP $status")
            }
            return json?.get("data")
        } finally {
            connection.disconnect()
        }
    }
}
