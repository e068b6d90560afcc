/*
 * Runs the SDK's public calls against a PaymentServer that each test starts before it and stops
 * after it, with the server's base URL put in a system property. Calls that answer through success
 * and failure callbacks are turned into plain values by await, which runs the main looper until
 * one callback has fired and then returns its value or rethrows its error. Form flows go through
 * Caller: it registers a result launcher on a host activity, takes the intent the SDK launches,
 * builds the SDK screen from that intent, and later hands the finished screen's result back to the
 * launcher callback. submit posts form fields the way the web view would and gives the redirect to
 * the web view client. A flow's calls must run in order: started, then formOf and submit, then
 * result once the screen is finishing.
 */
package com.peldalio.sdk.android

import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.constraintlayout.widget.ConstraintLayout
import com.peldalio.sdk.android.card.CardActivity
import com.peldalio.sdk.android.card.CardContract
import com.peldalio.sdk.android.card.CardResult
import com.peldalio.sdk.android.common.DefaultPeldaLioSDK
import com.peldalio.sdk.android.common.FormActivity
import com.peldalio.sdk.android.common.FormFragment
import com.peldalio.sdk.android.common.IntentType
import com.peldalio.sdk.android.core.IntentContract
import com.peldalio.sdk.android.core.PeldaLioUtils
import com.peldalio.sdk.android.extensions.CommonExtensionsKt
import com.peldalio.sdk.android.extensions.ConstraintLayoutExtensionsKt
import com.peldalio.sdk.android.model.IntentDetails
import com.peldalio.sdk.android.payment.IntentResultFragment
import com.peldalio.sdk.android.payment.PaymentActivity
import com.peldalio.sdk.android.payout.PayoutActivity
import com.peldalio.sdk.android.result.IntentResult
import com.peldalio.sdk.android.result.ResultType
import com.peldalio.shared.datasource.network.model.common.MethodMetaData
import com.peldalio.shared.datasource.network.model.payment.methods.IntentMethods
import com.peldalio.shared.datasource.network.model.payment.methods.MethodType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.PaymentServer
import testing.AppRun
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException

/** The payment SDK's public calls, run by a caller against the payment stand-in. */
@RunWith(RobolectricTestRunner::class)
class PeldaLioSdkTest {
    private lateinit var server: PaymentServer
    /**
     * Created lazily, on first use inside a test, so it is built only after setUp has set the base
     * URL property.
     */
    private val sdk by lazy { DefaultPeldaLioSDK() }

