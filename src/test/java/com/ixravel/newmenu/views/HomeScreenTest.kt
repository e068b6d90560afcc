/*
 * Exercises the new home screen (NewMenuHomePageFragment) and the menu page it opens, against the
 * local backend through AppRun. It covers the header per order type, and the category, offer,
 * popular, favourite and order-again rows. It also covers the sliders' timers, sold-out and
 * menu-only stores, search, navigation to the menu and item pages, the heart and the order-type
 * dialog. Each test resets the session, starts a backend and starts the home with
 * AppRun.startHome; signed-in tests call AppRun.signIn first. Cards are reached through
 * categoryItems and card, which lay the nested RecyclerViews out by hand. Each change to the
 * session's store is followed by notifyDataSetChanged so that the cards rebind.
 */
package com.ixravel.newmenu.views

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.ixravel.solosdk.api.models.objects.Settings
import java.time.Duration
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItemAdapter
import app.menu.OrderTypeDialogFragment
import backend.BackendServer
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import androidx.core.content.ContextCompat
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Store
import com.krispykreme.android.R
import core.CustomerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private lateinit var server: BackendServer
    private val session get() = CustomerSession.getInstance()

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    /** The item cards of the category at [position] of the home's menu list. */
    private fun categoryItems(home: NewMenuHomePageFragment, position: Int): RecyclerView {
        val list = home.binding.menuCategoryItems
        // The outer list is measured 1080 × 8000 px and laid out so a view holder exists at
        // position; findViewHolderForAdapterPosition gives null for a position with no laid-out
        // holder, and the !! would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        val items = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RecyclerView>(R.id.category_items)
        // The inner row gets 4000 × 900 px, so the cards at the positions the tests ask for are
        // laid out and bound.
        items.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        items.layout(0, 0, 4000, 900)
        return items
    }

    /**
     * Lays both lists out again on each call, so a card read after notifyDataSetChanged shows the
     * rebound data.
     */
    private fun card(home: NewMenuHomePageFragment, category: Int, item: Int) =
        categoryItems(home, category).findViewHolderForAdapterPosition(item) as MenuItemAdapter.ItemViewHolder

    private fun selectStore(id: String) {
        // Fetches the store from the backend, waits for the callback, then makes it the session's
        // store; the cards change only after their adapter is notified.
        var store: Store? = null
        ApiClient.get<Store>("stores/$id", { store = it }, {})
        AppRun.idleUntil { store != null }
        session.setStore(store)
    }

    @Test
    fun headerFollowsTheOrderType() {
        val (_, home) = AppRun.startHome()
        // With no order type the header asks for one and hides the order-type label.
        assertEquals("Please tap here to pick an order type", home.binding.branchName.text.toString())
        assertEquals(View.GONE, home.binding.orderType.visibility)

        session.setOrderType(OrderType.PICKUP)
        // update() is called after each session change so the header reads the new order type,
        // store name or address.
        home.update()
        assertEquals("PICK UP FROM:", home.binding.orderType.text.toString())
        assertEquals("Main Street", home.binding.branchName.text.toString())

        session.setOrderType(OrderType.DELIVERY)
        session.setTemporaryAddress("12 Elm Road")
        home.update()
        assertEquals("DELIVER TO:", home.binding.orderType.text.toString())
        assertEquals("12 Elm Road", home.binding.branchName.text.toString())
    }

    @Test
    fun menuOpensWithCategoriesItemsOffersAndPopularRowButNoCustomerRowsForAGuest() {
        val (_, home) = AppRun.startHome()
        // The home's category list has four rows; category 0 starts with the glazed donut.
        assertEquals(4, home.binding.menuCategoryItems.adapter!!.itemCount)
        val glazed = card(home, 0, 0).binding
        assertEquals("Classic Glazed Donut", glazed.itemName.text.toString())
        assertEquals("$1.50", glazed.itemPrice.text.toString())
        // The card shows the charged price of $1.50 over the old $2.00 with the discount mark, and
        // the heart stays INVISIBLE for a guest.
        assertEquals("$2.00", glazed.oldPrice.text.toString())
        assertEquals(View.VISIBLE, glazed.discountIndicator.visibility)
        assertEquals("240 cal", glazed.itemCalories.text.toString())
        assertEquals(View.INVISIBLE, glazed.favoriteCard.visibility)
        // The cell, recycled for an item without calories, hides the card.
        val adapter = categoryItems(home, 0).adapter as MenuItemAdapter
        // bind is called directly with the adapter's own category and callbacks, as happens when a
        // recycled holder is reused.
        card(home, 0, 0).bind(adapter.category, Gson().fromJson("""{"id":"item-plain","attributes":{"name":{"en":"Plain"}}}""", MenuItem::class.java),
            adapter.onSelect, adapter.onAddRemoveFavorite, adapter.onAddToCart)
        assertEquals(View.GONE, glazed.cvCalories.visibility)
        // There are three offers and five popular items, but no favourites or order-again rows
        // without a signed-in customer.
        assertEquals(3, home.binding.couponsItemList.adapter!!.itemCount)
        assertEquals(5, home.binding.popularNowItemList.adapter!!.itemCount)
        assertEquals(View.GONE, home.binding.favoritesItemList.visibility)
        assertEquals(View.GONE, home.binding.orderAgainItemList.visibility)
        assertEquals(3, home.binding.sliderViewPager.adapter!!.itemCount)
        // Running the main looper for 8 s leaves the three-page slider on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(1, home.binding.sliderViewPager.currentItem)
    }

    @Test
    fun option4DesignReplacesTheAppBarWhenTheSettingsAskForIt() {
        val (_, home) = AppRun.startHome()
        assertEquals(View.GONE, home.binding.homeOption4.root.visibility)
        // Settings that ask for the option-4 design take effect only when setupViews runs again.
        session.setSettings(Gson().fromJson("{\"attributes\":{\"homeScreenDesign\":\"option-4\"}}", Settings::class.java))
        home.setupViews()
        assertEquals(View.GONE, home.binding.appBarLayout.visibility)
        assertEquals(View.VISIBLE, home.binding.homeOption4.root.visibility)
    }

    @Test
    fun signedInCustomerGetsFavouritesAndOrderAgainRows() {
        AppRun.signIn(server, "ana@example.com", "secret1")
        session.setOrderType(OrderType.PICKUP)
        val (activity, home) = AppRun.startHome()
        // Favourites load after the home opens, so the test waits for two of them; card 0 of
        // category 0 is one and carries the red tint.
        AppRun.idleUntil { home.binding.favoritesItemList.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, home.binding.favoritesItemList.visibility)
        assertTrue(home.binding.orderAgainItemList.adapter!!.itemCount > 0)
        assertEquals(View.VISIBLE, card(home, 0, 0).binding.favoriteCard.visibility)
        val red = PorterDuffColorFilter(Color.parseColor("#F22424"), PorterDuff.Mode.SRC_ATOP)
        assertEquals(red, card(home, 0, 0).binding.favoriteIcon.colorFilter)
        // A favourite saved elsewhere turns its heart red when the favourites arrive.
        ApiClient.post<List<Favorite>>("customers/me/favorites", mapOf("itemId" to "item-choco"), {}, {})
        AppRun.idleUntil { server.isFavorite("cust-1", "item-choco") }
        // The favourites are fetched again by hand, and the card is read only after item-choco is
        // in the session and the looper has settled.
        home.menuPresenter.fetchFavorites(false, 1)
        AppRun.idleUntil { "item-choco" in session.getFavoriteIds() }
        AppRun.settle()
        assertEquals(red, card(home, 0, 1).binding.favoriteIcon.colorFilter)

        // The ORDER AGAIN page shows one category row holding as many items as the presenter's
        // recent orders, counted before the click.
        val recent = home.menuPresenter.getRecentOrders().size
        home.binding.recentOrderLabelViewAll.performClick()
        AppRun.settle()
        val page = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as NewMenuFragment
        assertEquals("ORDER AGAIN", page.requireView().findViewById<TextView>(R.id.menu_title).text.toString())
        val rows = page.requireView().findViewById<RecyclerView>(R.id.menu_list)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 2000)
        val items = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.category_items)
        assertEquals(recent, items.adapter!!.itemCount)
    }

    @Test
    fun soldOutRibbonShowsOnlyAtTheStoreThatIsOut() {
        val (_, home) = AppRun.startHome()
        // Card 2 of category 0, the strawberry item, is in stock at the default store and sold out
        // at store-2, where its add button is disabled.
        assertEquals(View.GONE, card(home, 0, 2).binding.stvSoldout.visibility)
        selectStore("store-2")
        home.binding.menuCategoryItems.adapter!!.notifyDataSetChanged()
        val strawberry = card(home, 0, 2).binding
        assertEquals(View.VISIBLE, strawberry.stvSoldout.visibility)
        assertEquals("Sold out", strawberry.stvSoldout.text.toString())
        assertFalse(strawberry.addToBag.isEnabled)

        // Search results at that store carry the same ribbon and disabled button; the search list
        // is laid out by hand like the category rows.
        home.binding.cardSearch.performClick()
        home.binding.searchText.setText("strawberry")
        AppRun.idleUntil { home.binding.menuItemsSearchList.adapter?.itemCount == 1 }
        val list = home.binding.menuItemsSearchList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val result = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.stvSoldout).visibility)
        assertFalse(result.findViewById<View>(R.id.add_to_bag).isEnabled)
    }

    @Test
    fun aSizedItemsCardAtAnotherStoreShowsThePriceItsPageCharges() {
        val (_, home) = AppRun.startHome()
        selectStore("store-2")
        home.binding.menuCategoryItems.adapter!!.notifyDataSetChanged()
        // After the switch to store-2 and the rebind, card 0 of category 1 is expected to read
        // $2.50.
        assertEquals("$2.50", card(home, 1, 0).binding.itemPrice.text.toString())
    }

    @Test
    fun searchShowsResultsOrTheEmptyStateAndClearingClosesIt() {
        val (_, home) = AppRun.startHome()
        val b = home.binding
        // Opening search shows the close button. A query with one match shows results, zzz shows
        // the empty layout, and an empty query closes search.
        b.cardSearch.performClick()
        assertEquals(View.VISIBLE, b.cardClose.visibility)
        b.searchText.setText("latte")
        AppRun.idleUntil { b.menuItemsSearchList.adapter?.itemCount == 1 }
        assertEquals(View.VISIBLE, b.withSearchLayout.visibility)
        b.searchText.setText("zzz")
        AppRun.idleUntil { b.searchEmptyLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.menuItemsSearchList.visibility)
        b.searchText.setText("")
        assertEquals(View.GONE, b.cardClose.visibility)
        assertEquals(View.GONE, b.withSearchLayout.visibility)
    }

    @Test
    fun browseMenuAndPopularViewAllOpenTheMenuPage() {
        val (activity, home) = AppRun.startHome()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Popular's view all opens the menu page with a single category row, and back returns home
        // without finishing the activity.
        home.binding.popularNowViewAll.performClick()
        AppRun.settle()
        assertEquals(R.id.nav_menu, nav.currentDestination?.id)
        val page = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as NewMenuFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.menu_list)
        assertEquals(1, list.adapter!!.itemCount)
        activity.onBackPressedDispatcher.onBackPressed()
        AppRun.settle()
        assertEquals(R.id.nav_home, nav.currentDestination?.id)
        assertFalse(activity.isFinishing)
        // home2 is the home fragment found again after going back, not the first home object.
        val home2 = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as NewMenuHomePageFragment
        home2.binding.browseMenu.performClick()
        AppRun.settle()
        assertEquals(R.id.nav_menu, nav.currentDestination?.id)
        // The left home's slider timers have ended with its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        // After 9 s on the menu page, longer than the 8 s that moved the slider in another test,
        // both sliders still show page 0.
        assertEquals(listOf(0, 0), listOf(home2.binding.sliderViewPager.currentItem, home2.binding.midSliderViewPager.currentItem))
        // From the menu page, the first back returns home and the second finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterARotationEachSliderPageHasItsSlideAndCallbacks() {
        AppRun.startHome()
        // recreate rebuilds the activity as a rotation would, so the new activity and its nav host
        // are taken from AppRun.controller.
        AppRun.controller.recreate()
        val activity = AppRun.controller.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Waits until the new home's slider has pages, then runs the looper for 11 s so the slider
        // timers fire on the restored pages.
        AppRun.idleUntil { ((host.childFragmentManager.primaryNavigationFragment as? NewMenuHomePageFragment)?.binding?.sliderViewPager?.adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // Every SliderFragment held by the activity's fragment manager must have its slide and
        // callbacks set, including pages that the fragment manager restored.
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<SliderFragment>()
        assertTrue(pages.isNotEmpty())
        assertTrue(pages.all { it.slide != null && it.callbacks != null })
    }

    @Test
    fun aCategoryLinkOpensTheMenuPageWithThatCategoryAtTheTop() {
        val (activity, home) = AppRun.startHome()
        // Only the category id is given; the menu page then scrolls so that this category's row is
        // the first visible, at position 2.
        home.showCategory(Gson().fromJson("{\"id\":\"cat-breakfast\"}", MenuCategory::class.java))
        AppRun.settle()
        val page = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as NewMenuFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.menu_list)
        AppRun.idleUntil { list.adapter != null }
        AppRun.settle()
        assertEquals(2, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun tappingAnItemOpensItsPage() {
        val (activity, home) = AppRun.startHome()
        // Card 1 of category 1 is the latte in cat-coffee; its tap starts NavigationActivity on
        // the item destination with both ids as extras.
        card(home, 1, 1).binding.container.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, started.component!!.className)
        assertEquals(R.id.nav_menu_item, started.getIntExtra("navigation", 0))
        assertEquals("cat-coffee", started.getStringExtra("menu_category_id"))
        assertEquals("item-latte", started.getStringExtra("menu_item_id"))
    }

    @Test
    fun addToBagUpdatesTheCartButAMenuOnlyStoreAddsNothing() {
        val (_, home) = AppRun.startHome()
        // One tap on the glazed donut adds one item, shows the total bar with $1.50 and shows the
        // added toast.
        card(home, 0, 0).binding.addToBag.performClick()
        AppRun.settle()
        assertEquals(1, session.getCartCount())
        assertEquals(View.VISIBLE, home.binding.totalContainer.visibility)
        assertEquals("Total $1.50", home.binding.totalPrice.text.toString())
        assertEquals("Item added to your bag", ShadowToast.getTextOfLatestToast())

        // At store-3 the add button on card 1 carries the disabled tint; tapping it leaves the
        // count at 1 and shows the menu-only toast.
        selectStore("store-3")
        home.binding.menuCategoryItems.adapter!!.notifyDataSetChanged()
        val disabled = ContextCompat.getColor(home.requireContext(), R.color.disabled_tint)
        assertEquals(disabled, card(home, 0, 1).binding.addToBag.backgroundTintList!!.defaultColor)
        card(home, 0, 1).binding.addToBag.performClick()
        AppRun.settle()
        assertEquals(1, session.getCartCount())
        assertEquals("This store shows its menu only; ordering is not available.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun heartAddsAndRemovesTheFavouriteOnTheBackend() {
        AppRun.signIn(server, "ana@example.com", "secret1")
        session.setOrderType(OrderType.PICKUP)
        val (_, home) = AppRun.startHome()
        // Waits for the customer's two favourites, so the two taps on card (0,1) turn item-choco
        // on and then off, each checked on both the backend and the session.
        AppRun.idleUntil { session.getFavoriteIds().size == 2 }
        card(home, 0, 1).binding.favoriteContainer.performClick()
        AppRun.idleUntil { server.isFavorite("cust-1", "item-choco") && "item-choco" in session.getFavoriteIds() }
        card(home, 0, 1).binding.favoriteContainer.performClick()
        AppRun.idleUntil { !server.isFavorite("cust-1", "item-choco") && "item-choco" !in session.getFavoriteIds() }
    }

    @Test
    fun customerWithoutOrderTypeChoosesOneInTheDialog() {
        // This customer signs in and no order type is set, so the home shows
        // OrderTypeDialogFragment, tagged by its class name.
        AppRun.signIn(server, "omar@example.com", "secret2")
        val (_, home) = AppRun.startHome()
        val dialog = home.childFragmentManager.findFragmentByTag(OrderTypeDialogFragment::class.java.name) as OrderTypeDialogFragment
        assertEquals("STORE PICKUP", dialog.binding.firstTypeLabel.text.toString())
        assertEquals("DELIVERY", dialog.binding.secondTypeLabel.text.toString())
        // The first choice is store pickup; picking it sets PICKUP on the session, removes the
        // dialog and updates the header.
        dialog.binding.firstOrderTypeContainer.performClick()
        AppRun.settle()
        assertEquals(OrderType.PICKUP, session.getOrderType())
        assertNull(home.childFragmentManager.findFragmentByTag(OrderTypeDialogFragment::class.java.name))
        assertEquals("PICK UP FROM:", home.binding.orderType.text.toString())
    }
}
