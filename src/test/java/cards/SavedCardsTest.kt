/*
 * Exercises the saved-cards screen against a local backend, signed in as a customer with three
 * saved cards. Each test opens NavigationActivity straight on that screen with a preselected card
 * id and waits for the list. It then checks the rows, the result handed back to the caller, or the
 * delete flow with its confirmation dialog.
 */
package cards

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.ApiClient
import com.krispykreme.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class SavedCardsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
        ApiClient.init(RuntimeEnvironment.getApplication())
        // Signing in before any screen opens lets the screen load this customer's cards from the
        // backend.
        AppRun.signIn(server, "ana@example.com", "secret1")
    }

    @After
    fun tearDown() = server.stop()

    /** Opens NavigationActivity on the saved-cards screen, as a caller does, and waits for the cards. */
    private fun open(selected: String): Pair<NavigationActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("navigation", R.id.nav_saved_cards).putExtra("selected_card_id", selected)
        // setup() drives the activity to resumed, so the nav host's primary fragment exists before
        // it is looked up.
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as SavedCardsFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.cards_list)
        // Cards arrive asynchronously from the backend, so the list is polled until all three are
        // in.
        AppRun.idleUntil { list.adapter!!.itemCount == 3 }
        return activity to list
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Measuring and laying out at a fixed 1080 x 2000 makes the RecyclerView bind its rows;
        // without a layout pass no view holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Positions of rows whose tick is visible, among the three.
     */
    private fun ticked(list: RecyclerView) = (0 until 3).filter { row(list, it).findViewById<View>(R.id.iv_selected).visibility == View.VISIBLE }

    @Test
    fun listShowsLastDigitsBrandIconsAndTheSelectedTick() {
        // The upper-case id still ticks the second card, so the selected id is matched without
        // regard to case.
        val (_, list) = open("CARD-2")
        val icons = listOf(R.drawable.ic_card_visa, R.drawable.ic_card_mastercard, R.drawable.ic_saved_card)
        listOf("4242", "5454", "0005").forEachIndexed { i, digits ->
            assertEquals(digits, row(list, i).findViewById<TextView>(R.id.tv_number).text.toString())
            assertEquals(icons[i], shadowOf(row(list, i).findViewById<ImageView>(R.id.iv_card).drawable).createdFromResId)
            // Delete buttons stay hidden outside delete mode.
            assertEquals(View.GONE, row(list, i).findViewById<View>(R.id.btn_delete).visibility)
        }
        assertEquals(listOf(1), ticked(list))
    }

    @Test
    fun tappingACardSelectsItAndHandsItToTheCaller() {
        val (activity, list) = open("card-2")
        row(list, 0).performClick()
        assertEquals(listOf(0), ticked(list))
        // Tapping also sets RESULT_OK, with the card serialized as JSON in the "card" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("card")!!.contains("\"id\":\"card-1\""))
    }

    @Test
    fun deleteModeAsksBeforeDeletingOnTheBackend() {
        val (activity, list) = open("card-2")
        activity.findViewById<View>(R.id.edit).performClick()
        // Entering delete mode relabels the button DONE, hides every tick and removes the rows'
        // click listeners, so a tap can't select a card.
        assertEquals("DONE", activity.findViewById<TextView>(R.id.edit).text.toString())
        assertEquals(emptyList<Int>(), ticked(list))
        assertFalse(row(list, 0).hasOnClickListeners())

        row(list, 1).findViewById<View>(R.id.btn_delete).performClick()
        AppRun.settle()
        // The dialog is found by the tag made from its class's toString, and it cannot be
        // cancelled by back or an outside tap.
        var confirm = activity.supportFragmentManager.findFragmentByTag(ConfirmDeleteDialogFragment::class.java.toString()) as ConfirmDeleteDialogFragment
        assertFalse(confirm.isCancelable)
        (confirm.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppRun.settle()
        // The negative button deletes nothing: the backend keeps the card and the list keeps three
        // rows.
        assertTrue(server.hasCard("cust-1", "card-2"))
        assertEquals(3, list.adapter!!.itemCount)

        row(list, 1).findViewById<View>(R.id.btn_delete).performClick()
        AppRun.settle()
        confirm = activity.supportFragmentManager.findFragmentByTag(ConfirmDeleteDialogFragment::class.java.toString()) as ConfirmDeleteDialogFragment
        (confirm.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirming, the list drops to two rows and the third card's digits move up to
        // position 1.
        AppRun.idleUntil { list.adapter!!.itemCount == 2 }
        assertFalse(server.hasCard("cust-1", "card-2"))
        assertEquals("0005", row(list, 1).findViewById<TextView>(R.id.tv_number).text.toString())
    }
}
