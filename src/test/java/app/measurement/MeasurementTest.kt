/*
 * Checks pieces of the measurement runtime in isolation. These cover AppMetadata's numbered
 * safe-parcel fields, event conversion and listener delivery, the scheduler's worker thread and
 * permits, flag providers and per-app values, and the user-property query. Everything runs against
 * one MeasurementService and a runtime built on the test application. The application's package
 * name serves as the app id in the per-app and query tests.
 */
package app.measurement

import android.os.Bundle
import android.os.Parcel
import android.os.Process
import android.os.RemoteException
import android.util.Log
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.MeasurementService
import internal.CollectionFlags
import internal.ConfigFlags
import internal.LimitFlags
import internal.ReportFlags
import internal.ServiceFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    private val service = MeasurementService()
    private val runtime = MeasurementRuntime(RuntimeEnvironment.getApplication(), service)
    private val appId = RuntimeEnvironment.getApplication().packageName

    /** Second constructor: its arguments are fields 2..27 in order. */
    private fun metadata(consent: Boolean?) = AppMetadata("app.id", "gmp", "raw", "1.0", 6L, 7L, "1.0.1", true, false,
        11L, "fid", 13L, 14L, 3, true, true, "cfg", consent, 22L, listOf("a", "b"), "x", "inst", "data", "state")

    /**
     * Rewinds, reads the object header to learn where the object ends, then reads each field
     * header, records its id and skips its payload, so the ids come back in written order.
     */
    private fun fieldIds(parcel: Parcel): List<Int> {
        parcel.setDataPosition(0)
        val end = SafeParcelReader.validateObjectHeader(parcel)
        val ids = mutableListOf<Int>()
        while (parcel.dataPosition() < end) {
            val header = SafeParcelReader.readHeader(parcel)
            ids += SafeParcelReader.getFieldId(header)
            SafeParcelReader.skipUnknownField(parcel, header)
        }
        return ids
    }

    private fun roundTrip(metadata: AppMetadata): Pair<List<Int>, AppMetadata> {
        val parcel = Parcel.obtain()
        metadata.writeToParcel(parcel, 0)
        val ids = fieldIds(parcel)
        // Rewound again because fieldIds left the position at the object's end, and CREATOR must
        // read from its start.
        parcel.setDataPosition(0)
        return ids to AppMetadata.CREATOR.createFromParcel(parcel)
    }

    /**
     * Compares every public field by reflection, skipping the static CREATOR, and names the field
     * in any failure.
     */
    private fun assertSameFields(expected: AppMetadata, actual: AppMetadata) =
        AppMetadata::class.java.fields.filter { it.name != "CREATOR" }.forEach { assertEquals(it.name, it.get(expected), it.get(actual)) }

    @Test
    fun appMetadataWritesItsNumberedFieldsAndReadsBackEqual() {
        val original = metadata(true)
        val (ids, back) = roundTrip(original)
        // Ids 17 and 20 are never written, so 24 ids are expected for the 24 arguments, in
        // ascending order.
        assertEquals((2..16) + listOf(18, 19, 21) + (22..27), ids)
        assertSameFields(original, back)
    }

    @Test
    fun appMetadataWithoutConsentWritesNoField21() {
        val original = metadata(null)
        val (ids, back) = roundTrip(original)
        // A null consent state omits field 21 altogether, and reading it back leaves the property
        // null.
        assertFalse(21 in ids)
        assertNull(back.consentState)
        assertSameFields(original, back)
    }

    @Test
    fun eventsConvertWithACopiedBundleAndReachTheRemoteListener() {
        val bundle = Bundle().apply { putString("item", "donut") }
        val data = EventData.create(EventParcel("purchase", EventParams(bundle), "app", 42L))
        // Changing the source bundle after create, and data.params after fromEvent, leaves the
        // parcel's "donut", so both steps copy the values.
        bundle.putString("item", "changed")
        val parcel = data.fromEvent()
        data.params.putString("item", "changed")
        assertEquals("donut", parcel.params.toBundle().getString("item"))

        val dynamite = AppMeasurementDynamiteService().also { it.runtime = runtime }
        val received = mutableListOf<String>()
        // The first listener throws; delivery still reaches the second, and the failure is only
        // logged as a warning.
        dynamite.registerOnMeasurementEventListener { _, _, _, _ -> throw RemoteException("listener gone") }
        dynamite.registerOnMeasurementEventListener { origin, name, params, time -> received += "$origin/$name/${params.getString("item")}/$time" }
        runtime.logEvent(parcel)
        assertEquals(listOf("app/purchase/donut/42"), received)
        assertTrue(ShadowLog.getLogsForTag(MeasurementRuntime.TAG).any { it.type == Log.WARN && it.msg.startsWith("Event listener threw exception") })
    }

    @Test
    fun workerRunsTasksAtTheirPriorityWaitsLeavesAndReturnsItsPermitOnce() {
        val scheduler = runtime.scheduler
        val priorities = LinkedBlockingQueue<Int>()
        val record = Runnable { priorities.put(Process.getThreadPriority(Process.myTid())) }
        // The task flagged false runs at background priority; this first enqueue also starts the
        // worker, which holds one of two permits.
        scheduler.enqueue(QueuedTask(record, false, "background"))
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priorities.poll(5, SECONDS))
        val worker = scheduler.workerThread
        assertEquals(1, scheduler.threadPermits.availablePermits())
        scheduler.enqueue(QueuedTask(record, true, "kept"))
        // The task flagged true runs at priority 0 on the same worker, not a new thread.
        assertEquals(0, priorities.poll(5, SECONDS))
        assertSame(worker, scheduler.workerThread)

        worker.interrupt() // ends the idle wait early; the queue is still empty, so the worker leaves
        worker.join(5000)
        assertFalse(worker.isAlive)
        assertNull(scheduler.workerThread)
        // Leaving hands the worker's permit back, and a second release adds none, so the count
        // stays 2.
        assertEquals(2, scheduler.threadPermits.availablePermits())
        worker.release()
        assertEquals(2, scheduler.threadPermits.availablePermits())
    }

    @Test
    fun flagSourcesAndPerAppValuesReadTheCurrentValues() {
        // Only the low 32 bits survive: 4294967297 is 2^32 + 1, read as 1, and 2147483648 is 2^31,
        // read as Int.MIN_VALUE.
        LimitFlags.INSTANCE.limitValue = 4294967297L
        assertEquals(1, IntConfigProvider.INSTANCE.get())
        LimitFlags.INSTANCE.limitValue = 2147483648L
        assertEquals(Int.MIN_VALUE, IntConfigProvider.INSTANCE.get())
        ServiceFlags.INSTANCE.serviceValue = true
        ConfigFlags.INSTANCE.configValue = "c"
        ReportFlags.INSTANCE.reportValue = "r"
        CollectionFlags.INSTANCE.collectionValue = "s"
        // Each provider reads its flag at get time, so the values just set come back.
        assertEquals(listOf(true, "c", "r", "s"), listOf(ServiceFlagProvider.INSTANCE, ConfigValueProvider.INSTANCE,
            ErrorReportUploader.INSTANCE, CrashShieldInitializer.INSTANCE).map { it.get() })

        val facade = MeasurementFacade(runtime)
        // An entry under another package is ignored: the results match the global values set
        // above, true and Int.MIN_VALUE.
        runtime.config.perApp["other.app"] = mutableMapOf("perAppSwitch" to false, "perAppValue" to 7L)
        assertEquals(listOf(true, Int.MIN_VALUE), listOf(facade.perAppValue(0), facade.perAppValue(1)))
        // An entry under this app's id overrides them, giving false and 42.
        runtime.config.perApp[appId] = mutableMapOf("perAppSwitch" to false, "perAppValue" to 42L)
        assertEquals(listOf(false, 42L), listOf(facade.perAppValue(0), facade.perAppValue(1)))
    }

    @Test
    fun sessionQueryChecksThreadAndStartThenItsAnswerReachesTheCaller() {
        service.setUserProperty(appId, "fav_flavour", "glazed")
        service.setUserProperty(appId, "_internal", 1)
        service.setUserProperty("other.app", "fav_flavour", "plain")
        val facade = MeasurementFacade(runtime)
        val ref = AtomicReference<Any>()
        // Before initialize, the scheduled query produces nothing within 300 ms, so runAndWait
        // returns null.
        assertNull(runtime.scheduler.runAndWait(ref, 300, "query", ServiceQueryRunnable(facade, ref, null, "fav", false)))

        runtime.initialize()
        // Only this app's properties are read, and "_internal" appears only when the last argument
        // is true.
        assertEquals(mapOf("fav_flavour" to "glazed"), facade.query(null, "fav", false))
        assertEquals(mapOf("_internal" to 1, "fav_flavour" to "glazed"), facade.query(appId, null, true))
        // Run directly on the test thread with neither app id nor name, the runnable throws.
        assertThrows(IllegalStateException::class.java) { ServiceQueryRunnable(facade, AtomicReference<Any>(), null, null, false).run() }
    }
}
