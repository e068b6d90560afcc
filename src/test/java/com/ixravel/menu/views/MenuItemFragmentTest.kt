/*
 * Drives the menu-item page (MenuItemFragment inside NavigationActivity) against the local
 * backend. It covers opening an item by id or by cart position, how the number of sizes picks
 * segments or a list, quantity, combo tabs, notes, adding to or updating the cart, and the
 * favourite heart. Every test starts the home through AppRun.startHome before the page opens from
 * an intent. The helpers wait until the page and the menu have loaded, and they lay RecyclerViews
 * out by hand so their rows exist to be read or clicked.
 */
package com.ixravel.menu.views

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.gson.Gson
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.Settings
import com.krispykreme.android.R
import core.CustomerSession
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppRun
import vm.AppConfig

@RunWith(RobolectricTestRunner::class)
class MenuItemFragmentTest {
    private lateinit var server: BackendServer
    private val session get() = CustomerSession.getInstance()

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Callers pass either an id, leaving position at -1, or a position, leaving the id empty;
     * these match the two ways the page is opened here.
     */
    private fun itemIntent(itemId: String = "", position: Int = -1) =
        Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("navigation", R.id.nav_menu_item).putExtra("menu_item_id", itemId).putExtra("cart_menu_item_position", position)

    /** Starts the item page as the home or a cart line does, and waits for the item and the menu. */
    private fun open(intent: Intent): Pair<NavigationActivity, MenuItemFragment> {
        // setup() takes the activity to resumed, after which its nav host holds the page as the
        // primary navigation fragment.
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val page = host.childFragmentManager.primaryNavigationFragment as MenuItemFragment
        // Waits until the item's name is bound and the presenter's menu holds item-glazed, so no
        // assertion runs against a half-loaded page.
        AppRun.idleUntil { page.binding.name.text.isNotEmpty() && page.menuPresenter.getMenuItemById("item-glazed") != null }
        return activity to page
    }

    private fun openItem(itemId: String): MenuItemFragment {
        AppRun.startHome()
        return open(itemIntent(itemId)).second
    }

    private fun text(view: TextView) = view.text.toString()

    private fun rows(list: RecyclerView): List<String> {
        // The list is measured 1080 px wide and at most 4000 px tall, then laid out, so its child
        // views exist and hold bound rows; each row's shown texts are joined with a space.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { AppRun.shownTexts(list.getChildAt(it)).joinToString(" ") }
    }

    @Test
    fun anItemOpensByIdAndItsSizeSetsPriceAndCalories() {
        val page = openItem("item-coffee")
        val binding = page.binding
        assertEquals("House Coffee", text(binding.name))
        assertEquals("Medium roast brewed fresh every hour.", text(binding.description))
        assertTrue(binding.image.drawable != null)
        assertEquals(View.VISIBLE, binding.sizesCard.visibility)
        assertEquals(listOf("Small", "Medium", "Large"), listOf(binding.sizeFirst, binding.sizeSecond, binding.sizeThird).map(::text))
        assertEquals("$2.50", text(binding.total))
        assertEquals("(5 cal)", text(binding.calories))

        // Choosing the third size, Large, moves the total from $2.50 to $3.00 and the calories
        // from 5 to 15, and marks that segment as selected.
        binding.sizeThird.performClick()
        assertEquals("$3.00", text(binding.total))
        assertEquals("(15 cal)", text(binding.calories))
        assertTrue(binding.sizeThird.isSelected)
    }

