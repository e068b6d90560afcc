/*
 * Drives the crash-shield and error-report uploaders end to end against a local backend, using
 * report files written into the SDK's report directory. Each test writes files and triggers an
 * uploader's onCompleted. It then polls the server's received reports and the directory, because
 * sending and deleting finish on another thread. The global state the uploaders read or change is
 * reset after every test: the default exception handler, the feature gate, the restriction and
 * auto-log flags, and the shield guard.
 */
package app.measurement

import backend.BackendServer
import crash.UncaughtErrorHandler
import errorreport.ErrorReportFilter
import features.FeatureGate
import features.Restrictions
import guard.ShieldGuard
import instrument.ReportFiles
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.SdkCore
import sdk.SdkSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    private val server = BackendServer(0).start()
    private val appId = "4711"
    /**
     * Captured before any test installs a handler, so tearDown can put the runner's own handler
     * back.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    private lateinit var dir: File

    @Before
    fun setUp() {
        SdkCore.context = RuntimeEnvironment.getApplication()
        SdkCore.applicationId = appId
        SdkCore.graphUrl = "http://127.0.0.1:${server.port()}/graph/"
        dir = ReportFiles.getReportDir()!!
        // Emptied first so files left by an earlier test are not picked up and sent.
        dir.listFiles()!!.forEach { it.delete() }
    }

    @After
    fun tearDown() {
        server.stop()
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        UncaughtErrorHandler.instance = null
        FeatureGate.enabled.clear()
        Restrictions.restricted = false
        SdkSettings.autoLogEnabled = true
        ShieldGuard.active = false
    }

    private fun write(name: String, text: String) = File(dir, name).writeText(text)

    private fun reports(field: String) = server.instrumentReports(appId, field)

    /**
     * Polls every 20 ms and fails the test once 10 s pass without the condition holding.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Each element of the sent array is itself a JSON string, so it is parsed a second time before
     * its error_message is read.
     */
    private fun messages(sent: String) = JSONArray(sent).let { a -> (0 until a.length()).map { JSONObject(a.getString(it)).getString("error_message") } }

    @Test
    fun crashShieldInstallsTheHandlerOnceChainedAndSendsTheValidShieldReports() {
        val caught = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught += e }
        // Only the first file has a timestamp; the second lacks one and the third is not JSON, so
        // only timestamp 100 reaches the server.
        write("analysis_log_1.json", """{"timestamp":100,"feature_names":["menu"]}""")
        write("analysis_log_2.json", """{"feature_names":["cart"]}""")
        write("analysis_log_3.json", "not json")
        FeatureGate.enabled.add(FeatureGate.Feature.CrashShield)

        CrashShieldInitializer.INSTANCE.onCompleted(true)
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is UncaughtErrorHandler)
        waitFor { !File(dir, "analysis_log_1.json").exists() }
        assertEquals(listOf(100), reports("crash_shield").map { JSONObject(it).getInt("timestamp") })
        // The file without a timestamp stays on disk rather than being deleted.
        assertTrue(File(dir, "analysis_log_2.json").exists() && ShieldGuard.active)

        val error = IllegalStateException("boom")
        // The installed handler passes the error on to the handler it replaced, captured in
        // caught, and also sends it as a crash report.
        handler.uncaughtException(Thread.currentThread(), error)
        assertEquals(listOf(error), caught)
        // A second initializer leaves the installed handler as the same object, and no second
        // crash-shield report goes out.
        CrashShieldInitializer.SECONDARY_INSTANCE.onCompleted(true)
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler())
        waitFor { reports("crash_reports").isNotEmpty() }
        assertTrue(reports("crash_reports")[0].contains("boom"))
        assertEquals(1, reports("crash_shield").size)
    }

    @Test
    fun errorReportsWithMessageAndTimeGoNewestFirstAndAreCleared() {
        // Only the first two files carry both timestamp and message; they are sent newest first
        // (30 before 10) and deleted, while the two incomplete files stay.
        write("error_log_1.json", """{"timestamp":10,"error_message":"old"}""")
        write("error_log_2.json", """{"timestamp":30,"error_message":"new"}""")
        write("error_log_3.json", """{"timestamp":20}""")
        write("error_log_4.json", """{"error_message":"no time"}""")
        ErrorReportUploader.INSTANCE.onCompleted(true)
        waitFor { reports("error_reports").isNotEmpty() }
        assertEquals(listOf("new", "old"), messages(reports("error_reports")[0]))
        waitFor { dir.list(ErrorReportFilter.INSTANCE)!!.size == 2 }
        assertEquals(setOf("error_log_3.json", "error_log_4.json"), dir.list(ErrorReportFilter.INSTANCE)!!.toSet())
    }

    @Test
    fun anEmptyDirSendsAnEmptyListAndAtMostAThousandGoOutButAllAreCleared() {
        ErrorReportUploader.INSTANCE.onCompleted(true)
        waitFor { reports("error_reports").size == 1 }
        assertEquals("[]", reports("error_reports")[0])

        // With 1001 entries, timestamps 1 to 1001, the newest 1000 are sent, so e1001 comes first
        // and e2 last, e1 is left out, and still every file is deleted.
        for (i in 1..1001) write("error_log_$i.json", """{"timestamp":$i,"error_message":"e$i"}""")
        ErrorReportUploader.SECONDARY_INSTANCE.onCompleted(true)
        waitFor { reports("error_reports").size == 2 }
        val sent = messages(reports("error_reports")[1])
        assertEquals(listOf(1000, "e1001", "e2"), listOf(sent.size, sent.first(), sent.last()))
        waitFor { dir.list(ErrorReportFilter.INSTANCE)!!.isEmpty() }
    }

    @Test
    fun nothingIsSentWhenTheFeatureIsOffOrTheSdkDisabledOrRestricted() {
        write("analysis_log_1.json", """{"timestamp":100}""")
        write("error_log_1.json", """{"timestamp":10,"error_message":"old"}""")
        FeatureGate.enabled.add(FeatureGate.Feature.CrashShield)
        // With false, no handler is installed and no upload happens.
        CrashShieldInitializer.INSTANCE.onCompleted(false)
        ErrorReportUploader.INSTANCE.onCompleted(false)
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() is UncaughtErrorHandler)

        Restrictions.restricted = true
        // Under restriction the handler and shield guard are still set up, but nothing reaches the
        // server, as the final counts show.
        CrashShieldInitializer.INSTANCE.onCompleted(true)
        ErrorReportUploader.INSTANCE.onCompleted(true)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is UncaughtErrorHandler && ShieldGuard.active)
        Restrictions.restricted = false
        SdkSettings.autoLogEnabled = false
        ErrorReportUploader.INSTANCE.onCompleted(true)

        // Sends go out in order on one thread: once this one has arrived, none came before it.
        SdkSettings.autoLogEnabled = true
        ErrorReportUploader.INSTANCE.onCompleted(true)
        waitFor { reports("error_reports").isNotEmpty() }
        // Exactly one report means the restricted and auto-log-off calls sent none, and no
        // crash-shield report went out at all.
        assertEquals(1, reports("error_reports").size)
        assertEquals(listOf<String>(), reports("crash_shield"))
    }
}