    @Before
    fun setUp() {
        // A new server for each test: more than one test deletes card tok_1, so each test depends
        // on starting from the server's initial state.
        server = PaymentServer(0).start()
        System.setProperty("peldalio.base.url", server.baseUrl())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun intentCallsReachTheServiceAndAnswerWithItsData() {
        val details = await<IntentDetails> { ok, fail -> sdk.getIntentDetails("pi_1001", IntentType.Payment, ok, fail) }
        assertEquals(12.5, details.amount, 0.0)
        assertEquals("requires_payment", details.status)
        val offered = await<IntentMethods> { ok, fail -> sdk.getIntentMethods("pi_1001", IntentType.Payment, ok, fail) }
        assertEquals(listOf("card", "wallet", "tok_1"), offered.methods.map { it.id })

        // proceedWithMethod's success callback gets two values. They are packed into a Pair so
        // that await can carry them as one.
        val (chosen, pending) = await<Pair<IntentMethods, IntentDetails>> { ok, fail ->
            sdk.proceedWithMethod("pi_1001", IntentType.Payment, "tok_1", MethodType.SavedCard, MethodMetaData("123"), { m, d -> ok(m to d) }, fail)
        }
        assertEquals("tok_1", chosen.selectedMethodId)
        assertEquals("requires_confirmation", pending.status)
        // Resetting undoes the choice made just above: the selected method goes back to null and
        // the status back to requires_payment.
        val (reset, open) = await<Pair<IntentMethods, IntentDetails>> { ok, fail ->
            sdk.resetSelectedMethod("pi_1001", IntentType.Payment, { m, d -> ok(m to d) }, fail)
        }
        assertNull(reset.selectedMethodId)
        assertEquals("requires_payment", open.status)

        // The card is deleted with the intent's secret, not with a customer login. The list read
        // next shows that tok_1 is no longer offered.
        await<Unit> { ok, fail -> sdk.deleteSavedCard("tok_1", "pi_1001_secret", { ok(Unit) }, fail) }
        val left = await<IntentMethods> { ok, fail -> sdk.getIntentMethods("pi_1001", IntentType.Payment, ok, fail) }
        assertEquals(listOf("card", "wallet"), left.methods.map { it.id })
    }

    @Test
    fun failuresReachOnFailWithTheServiceMessage() {
        // await rethrows the Throwable given to fail, so this returns the message the SDK passed
        // on. A timeout in await surfaces as an AssertionError with "timed out", so it fails the
        // equality check instead of passing silently.
        fun fails(call: ((Any) -> Unit, (Throwable) -> Unit) -> Unit) = assertThrows(Throwable::class.java) { await(call) }.message

        assertEquals("unknown intent pi_9", fails { ok, fail -> sdk.getIntentDetails("pi_9", IntentType.Payment, ok, fail) })
        // The type is part of the intent's address: a payment is not found as a payout.
        assertEquals("unknown intent pi_1001", fails { ok, fail -> sdk.getIntentMethods("pi_1001", IntentType.Payout, ok, fail) })
        // The same call as the successful one above, but with null metadata; a saved card without
        // a security code is refused.
        assertEquals("a saved card needs its security code", fails { ok, fail ->
            sdk.proceedWithMethod("pi_1001", IntentType.Payment, "tok_1", MethodType.SavedCard, null, { m, _ -> ok(m) }, fail)
        })
        assertEquals("unknown card tok_9", fails { ok, fail -> sdk.deleteSavedCard("tok_9", "pi_1001_secret", { ok(Unit) }, fail) })
        // Another customer's intent secret does not delete the card.
        assertEquals("the intent secret does not allow deleting card tok_1", fails { ok, fail ->
            sdk.deleteSavedCard("tok_1", "pi_1002_secret", { ok(Unit) }, fail)
        })
    }

    @Test
    fun renderFormShowsTheFormThenTheResultScreenAndReturnsTheDetails() {
        val caller = Caller(IntentContract())
        // ShowResult keeps the screen open after payment to show a result fragment; compare
        // ResultType.Direct in the payout test, which finishes at once.
        sdk.renderForm("pi_1001", IntentType.Payment, caller.launcher, ResultType.ShowResult)
        val screen = caller.started(PaymentActivity::class.java)
        val form = formOf(screen)
        assertTrue(form.binding.progressBar.isShown)
        // methodId=tok_1 pays with the saved card, which is why the result screen below shows
        // "visa 4242".
        submit(form, "methodId=tok_1")

        AppRun.idleUntil { screen.supportFragmentManager.findFragmentById(R.id.fragment_container) is IntentResultFragment }
        // Waiting for the fragment is not enough for its texts, so the looper runs a little longer
        // before the texts are read.
        AppRun.settle()
        val texts = AppRun.shownTexts(screen.window.decorView)
        // The collected texts are the failure message, so a missing label shows what was actually
        // on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Successful", "Reference pi_1001", "12.50 USD", "visa 4242", "Done")))
        assertTrue(screen.findViewById<View>(R.id.actions_widget).visibility == View.GONE)

        // The primary button ("Done") finishes the screen; result requires the screen to be
        // finishing.
        screen.findViewById<View>(R.id.primary_action_btn).performClick()
        val details = caller.result(screen) as IntentDetails
        assertEquals("succeeded", details.status)
        assertTrue(details.transactionId!!.startsWith("txn_"))
        // The card that paid the finished intent can still be deleted.
        await<Unit> { ok, fail -> sdk.deleteSavedCard("tok_1", "pi_1001_secret", { ok(Unit) }, fail) }
    }

    @Test
    fun payoutFormReturnsDirectlyAndACancelledFormGivesNull() {
        val caller = Caller(IntentContract())
        // With ResultType.Direct the payout screen finishes right after submission, without a
        // result fragment.
        sdk.renderForm("po_2001", IntentType.Payout, caller.launcher, ResultType.Direct)
        val payout = caller.started(PayoutActivity::class.java)
        submit(formOf(payout), "methodId=wallet")
        AppRun.idleUntil { payout.isFinishing }
        val details = caller.result(payout) as IntentDetails
        assertEquals("pending", details.status)
        assertEquals(listOf("Confirm the payout in your bank app"), details.actions)

        // The same caller is used again. nextStartedActivityForResult takes the next pending
        // launch, so started picks up this new payment screen.
        sdk.renderForm("pi_1001", IntentType.Payment, caller.launcher, ResultType.ShowResult)
        val payment = caller.started(PaymentActivity::class.java)
        // Going back without submitting finishes the screen; the contract turns that cancelled
        // result into null.
        payment.onBackPressedDispatcher.onBackPressed()
        assertNull(caller.result(payment))
    }

    @Test
    fun startCardFlowSavesTheEnteredCardAndReturnsIt() {
        val caller = Caller(CardContract())
        sdk.startCardFlow("ci_3001", caller.launcher, ResultType.Direct)
        val screen = caller.started(CardActivity::class.java)
        // The fields are form-encoded: "+" decodes to a space and "%2F" to "/", giving the number
        // "5555 5555 5555 4444" and the expiry "12/30".
        submit(formOf(screen), "number=5555+5555+5555+4444&expiry=12%2F30&cvv=123")
        AppRun.idleUntil { screen.isFinishing }
        val card = caller.result(screen) as CardResult
        // last4 "4444" is the number's last four digits, and the brand is "mastercard".
        assertEquals(listOf("ci_3001", "4444", "mastercard"), listOf(card.cardIntentId, card.last4, card.brand))
        val offered = await<IntentMethods> { ok, fail -> sdk.getIntentMethods("pi_1001", IntentType.Payment, ok, fail) }
        // The saved card's token then appears as a SavedCard method on payment intent pi_1001,
        // which is a different intent from card intent ci_3001.
        assertTrue(offered.methods.any { it.id == card.cardTokenId && it.type == MethodType.SavedCard })
    }

    @Test
    fun utilsWriteJsonFormatDatesAndWrapViews() {
        // The JSON keys come out in the order of the constructor arguments.
        assertEquals("""{"cardIntentId":"ci_1","cardTokenId":"tok_2","last4":"4242","brand":"visa"}""",
            PeldaLioUtils.INSTANCE.convertCardResultToJson(CardResult("ci_1", "tok_2", "4242", "visa")))
        assertEquals("""{"intentId":"pi_1","status":"succeeded"}""", PeldaLioUtils.INSTANCE.convertIntentResultToJson(IntentResult("pi_1", "succeeded")))

        // A "yyyy-MM-ddTHH:mm:ss" timestamp becomes "17 Dec 2026"; a day-first date with slashes
        // fails with ParseException.
        assertEquals("17 Dec 2026", CommonExtensionsKt.toDateFormat("2026-12-17T09:30:00"))
        assertThrows(ParseException::class.java) { CommonExtensionsKt.toDateFormat("17/12/2026") }

        val context = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val text = TextView(context)
        val wrapper = ConstraintLayoutExtensionsKt.getOrWrapConstraintLayout(text)
        val params = text.layoutParams as ConstraintLayout.LayoutParams
        assertSame(wrapper, text.parent)
        // -1 is MATCH_PARENT for the width and height. 0 is ConstraintLayout's PARENT_ID, so all
        // four sides are pinned to the wrapper.
        assertEquals(listOf(-1, -1, 0, 0, 0, 0), listOf(params.width, params.height, params.topToTop, params.bottomToBottom, params.startToStart, params.endToEnd))
        // Passing a ConstraintLayout returns the same layout, without wrapping it a second time.
        assertSame(wrapper, ConstraintLayoutExtensionsKt.getOrWrapConstraintLayout(wrapper))
    }

    /** A caller's screen with a launcher registered for [contract], as an app would register it. */
    private class Caller<I>(contract: ActivityResultContract<I, *>) {
        /**
         * Only created here; start and resume come in init, after the launcher is registered.
         * registerForActivityResult must run before the activity reaches STARTED.
         */
        private val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        /**
         * "none" marks that the callback has not run yet, which is different from a callback that
         * received null for a cancelled form.
         */
        private var answer: Any? = "none"
        val launcher: ActivityResultLauncher<I> = controller.get().registerForActivityResult(contract) { answer = it }
        private var request: android.content.Intent? = null

        init {
            controller.start().resume()
        }

        /** The SDK screen that the launch started. */
        fun <A : FormActivity> started(type: Class<A>): A {
            // The intent the SDK launched is kept so that result can answer this request.
            request = shadowOf(controller.get()).nextStartedActivityForResult.intent
            assertEquals(type.name, request!!.component!!.className)
            // The screen is built from the launched intent, so it gets the extras the SDK put
            // there.
            return Robolectric.buildActivity(type, request).setup().get()
        }

        /** Hands the finished SDK screen's result back to the caller, and returns what its callback got. */
        fun result(screen: FormActivity): Any? {
            assertTrue(screen.isFinishing)
            // Delivers the screen's result code and data as the answer to the kept request, which
            // runs the launcher callback and sets answer.
            shadowOf(controller.get()).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            return answer.also { assertTrue(it != "none") }
        }
    }

    private fun formOf(screen: FormActivity): FormFragment = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as FormFragment

    /** The customer sends the form in the web view: it is posted to the service, whose redirect the web view follows. */
    private fun submit(form: FormFragment, fields: String) {
        val view = form.binding.paymentView
        // The web view's last loaded URL is the form page. Posting the fields to it does what the
        // customer's submit would do.
        val connection = URL(shadowOf(view).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read and passed to
        // the web view client.
        connection.instanceFollowRedirects = false
        connection.doOutput = true
        connection.outputStream.use { it.write(fields.toByteArray()) }
        assertEquals(302, connection.responseCode)
        @Suppress("DEPRECATION")
        assertTrue(view.webViewClient.shouldOverrideUrlLoading(view, connection.getHeaderField("Location")))
    }

    private fun <T> await(call: ((T) -> Unit, (Throwable) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        // Either callback may fire later, from work the main looper runs. result stays null until
        // one of them fires.
        call({ result = Result.success(it) }, { result = Result.failure(it) })
        // Runs the main looper every 20 ms until a callback fires; after 10 s it throws
        // AssertionError("timed out").
        AppRun.idleUntil { result != null }
        return result!!.getOrThrow()
    }
}