    @Test
    fun sizesShowAsSegmentsForTwoOrThreeMirroredRightToLeftAsAListForMoreAndNotForOne() {
        AppRun.startHome()
        val latte = open(itemIntent("item-latte")).second.binding
        assertEquals(View.VISIBLE, latte.sizesCard.visibility)
        // The latte has two sizes, so the third segment is hidden; the glazed donut has one size,
        // so its size card is gone.
        assertEquals(View.GONE, latte.sizeThird.visibility)
        assertEquals(View.GONE, open(itemIntent("item-glazed")).second.binding.sizesCard.visibility)

        val cocoa = open(itemIntent("item-cocoa")).second.binding
        assertEquals(View.GONE, cocoa.sizesCard.visibility)
        // With four sizes the segments give way to a list whose rows pair each size with its
        // price.
        assertEquals(listOf("Kids  $2.75", "Small  $3.25", "Medium  $3.75", "Large  $4.25"), rows(cocoa.sizesRecyclerView))
        // Row 3 is Large, so the total becomes $4.25 with 410 cal.
        cocoa.sizesRecyclerView.getChildAt(3).performClick()
        assertEquals("$4.25", text(cocoa.total))
        assertEquals("(410 cal)", text(cocoa.calories))

        AppConfig.getInstance().setLanguage("ar")
        val coffee = open(itemIntent("item-coffee")).second.binding
        // In Arabic the segments are mirrored. sizeFirst now holds the size that sizeThird held in
        // English, so clicking it gives the $3.00 that Large gave above, and the default selection
        // sits in sizeThird.
        assertEquals(listOf("كبير", "وسط", "صغير"), listOf(coffee.sizeFirst, coffee.sizeSecond, coffee.sizeThird).map(::text))
        assertTrue(coffee.sizeThird.isSelected)
        coffee.sizeFirst.performClick()
        assertEquals("$3.00", text(coffee.total))
    }

    @Test
    fun plusAndMinusChangeTheQuantityAndTotalButNotBelowOne() {
        val binding = openItem("item-glazed").binding
        // Quantity starts at 1, so minus starts off; two plus clicks give 3 × $1.50 = $4.50.
        assertFalse(binding.minus.isClickable)
        binding.plus.performClick()
        binding.plus.performClick()
        assertEquals("3", text(binding.quantity))
        assertEquals("$4.50", text(binding.total))
        assertTrue(binding.minus.isClickable)
        // Three minus clicks from 3 give 2, then 1, then stay at 1, so the total returns to $1.50
        // and minus turns off again.
        repeat(3) { binding.minus.performClick() }
        assertEquals("1", text(binding.quantity))
        assertEquals("$1.50", text(binding.total))
        assertFalse(binding.minus.isClickable)
    }

    @Test
    fun aComboListsTheComponentsOfItsSizeAndItsTabsSwitchToTheSandwichOnly() {
        val binding = openItem("item-combo-morning").binding
        val tabs = binding.mealDealsTabs
        assertEquals(View.VISIBLE, tabs.root.visibility)
        assertEquals("Egg and Cheese Sandwich only", text(tabs.sandwichOnlyButton))
        // Each row joins the component's label with its item name; the third row shows Small
        // Coffee for the default size.
        assertEquals(listOf("Egg and Cheese Sandwich Egg and Cheese Sandwich", "Hash Browns Hash Browns", "Small Coffee House Coffee"), rows(binding.combosList))

        // The second size swaps the coffee component to Large and raises the total to $9.00.
        binding.sizeSecond.performClick()
        assertEquals("Large Coffee House Coffee", rows(binding.combosList)[2])
        assertEquals("$9.00", text(binding.total))

        // Sandwich only hides the component list and charges $4.25; switching back to the meal
        // deal shows the list again at $7.50.
        tabs.sandwichOnlyButton.performClick()
        assertEquals(View.GONE, binding.combosList.visibility)
        assertTrue(tabs.sandwichOnlyButton.isSelected)
        assertEquals("$4.25", text(binding.total))
        tabs.mealDealButton.performClick()
        assertEquals(View.VISIBLE, binding.combosList.visibility)
        assertEquals("$7.50", text(binding.total))
    }

    @Test
    fun notesShowOnlyWhenTheSettingsAllowAndGoWithTheItem() {
        val page = openItem("item-glazed")
        assertEquals(View.VISIBLE, page.binding.notesContainer.visibility)
        page.binding.etItemNotes.setText("No glaze on top")
        page.binding.addToCart.performClick()
        assertEquals("No glaze on top", session.getCartItems().single().notes)

        // Settings with notesEnabled false, set on the session, hide the notes container on a
        // freshly opened page.
        session.setSettings(Gson().fromJson("""{"attributes": {"notesEnabled": false}}""", Settings::class.java))
        assertEquals(View.GONE, open(itemIntent("item-glazed")).second.binding.notesContainer.visibility)
    }

