/*
 * Robolectric tests that drive the feedback screen the way a user reaches it from the home screen,
 * against a local backend that is started before each test and stopped after it. `start` opens the
 * home, optionally signs in, follows the home's two buttons and builds `FeedbackActivity` from the
 * intent the second one starts. `pickPicture` replays the permission request, the content picker
 * and its result with a generated PNG. The remaining helpers read back the most recent alert
 * dialog. The tests then check the prefilled customer fields, the image preview and deletion,
 * validation errors, phone formatting, and what the backend receives or does when it can't be
 * reached.
 */
package com.ixravel.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import binding.CartToolbarBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import vm.AppConfig
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Cleared first so that a signed-in customer or chosen language left by an earlier test
        // doesn't leak into this one.
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    /** Starts the home, signs Ana in when [signedIn], and opens the feedback screen with the home's button. */
    private fun open(signedIn: Boolean = true): FeedbackActivity = start(signedIn).get()

    private fun start(signedIn: Boolean): ActivityController<FeedbackActivity> {
        val (main, home) = AppRun.startHome()
        if (signedIn) AppRun.signIn(server, "ana@example.com", "secret1")
        home.binding.homeOption4.leaveReview.performClick()
        // The review button must start `FeedbackActivity`. Only after this check is the feedback
        // button clicked, and the intent it starts is the one the screen under test is built from.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        home.binding.feedback.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // `setup()` takes the activity through create, start and resume, so its views and
        // prefilled fields exist when the controller is returned.
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup()
    }

    /** Checks that the screen's next started activity asks for [permission], and grants it. */
    private fun grant(activity: FeedbackActivity, permission: String) {
        // Reads the request the activity-result permission launcher sent. Its intent carries the
        // requested permission names in the extra checked below, and the screen must ask for
        // exactly [permission] alone.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(permission), request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
        // The grant is delivered through the request code the launcher registered, so the screen's
        // permission callback runs as if the user had allowed it.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
    }

    /** Uploads a picture as a user would (the camera was allowed before): the photo permission, then the picker, which is handed a PNG. */
    private fun pickPicture(activity: FeedbackActivity) {
        // Camera is granted in advance, so the only request the upload click should produce is the
        // one for reading images.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.binding.uploadImage.performClick()
        grant(activity, Manifest.permission.READ_MEDIA_IMAGES)
        AppRun.settle(50)
        // Other results may have been queued before the picker. The sequence keeps pulling
        // started-for-result intents until one is a get-content request, and it fails if none is.
        val picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        val png = File(activity.cacheDir, "given.png")
        val picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        val random = java.util.Random(7)
        // The fixed seed gives the same noise on every run. Or-ing in 0xFF000000 makes every pixel
        // opaque, and random pixels leave PNG little to compress, so a shrunk JPEG should come out
        // smaller than this file.
        picture.setPixels(IntArray(200 * 100) { random.nextInt() or 0xFF000000.toInt() }, 0, 200, 0, 0, 200, 100)
        png.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        AppRun.settle()
    }

    /**
     * Only the latest shown `AlertDialog` counts. It is null until the screen has shown one, which
     * is what the tests poll for.
     */
    private fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()
    private fun alertText() = alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun homeOpensTheScreenWithTheToolbarAndTheCustomerFilledIn() {
        val activity = open()
        assertEquals("Feedback", activity.findViewById<TextView>(com.krispykreme.android.R.id.title).text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(com.krispykreme.android.R.id.cart).visibility)
        assertEquals("Feedback", CartToolbarBinding.bind(activity.findViewById(com.krispykreme.android.R.id.toolbar)).title.text.toString())
        assertEquals("Ana Silva", activity.binding.fullName.text.toString())
        assertEquals("ana@example.com", activity.binding.username.text.toString())
        assertEquals("555 010 2030", activity.binding.phoneNumber.text.toString())
        activity.findViewById<View>(com.krispykreme.android.R.id.back).performClick()
        // The toolbar's back button should finish the screen rather than just hide it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theTitleReadsTheFrenchTranslation() {
        // Set before the screen opens, because the title is read when the activity is created.
        AppConfig.getInstance().setLanguage("fr")
        assertEquals("Avis", open().findViewById<TextView>(com.krispykreme.android.R.id.title).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun uploadAsksPermissionsThenPreviewsTheShrunkJpegAndDeleteRemovesIt() {
        val activity = open()
        pickPicture(activity)
        val jpeg = activity.tempImageFile!!.readBytes()
        // Every JPEG starts with the start-of-image marker 0xFF 0xD8, so this shows the picked PNG
        // was re-encoded rather than copied.
        assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
        assertTrue(jpeg.size < File(activity.cacheDir, "given.png").length())
        assertEquals(View.VISIBLE, activity.binding.imgContainer.visibility)
        assertEquals(View.GONE, activity.binding.imageEmptyContainer.visibility)

        val file = activity.tempImageFile!!
        activity.binding.delete.performClick()
        assertNull(activity.tempImageFile)
        assertFalse(file.exists())
        assertEquals(View.GONE, activity.binding.imgContainer.visibility)
        assertEquals(View.VISIBLE, activity.binding.imageEmptyContainer.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sentFeedbackWithItsImageReachesTheBackendAndOkClosesTheScreen() {
        val activity = open()
        pickPicture(activity)
        activity.binding.comment.setText("Great coffee")
        activity.binding.submit.performClick()
        // Waits for both the stored feedback and the thank-you alert, since the request and the
        // dialog finish asynchronously.
        AppRun.idleUntil { server.feedback().size() == 1 && alert() != null }
        val sent = server.feedback()[0].asJsonObject
        assertEquals("Ana Silva", sent["fullName"].asString)
        assertEquals("ana@example.com", sent["email"].asString)
        // The displayed phone "555 010 2030" reaches the backend with its spaces removed.
        assertEquals("5550102030", sent["phone"].asString)
        assertEquals("Great coffee", sent["comment"].asString)
        assertTrue(sent["image"].asString.isNotEmpty())
        assertEquals("Thank you for your feedback!", alertText())
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Gives the OK button's click time to finish the activity before the check.
        AppRun.settle(50)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBackendErrorShowsTheAlertAndKeepsTheScreen() {
        val activity = open()
        activity.binding.comment.setText("Great coffee")
        // Repointing alone isn't enough. `ApiClient` is re-initialised so that the next request
        // actually goes to the missing backend and fails.
        AppRun.pointAtNoBackend()
        com.ixravel.solosdk.api.ApiClient.init(activity)
        // Submits through the keyboard's send action rather than the button, so this path has to
        // trigger the same submit.
        activity.binding.comment.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        AppRun.idleUntil { alert() != null }
        assertTrue(alertText().isNotEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun eachEmptyOrMalformedFieldShowsItsOwnErrorAndNothingIsSent() {
        // Signed out, so all four fields start empty and each shows its own "enter" message.
        val activity = open(signedIn = false)
        val b = activity.binding
        b.submit.performClick()
        assertEquals("Please enter your full name", b.fullNameError.text.toString())
        assertEquals("Please enter your email address", b.usernameError.text.toString())
        assertEquals("Please enter your phone number", b.phoneNumberError.text.toString())
        assertEquals("Please tell us about your experience", b.commentError.text.toString())

        // Each value is non-empty but should be rejected: digits in the name, an email with
        // nothing after "@", and a two-digit phone. The non-empty comment clears its error.
        b.fullName.setText("R2D2")
        b.username.setText("ana@")
        b.phoneNumber.setText("12")
        b.comment.setText("Fine")
        b.submit.performClick()
        assertEquals("Please enter a valid name", b.fullNameError.text.toString())
        assertEquals("Please enter a valid email address", b.usernameError.text.toString())
        assertEquals("Please enter a valid phone number", b.phoneNumberError.text.toString())
        assertEquals(View.GONE, b.commentError.visibility)
        // Lets any stray request finish, so the zero count proves that nothing was sent.
        AppRun.settle()
        assertEquals(0, server.feedback().size())
    }

    @Test
    fun typedPhoneIsFormattedWithTheCursorAtTheEndAndSurvivesAResume() {
        val screen = start(signedIn = true)
        val activity = screen.get()
        val phone = activity.binding.phoneNumber
        // Typing formats as you go. For example, "+9665012345" becomes "+966 501 2345", and the
        // cursor must move to the end of the longer text.
        phone.setText("+9665012345")
        assertEquals("+966 501 2345", phone.text.toString())
        assertEquals(phone.text.length, phone.selectionEnd)
        activity.binding.fullName.setText("Ana S.")
        // A pause and resume through the controller must not refill the fields from the signed-in
        // customer over what the user typed.
        screen.pause().resume()
        assertEquals("Ana S.", activity.binding.fullName.text.toString())
        assertEquals("+966 501 2345", phone.text.toString())
    }
}