    @Test
    fun addingFromAHomeTapFillsTheCartClosesThePageAndTheHomeFollows() {
        val (main, home) = AppRun.startHome()
        val list = home.binding.menuCategoryItems
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        val items = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.category_items)
        items.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        items.layout(0, 0, 4000, 900)
        (items.findViewHolderForAdapterPosition(1) as app.menu.MenuItemAdapter.ItemViewHolder).binding.container.performClick()
        // Card 1 of category 1 is the Iced Caramel Latte. Its tap started NavigationActivity, and
        // that intent, read back from the activity's shadow, opens the page here.
        val (activity, page) = open(org.robolectric.Shadows.shadowOf(main).nextStartedActivity)
        assertEquals("Iced Caramel Latte", text(page.binding.name))

        page.binding.sizeSecond.performClick()
        page.binding.plus.performClick()
        // The large size at quantity 2 goes into one cart line; the home later shows 2 items and
        // $10.50, which is 2 × $5.25.
        page.binding.addToCart.performClick()
        AppRun.settle()
        val line = session.getCartItems().single()
        assertEquals(listOf("item-latte", "size-latte-large", "2"), listOf(line.item.getId(), line.item.getSizes().getModifierItems().single { it.getAttributes().isSelected() }.getId(), line.quantity.toString()))
        assertTrue(activity.isFinishing)

        home.onResume()
        assertEquals("2", text(home.binding.cartQuantity))
        assertTrue(text(home.binding.totalPrice).contains("$10.50"))
    }

    @Test
    fun aCartLineOpensItsItemAndTheButtonUpdatesThatLine() {
        AppRun.startHome()
        var latte: MenuItem? = null
        // The latte is fetched from the backend and normalized before it goes into the cart at
        // price 4.5 and quantity 1.
        ApiClient.get<MenuItem>("menu/items/item-latte", { latte = it.normalize() }, {})
        AppRun.idleUntil { latte != null }
        session.addToCart(latte!!, 4.5, 1)
        // Position 0 opens that cart line, and the button updates it in place, so the cart still
        // holds one line, now with quantity 2.
        val (activity, page) = open(itemIntent(position = 0))
        assertEquals("Iced Caramel Latte", text(page.binding.name))
        page.binding.plus.performClick()
        page.binding.addToCart.performClick()
        AppRun.settle()
        assertEquals(2, session.getCartItems().single().quantity)
        assertEquals("Item updated", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // A position past the cart leaves no spinner over the page.
        Robolectric.buildActivity(NavigationActivity::class.java, itemIntent(position = 1)).setup()
        AppRun.settle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun serverFavorites(): List<String> {
        var ids: List<String>? = null
        // Reads the customer's favourite item ids straight from the backend and waits for the
        // callback, so tests check what the server holds rather than the session.
        ApiClient.get<List<com.ixravel.solosdk.api.models.objects.Favorite>>("customers/me/favorites", { f -> ids = f.map { it.getAttributes().getItemId() } }, {})
        AppRun.idleUntil { ids != null }
        return ids!!
    }

    @Test
    fun theHeartShowsAndTogglesACustomersFavourite() {
        AppRun.signIn(server, "ana@example.com", "secret1")
        val binding = openItem("item-latte").binding
        // Waits for the session's favourites to load, so the first click finds the latte already a
        // favourite and removes it.
        AppRun.idleUntil { session.getFavoriteIds().isNotEmpty() }
        binding.favoriteIcon.performClick()
        // The heart's tint is read only after the backend confirms each change and the looper
        // settles; #F22424 is expected for a favourite and #DEDEDE for a non-favourite.
        AppRun.idleUntil { !serverFavorites().contains("item-latte") }
        AppRun.settle()
        assertEquals(PorterDuffColorFilter(Color.parseColor("#DEDEDE"), PorterDuff.Mode.SRC_ATOP), binding.favoriteIcon.colorFilter)
        binding.favoriteIcon.performClick()
        AppRun.idleUntil { serverFavorites().contains("item-latte") }
        AppRun.settle()
        assertEquals(PorterDuffColorFilter(Color.parseColor("#F22424"), PorterDuff.Mode.SRC_ATOP), binding.favoriteIcon.colorFilter)
    }

    @Test
    fun aGuestTappingTheHeartIsAskedToSignIn() {
        openItem("item-latte").binding.favoriteIcon.performClick()
        AppRun.settle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue(session.getFavoriteIds().isEmpty())
    }
}
