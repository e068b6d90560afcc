/*
 * Shows one menu item's detail screen and lets the user set size, combo components, modifiers,
 * quantity and notes, mark it as a favorite and add it to the cart. A MenuPresenterImpl made in
 * onCreate holds the item state and calls back through the MenuView methods here. onViewCreated
 * picks the source item from the navigation arguments and hands it to the presenter.
 * updateMenuItem then runs setupSizes and updateComboView in that order, and onAmountUpdated
 * redraws calories and price. The meal deal tabs switch currentItem between the combo and a
 * sandwich-only item, whose id updateComboView records in comboItemId.
 */
package com.ixravel.menu.views

import tracking.AnalyticsConstants
import android.animation.AnimatorInflater
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import adapters.ModifierAdapter
import adapters.SelectionAdapter
import adapters.SizesAdapter
import callbacks.SizeSelectionCallback
import clicks.DecreaseQuantityClickListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.krispykreme.android.R
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.menu.adapters.ComboComponentsAdapter
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.ModifierItem
import com.ixravel.solosdk.api.models.objects.Store
import vm.AppConfig
import core.CustomerSession as AppSession
import core.Formatter
import core.UserSession
import binding.FragmentMenuItemBinding
import dialogs.DialogHelper
import editors.NotesEditorListener
import host.MenuHost
import itemdetails.LoginPromptAction
import itemdetails.MenuItemFragmentArgs
import itemdetails.SizePositionChangedListener
import listeners.IncreaseQuantityClickListener
import menu.MenuPresenter
import menu.MenuPresenterImpl
import menu.MenuView
import storage.PreferenceStore
import tasks.TrackItemViewTask
import tracking.EventTracker
import base.BaseFragment
import java.util.Locale

/**
 * Serves as the MenuView for its MenuPresenter. The presenter changes the item, and these
 * callbacks redraw the matching parts of the screen, mostly by posting to the host activity's UI
 * thread.
 */
class MenuItemFragment : BaseFragment(), MenuView {

    /**
     * fromCart, isEdit, menuItemId, categoryId and position choose where onViewCreated gets the
     * item. fromCart also hides the quantity buttons, greys the favorite icon, allows the "free"
     * price text and picks the update message.
     */
    val args: MenuItemFragmentArgs by navArgs()

    lateinit var binding: FragmentMenuItemBinding
    lateinit var menuPresenter: MenuPresenter
    var isEditable = false
    /**
     * Written only by setItemJson, which keeps the first non-null value and ignores later ones.
     * applySandwichOnly parses it back into a MenuItem when there is no originalItem.
     */
    private var itemJson: String? = null

    /**
     * Index into the session's cached menu items when the screen opens from a list position; stays
     * -1 otherwise.
     */
    var selectedIndex = -1
    var category: MenuCategory? = null

    var mainActivity: MenuHost? = null

    var sizeIndex = 0
    /**
     * Id of the selected size as last recorded by setupSizes; checkItemChanged compares it with
     * the presenter's own value.
     */
    var selectedSizeId: String? = null
    /**
     * Item id of the first item in the combo's sandwich component, written by updateComboView and
     * looked up by applySandwichOnly; empty until such a component is found.
     */
    var comboItemId: String = ""
    var hasPendingUpdate = false
    var comboAdapter: ComboComponentsAdapter? = null
    var isFirstLoad = false

    var originalItem: MenuItem? = null
    /**
     * Filled by the first successful switch to sandwich-only, so later switches reuse the same
     * object instead of looking it up again.
     */
    var sandwichOnlyItem: MenuItem? = null
    /**
     * The item now drawn. updateMenuItem and applySandwichOnly write it; updateComboView reads it
     * with !!, so it must be set before that runs.
     */
    var currentItem: MenuItem? = null

    var sizesAdapter: SizesAdapter? = null
    var selectionAdapter: SelectionAdapter? = null
    var modifierAdapter: ModifierAdapter? = null

    /**
     * menuPresenter is lateinit, so it is created here, before onViewCreated calls start on it.
     * mainActivity is only set when the host is a MainActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { fragmentActivity ->
            DialogHelper.runWith(fragmentActivity as? MainActivity) {
                mainActivity = it
            }
        }
        menuPresenter = MenuPresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val view = inflater.inflate(R.layout.fragment_menu_item, container, false)
        binding = FragmentMenuItemBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentMain.setBackgroundResource(R.color.page_background_color)
        menuPresenter.start()
        // Cleared so setupSizes rewrites the size button labels for this new view instead of
        // keeping labels from an earlier one.
        labelledFirstSizeId = ""
        activity?.let { fragmentActivity ->
            DialogHelper.runWith(fragmentActivity as? BaseActivity) {
                it.showProgressDialog()
            }
        }
        if (!args.fromCart) {
            // Opening by id: the presenter loads the item and binds it through the view callbacks.
            // This path returns before loadItemDetails.
            if (args.menuItemId.isNotEmpty()) {
                menuPresenter.setEditing(false)
                if (args.categoryId.isNotEmpty())
                    menuPresenter.setCategoryId(
                        args.categoryId
                    )
                menuPresenter.loadMenuItem(false, args.menuItemId)
                return
            } else {
                // A position of -1 means no position was passed, so there is nothing to show.
                if (args.position == -1) return dismissDialogs()
                selectedIndex = args.position
                val cachedItems = AppSession.getInstance().getCachedMenuItems()
                // Leaves without binding anything, and without the spinner, when there is no cache
                // or the position is past its end.
                if (cachedItems == null || selectedIndex >= cachedItems.size) return dismissDialogs()
                // The cache is untyped, so the entry is cast; the cached item is opened in editing
                // mode.
                val cachedItem = cachedItems[selectedIndex] as MenuItem
                menuPresenter.setEditing(true)
                menuPresenter.setOriginalItem(cachedItem)
                menuPresenter.selectMenuItem(cachedItem)
                // bindItem fills the name, description, image and favorite icon; updateMenuItem
                // fills sizes, combo components and modifiers.
                bindItem(menuPresenter.menuItem)
                updateMenuItem(
                    menuPresenter.menuCategory,
                    menuPresenter.menuItem
                )
            }
        } else {
            var editableItem: MenuItem? = null
            // Adding from the cart prefers the edited cart item and falls back to the selected
            // one. Editing prefers the pending order's item and falls back to the current order's
            // item. Each source is used only if its order or cart entry exists.
            if (!args.isEdit) {
                if (AppSession.getInstance().getEditedCartItem() != null) editableItem =
                    AppSession.getInstance().getEditedCartItem().menuItem else if (AppSession.getInstance().getSelectedCartItem() != null)
                    editableItem = AppSession.getInstance().getSelectedCartItem().menuItem
            } else {
                if (AppSession.getInstance().getPendingOrder() != null && AppSession.getInstance()
                        .getPendingMenuItem() != null
                ) editableItem = AppSession.getInstance().getPendingMenuItem() else if (AppSession.getInstance()
                        .getCurrentOrder() != null && AppSession.getInstance().getCurrentMenuItem() != null
                ) editableItem = AppSession.getInstance().getCurrentMenuItem()
            }

            // If no source item is found, nothing is bound, item details are not loaded and the
            // spinner goes.
            if (editableItem == null) return dismissDialogs()

            menuPresenter.setEditing(args.isEdit)
            menuPresenter.setOriginalItem(editableItem)
            menuPresenter.selectMenuItem(editableItem)
            bindItem(menuPresenter.menuItem)
            updateMenuItem(
                menuPresenter.menuCategory,
                menuPresenter.menuItem
            )
        }

        // Reached only on the cached-position and cart paths; the by-id path returned earlier.
        menuPresenter.loadItemDetails()

    }


    override fun setupFonts() {}
    /**
     * Each label text comes from the session translations by key.
     */
    override fun setupTranslations() {
        binding.mealDealsTabs.mealDealButton.setText(AppSession.getInstance().getTranslation("meal_deal", "Meal Deal"))

        binding.sizesLabel.text = AppSession.getInstance().getTranslation("pick_meal_size_caps", "PICK MEAL SIZE")

        binding.ingredientsLabel.text = AppSession.getInstance().translate("ingredients")
        binding.addToCart.text = AppSession.getInstance().getTranslation("add_to_bag", "Add to Bag")

    }

    var labelledFirstSizeId: String = ""
    var isLoaded = false

    override fun setupViews() {

        // Adapter and layout setup is wrapped so that a failure is only printed and the notes,
        // quantity and click setup below still run.
        try {
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                binding.appbar.stateListAnimator =
                    AnimatorInflater.loadStateListAnimator(fragmentActivity, R.animator.appbar_elevation)

                binding.sizesRecyclerView.layoutManager = LinearLayoutManager(fragmentActivity)
                binding.modifierGroupsRecyclerView.layoutManager = LinearLayoutManager(fragmentActivity)
                (binding.modifierGroupsRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                modifierAdapter = ModifierAdapter(fragmentActivity, menuPresenter)
                binding.modifierGroupsRecyclerView.adapter = modifierAdapter
                binding.ingredientsRecyclerView.layoutManager = LinearLayoutManager(fragmentActivity)
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // The notes field, and its editor listener, exist only when cart item notes are enabled in
        // the session settings.
        if (AppSession.getInstance().getSettings().isCartItemsNotesEnabled) {
            binding.notesLabel.visibility = View.VISIBLE
            binding.notesContainer.visibility = View.VISIBLE
            binding.notesLabel.text = AppSession.getInstance().getTranslation("notes_caps", "NOTES")
            binding.etItemNotes.hint = AppSession.getInstance().translate("type_your_notes_here")
            binding.etItemNotes.setOnEditorActionListener(NotesEditorListener(this, 1))
        } else {
            binding.notesLabel.visibility = View.GONE
            binding.notesContainer.visibility = View.GONE
        }

        if (args.fromCart) {
            // INVISIBLE rather than GONE, so the quantity row keeps its layout while the buttons
            // are hidden for items opened from the cart.
            binding.minus.visibility = View.INVISIBLE
            binding.plus.visibility = View.INVISIBLE
        } else {
            binding.minus.visibility = View.VISIBLE
            binding.plus.visibility = View.VISIBLE
        }

        binding.minus.setOnClickListener(DecreaseQuantityClickListener(this, 10))

        binding.plus.setOnClickListener(IncreaseQuantityClickListener(this, 15))

        // The notes go with the item as typed.
        binding.addToCart.setOnClickListener { menuPresenter.addSelectedItemToCart(binding.etItemNotes.text.toString()) }
        binding.favoriteIcon.setOnClickListener { menuPresenter.toggleFavorite() }
        // Both tabs go through applySandwichOnly, which swaps currentItem and redraws.
        binding.mealDealsTabs.mealDealButton.setOnClickListener { applySandwichOnly(this, false) }
        binding.mealDealsTabs.sandwichOnlyButton.setOnClickListener { applySandwichOnly(this, true) }
    }

    override fun showCategory(menuCategory: MenuCategory) {

    }

    override fun onCategoryOpened(position: Int, menuCategory: MenuCategory) {

    }

    override fun onMenuItemClicked(category: MenuCategory?, menuItem: MenuItem?) {

    }

    override fun onStatusMessage(isError: Boolean, message: String) {

    }

    /**
     * Adds up the calories and shows them next to the price. Example: selected size 250, one
     * selected modifier at 40 with quantity 2 (80) and one at 30 with quantity 0 (counted once,
     * 30) gives 360, shown as "(360 cal)" when the translation is "(x) cal". Finally it writes the
     * price and stores it in price.
     */
    override fun onAmountUpdated(itemPrice: Double) {
        val item: MenuItem = menuPresenter.menuItem

        // Reset on each call so values from an earlier size or modifier choice don't carry over.
        calories = 0

        // Size calories are read only with three or fewer sizes, the case setupSizes draws as a
        // segmented control.
        if (item.sizes.modifierItems.size <= 3) {
            for (sizeItem in item.sizes.modifierItems) {
                val childItem = sizeItem as ModifierItem
                if (childItem.attributes.isSelected()) {
                    calories = childItem.attributes.calorieCount
                    break
                }
            }
        }

        // With no size calories, the item's numeric calorieCount is used. Otherwise its text
        // calories is written straight to the label, and calories stays 0.
        if (calories == 0) {
            val itemCalories = item.calories
            val calorieCount = item.calorieCount
            if (calorieCount != 0) calories = calorieCount
            else if (!itemCalories.isNullOrEmpty()) {
                // Skip placeholder values sent by the backend
                if (itemCalories.trim { it <= ' ' } != "null" && itemCalories.trim { it <= ' ' } != "0") {
                    binding.calories.text =
                        "(" + AppSession.getInstance().getTranslation("calories_label", "(x) cal")
                            .replace("(x)", itemCalories) + ")"
                }
            }
        }

        var modifiersCalories = 0;
        item.modifierGroups.forEach { group ->
            group.modifierItems.forEach { modifierItem ->
                val caloriesToAdd = if (modifierItem.attributes.isSelected()
                    && modifierItem.attributes.getCalorieCount() > 0
                ) {
                    // A selected modifier with quantity 0 still counts once.
                    if (modifierItem.attributes.getQuantity() > 0) {
                        modifierItem.attributes.getCalorieCount() *
                                modifierItem.attributes.getQuantity()
                    } else {
                        modifierItem.attributes.getCalorieCount()
                    }
                } else {
                    0
                }

                if (caloriesToAdd > 0) {
                    modifiersCalories += caloriesToAdd
                }
            }
        }


        if (modifiersCalories > 0) {
            calories += modifiersCalories
        }

        // When calories is above 0, this overwrites any text-calorie label set above.
        if (calories > 0) {
            binding.calories.text =
                "(" + AppSession.getInstance().getTranslation("calories_label", "(x) cal")
                    .replace("(x)", calories.toString()) + ")"
        }

        // The "free" text is used only for items opened from the cart with a price of zero or
        // below; otherwise the formatted price is shown.
        if (itemPrice <= 0 && args.fromCart) {
            binding.total.text = AppSession.getInstance().translate("free")
        } else {
            binding.total.text = Formatter.formatPrice(itemPrice)
        }

        price = itemPrice
    }

    override fun onModifiersChanged(
        categoryIndex: Int,
        componentItems: List<ComponentModifierItem>,
        sizeModifierIndex: Int
    ) {
        (activity as? BaseActivity)?.let {
            // Only the combo component list is refreshed; the arguments are not used.
            it.runOnUiThread { comboAdapter?.notifyDataSetChanged() }
        }
    }

    override fun onModifierSelected(
        categoryIndex: Int,
        componentItems: List<ComponentModifierItem>,
        sizeModifierIndex: Int,
        quantity: Int
    ) {
        (activity as? BaseActivity)?.let {
            // Same as onModifiersChanged: only the combo list is redrawn.
            it.runOnUiThread { comboAdapter?.notifyDataSetChanged() }
        }
    }

    override fun onCartItemsUpdated(z: Boolean, mItems: List<MenuItem>?) {

    }

    /**
     * Updates whichever host type holds the cart badge, then pops this screen with a back press on
     * the UI thread. Any exception is printed and swallowed.
     */
    override fun onItemAddedToCart(menuItem: MenuItem) {
        try {
            (activity as? MainActivity)?.let {
                it.updateCartBadge()
            }
            (activity as? NavigationActivity)?.let {
                it.updateCartBadge()
            }
            (activity as? BaseActivity)?.let { baseActivity ->
                baseActivity.runOnUiThread { baseActivity.onBackPressed() }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    override fun showSearchResults(searchedMenuItems: ArrayList<MenuItem>) {

    }

    override fun getStoredValue(key: String): String? {
        val fragmentActivity = activity
        if (fragmentActivity != null)
            // Returns null while the fragment has no activity.
            return PreferenceStore.getString(fragmentActivity, key)
        return null
    }

    override fun storeValue(key: String, value: String) {
        // requireContext throws when the fragment is not attached.
        PreferenceStore.putString(requireContext(), key, value)
    }

    override fun onStoreChanged(store: Store) {

    }

    override fun logEvent(
        eventName: String, dataMap: HashMap<String, String>, arg: String?, price: Double
    ) {
        (activity as? BaseActivity)?.let {
            it.logEvent(eventName, dataMap, arg, price)
        }
    }

    override fun trackItemView(menuItem: MenuItem) {
        val context = requireContext()
        if (context != null) {
            val tracker = EventTracker.getInstance()
            // Tracking runs as a TrackItemViewTask on the tracker's dispatcher, not inline here.
            tracker.getDispatcher().dispatch(TrackItemViewTask(tracker, menuItem, context))
        }
    }

    override fun onMenuCategoriesLoaded(menuCategories: ArrayList<MenuItem>) {

    }

    override fun onMenuItemsLoaded(menuItems: ArrayList<MenuItem>) {

    }

    override fun showFavorites(isSingleToggle: Boolean, mFavorites: ArrayList<Favorite>) {

    }

    override fun showError(error: String) {
        (activity as? BaseActivity)?.let {
            it.showError(error)
        }
    }

    override fun showMessage(message: String) {
        (activity as? BaseActivity)?.let {
            it.showMessage(message)
        }
    }

    /**
     * At quantity 1 the minus button cannot be clicked or focused and gets a fixed grey tint;
     * above 1 it takes the session primary color. SRC_IN tints the icon and keeps its
     * transparency.
     */
    override fun updateQuantityControls(quantity: Int) {
        binding.minus.isFocusable = quantity != 1
        binding.minus.isClickable = quantity != 1
        binding.minus.setColorFilter(
            Color.parseColor(
                if (quantity == 1) "#BEBEBE" else AppSession.getInstance().getPrimaryColor()
            ), PorterDuff.Mode.SRC_IN
        )
        binding.quantity.text = Formatter.formatNumber(quantity.toString())
    }

    override fun onOffers(latestOffers: List<Campaign>) {

    }

    override fun onCouponLoaded(digitalCoupon: Campaign) {

    }

    override fun showLoginPrompt() {
        // The login prompt is shown only when an analytics event is pending.
        if (AnalyticsConstants.pendingEvent != null) {
            (activity as? BaseActivity)?.let {
                LoginPromptAction().invoke(it)
            }
        }
    }

    override fun onCartCleared() {

    }

    override fun checkItemChanged() {
        // When the presenter's size differs from the recorded selectedSizeId, the item for the
        // recorded size becomes the presenter's selection and is redrawn. category must already be
        // set, or the !! throws.
        if (menuPresenter.getSelectedSizeId() != selectedSizeId) {

            val menuItem = menuPresenter.getMenuItemForSize(selectedSizeId)

            menuPresenter.setSelectedMenuItem(menuItem)

            updateMenuItem(category!!, menuItem)
        }
    }

    override fun openMenuItem(categoryId: String, menuItemId: String) {

    }

    override fun logAddToCart(
        menuItem: MenuItem?, category: MenuCategory?, price: Double, position: Int
    ) {

    }

    override fun updateFavoriteIcon(menuItem: MenuItem) {
        // The favorite tint is used only when not opened from the cart, the user is logged in, and
        // the item id is in the session's favorite ids; every other case gets the neutral color.
        val colorFilter =
            if (args.fromCart || !UserSession.getInstance().isLoggedIn() || !AppSession.getInstance()
                    .getFavoriteIds().contains(menuItem.id)
            )
                "#DEDEDE"
            else "#F22424"
        binding.favoriteIcon.setColorFilter(Color.parseColor(colorFilter))
    }

    override fun onAddToCartClicked(menuItem: MenuItem, view: ImageView) {

    }

    override fun refreshScreen() {
        (activity as? BaseActivity)?.let {
            // updateComboView reads currentItem, so this must not run before updateMenuItem has
            // set it.
            it.runOnUiThread { updateComboView(this) }
        }
    }

    override fun notifyItemUpdated() {
        // "item_added_to_cart" is used only when opened from the cart without isEdit; every other
        // case says "item_updated".
        var message = AppSession.getInstance().translate("item_updated")
        if (args.fromCart) {
            if (!args.isEdit) {
                message = AppSession.getInstance().translate("item_added_to_cart")
            }
        }
        if (activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).showMessageOn(
                    activity as BaseActivity?,
                    message
                )
            }
        }
    }

    override fun setCartExpiry() {
        (activity as? BaseActivity)?.let {
            it.setCartExpiry()
        }
    }

    override fun onAddressSelected(address: String) {

    }

    override fun setPresenter(presenter: MenuPresenter) {
        // Replaces the presenter made in onCreate; adapters already built keep the presenter they
        // were given.
        menuPresenter = presenter
    }

    override fun onLoadComplete() {

    }

    /**
     * Both fields are written by onAmountUpdated from the last computed totals.
     */
    var calories : Int = 0
    var price : Double = 0.0

    override fun setItemChecked(isChecked: Boolean, itemPosition: Int) {
        // selectionAdapter must be set before this is called, or the !! throws.
        selectionAdapter!!.checkedStates.put(itemPosition, isChecked)
        selectionAdapter!!.notifyItemChanged(itemPosition)
    }

    override fun setItemJson(s: String?) {
        if (itemJson == null) {
            itemJson = s
        }
    }

    /**
     * Everything runs in one UI-thread post. setupSizes goes before updateComboView because
     * updateComboView reads the sizes card and label visibility that setupSizes sets to choose the
     * combo index.
     */
    override fun updateMenuItem(menuCategory: MenuCategory, menuItem: MenuItem) {
        activity?.let { fragmentActivity ->
            DialogHelper.runWith(fragmentActivity as? BaseActivity) { baseActivity ->
                baseActivity.runOnUiThread {
                    category = menuCategory
                    currentItem = menuItem
                    setupSizes(menuItem)
                    updateComboView(this)
                    modifierAdapter?.notifyDataSetChanged()
                    // The tabs show for a combo and for its sandwich-only item; the shown one is selected.
                    binding.mealDealsTabs.root.visibility = if (menuItem.isCombo || menuItem.isSandwichOnly) View.VISIBLE else View.GONE
                    binding.mealDealsTabs.mealDealButton.isSelected = !menuItem.isSandwichOnly
                    binding.mealDealsTabs.sandwichOnlyButton.isSelected = menuItem.isSandwichOnly
                }
            }
        }
    }

    /**
     * The favorite icon and the header are posted as two separate UI-thread tasks. The second
     * hides the progress dialog shown in onViewCreated, so any path that binds also clears it.
     */
    override fun bindItem(menuItem: MenuItem) {
        activity?.let { fragmentActivity ->
            DialogHelper.runWith(fragmentActivity as? BaseActivity) { baseActivity ->
                baseActivity.runOnUiThread { updateFavoriteIcon(menuItem) }
                baseActivity.runOnUiThread {
                    val language = AppConfig.getInstance().getLanguage()
                    binding.name.text = menuItem.getName(language)
                    binding.description.text = menuItem.getDescription(language)
                    // The image URL goes through Formatter only when the item has an image; the
                    // placeholder color shows while loading.
                    Glide.with(baseActivity).load(menuItem.image?.let(Formatter::formatImageUrl))
                        .placeholder(R.color.image_placeholder).into(binding.image)
                    baseActivity.hideProgressDialog()
                }
            }
        }
    }

    /**
     * Chooses the size UI by count: none for one size or fewer, a segmented control for two or
     * three, and a list for more than three. It then records the selected size id here and in the
     * presenter.
     */
    fun setupSizes(menuItem: MenuItem) {
        var showSizes = true
        val visibilityConfig = menuItem.sizes.attributes.visibilityConfig
        if (visibilityConfig != null && visibilityConfig.getInitialValue() != null &&
            visibilityConfig.getInitialValue().equals("hidden", ignoreCase = true)
        ) {
            // Hidden sizes are still shown for drinks
            showSizes = menuItem.sizes.attributes.type.equals(
                "drinks", ignoreCase = true
            )
        }
        if (showSizes) {
            // With one size or none there is no choice to make, so the card is hidden.
            if (menuItem.sizes.modifierItems.size <= 1) {
                binding.sizesCard.visibility = View.GONE
            } else {
                if (menuItem.sizes.modifierItems.size <= 3) {
                    binding.sizeSecond.visibility =
                        if (menuItem.sizes.modifierItems.size >= 2)
                            View.VISIBLE
                        else
                            View.GONE

                    binding.sizeThird.visibility =
                        if (menuItem.sizes.modifierItems.size == 3)
                            View.VISIBLE
                        else
                            View.GONE

                    // labelledFirstSizeId holds the first size's id of the item whose labels are shown.
                    // If the item changed, it is cleared so the button labels below are rewritten;
                    // otherwise the labels are left as they are.
                    if (labelledFirstSizeId != (menuItem.sizes.modifierItems[INITIAL_POSITION] as ModifierItem).id
                    ) {
                        labelledFirstSizeId = ""
                    }

                    if (labelledFirstSizeId.isEmpty()) {

                        // Labels are mirrored in RTL. With two sizes [S, L], the first button gets
                        // S and the second L in LTR, and the reverse in RTL.
                        if (menuItem.sizes.modifierItems.size == 2) {
                            binding.sizeSecond.setText((menuItem.sizes.modifierItems[if (!AppConfig.getInstance()
                                    .isRtl()
                            ) 1 else 0] as ModifierItem).attributes
                                .translatedName
                                .getValue(AppConfig.getInstance().getLanguage()))

                            binding.sizeFirst.setText((menuItem.sizes.modifierItems[if (AppConfig.getInstance()
                                    .isRtl()
                            ) 1 else 0] as ModifierItem).attributes
                                .translatedName
                                .getValue(AppConfig.getInstance().getLanguage()))
                        } else if (menuItem.sizes.modifierItems.size == 3) {

                            // With three sizes [S, M, L], LTR labels first, second and third as S,
                            // M and L; RTL labels them L, M and S, so the middle size never moves.
                            binding.sizeThird.setText((menuItem.sizes.modifierItems[if (AppConfig.getInstance()
                                    .isRtl()
                            ) 0 else 2] as ModifierItem).attributes
                                .translatedName
                                .getValue(AppConfig.getInstance().getLanguage()))

                            binding.sizeSecond.setText(
                                (menuItem.sizes.modifierItems[1] as ModifierItem).attributes.translatedName.getValue(
                                    AppConfig.getInstance().getLanguage()
                                ))

                            binding.sizeFirst.setText((menuItem.sizes.modifierItems[if (!AppConfig.getInstance()
                                    .isRtl()
                            ) 0 else 2] as ModifierItem).attributes
                                .translatedName
                                .getValue(AppConfig.getInstance().getLanguage()))

                        }

                        // Recorded after the labels are written, so a redraw of the same item
                        // skips relabelling.
                        labelledFirstSizeId = (menuItem.sizes.modifierItems[0] as ModifierItem).id
                    }

                    var counter = 0
                    for (index in menuItem.sizes.modifierItems) {
                        val sizeItem = index as ModifierItem
                        if (sizeItem.attributes.isSelected()) {
                            // The RTL position mirrors the index: with three sizes and the first
                            // one selected, the control is set to position 2. The false argument
                            // is passed on each setPosition call.
                            if (AppConfig.getInstance().isRtl()) {
                                binding.sizesSegmented.setPosition(
                                    menuItem.sizes.modifierItems.size - 1 - counter,
                                    false
                                )
                            } else {
                                binding.sizesSegmented.setPosition(
                                    menuItem.sizes.modifierItems.indexOf(sizeItem),
                                    false
                                )
                            }
                            break
                        }
                        counter++
                    }

                    // The listener is replaced on each call so it holds the item now shown.
                    binding.sizesSegmented.setOnPositionChangedListener(SizePositionChangedListener(this, menuItem))

                    binding.sizesCard.visibility = View.VISIBLE
                } else {
                    try {
                        val fragmentActivity = activity
                        if (fragmentActivity != null) {
                            // With more than three sizes a new SizesAdapter replaces any earlier
                            // one, and the list takes the place of the segmented card.
                            sizesAdapter = SizesAdapter(
                                fragmentActivity, menuPresenter
                            )
                            sizesAdapter!!.sizeClickListener = SizeSelectionCallback(this, 18)

                            binding.sizesRecyclerView.adapter = sizesAdapter
                            ViewCompat.setNestedScrollingEnabled(
                                binding.sizesRecyclerView,
                                false
                            )

                            binding.sizesCard.visibility = View.GONE
                            binding.sizesLabel.visibility =
                                View.VISIBLE
                            binding.sizesRecyclerView.visibility =
                                View.VISIBLE
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            // There is no break, so if several sizes are marked selected, the last one wins. If
            // none is, selectedSizeId keeps its old value and the presenter is not told.
            for (element in menuItem.sizes.modifierItems) {
                val sizeItem = element as ModifierItem
                if (sizeItem.attributes.isSelected()) {
                    selectedSizeId = sizeItem.id
                    menuPresenter.setSelectedSizeId(selectedSizeId)
                }
            }
        } else {
            // Reached when the size group is marked hidden and its type is not drinks.
            binding.sizesCard.visibility = View.GONE
        }

    }



    companion object {
        const val INITIAL_POSITION = 0

        @JvmStatic
        fun updateComboView(itemFragment: MenuItemFragment) {

            if (!itemFragment.currentItem!!.isCombo) {
                itemFragment.binding.combosList.visibility = View.GONE
                itemFragment.binding.yourWayList.visibility = View.GONE
                return
            } else if (itemFragment.currentItem!!.combo.isEmpty()) {
                itemFragment.binding.yourWayList.visibility = View.GONE
                itemFragment.binding.combosList.visibility = View.GONE
                return
            }

            var selectedSizePosition = -1

            if (itemFragment.binding.sizesLabel.visibility == View.VISIBLE || itemFragment.binding.sizesCard.visibility == View.VISIBLE) {

                var counter = 0
                for (modifierItem in itemFragment.currentItem!!.sizes.modifierItems) {
                    if (modifierItem.attributes.isSelected()) {
                        selectedSizePosition = counter
                        break
                    }
                    counter++
                }

            }

            if (selectedSizePosition == -1)
                selectedSizePosition = 0


            // The presenter is given the combo index and the current item before prepareComponents
            // runs, and the item again after the components are replaced.
            itemFragment.menuPresenter.setSelectedComboIndex(selectedSizePosition)

            itemFragment.menuPresenter.setSelectedMenuItem(itemFragment.currentItem)

            itemFragment.currentItem!!.combo[selectedSizePosition].components =
                itemFragment.menuPresenter.prepareComponents(
                    itemFragment.currentItem!!.combo[selectedSizePosition].components
                )

            itemFragment.menuPresenter.setSelectedMenuItem(itemFragment.currentItem)

            try {
                // Label the sandwich-only tab after the combo's sandwich component
                val componentCount = itemFragment.currentItem!!.combo[selectedSizePosition].components.size
                for (i in 0 until componentCount) {
                    val component = itemFragment.currentItem!!.combo[selectedSizePosition].components[i]
                    // The first component whose English or French name contains "sandwich" names
                    // the tab: English for "en", French for "fr", Arabic for any other language.
                    // Its first item's id becomes comboItemId.
                    if (component.name.english.lowercase(Locale.getDefault()).contains("sandwich") ||
                        component.name.french.lowercase(Locale.getDefault()).contains("sandwich")
                    ) {
                        val language = AppConfig.getInstance().getLanguage()
                        val localizedName = if (language.equals("en", ignoreCase = true)) {
                            component.name.english
                        } else {
                            if (language.equals("fr", ignoreCase = true)) component.name.french else component.name.arabic
                        }
                        itemFragment.binding.mealDealsTabs.sandwichOnlyButton.setText(
                            AppSession.getInstance().getTranslation("ala_carte_only", "(x) only")
                                .replace("(x)", localizedName)
                        )
                        if (component.items.isNotEmpty()) {
                            itemFragment.comboItemId = component.items[0].itemId.toString()
                        }
                        break
                    }
                }

                val comboPackage =
                    itemFragment.currentItem!!.combo[selectedSizePosition]
                val components =
                    comboPackage.components

                (itemFragment.binding.combosList.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations =
                    false

                val activity = itemFragment.activity
                if (activity != null) {
                    itemFragment.comboAdapter = ComboComponentsAdapter(
                        activity,
                        components,
                        itemFragment.menuPresenter
                    )

                    itemFragment.binding.combosList.adapter = itemFragment.comboAdapter
                    ViewCompat.setNestedScrollingEnabled(
                        itemFragment.binding.combosList,
                        false
                    )

                    // The adapter is still built for a sandwich-only item, but the component list
                    // is hidden.
                    if (itemFragment.currentItem!!.isSandwichOnly) {
                        itemFragment.binding.combosList.visibility = View.GONE
                    } else {
                        itemFragment.binding.combosList.visibility = View.VISIBLE
                    }

                    try {
                        // The layout manager state is saved and restored around
                        // notifyDataSetChanged to keep the scroll position; if that fails, the
                        // data is still refreshed.
                        val state =
                            itemFragment.binding.combosList.layoutManager!!.onSaveInstanceState()

                        itemFragment.comboAdapter!!.notifyDataSetChanged()

                        itemFragment.binding.combosList.layoutManager!!
                            .onRestoreInstanceState(state)

                    } catch (e: Exception) {
                        itemFragment.comboAdapter!!.notifyDataSetChanged()
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        fun applySandwichOnly(itemFragment: MenuItemFragment, isSandwichOnly: Boolean) {
            val parsedItem = itemFragment.originalItem ?: Gson().fromJson(itemFragment.itemJson, MenuItem::class.java)
            var variantItem = itemFragment.sandwichOnlyItem ?: itemFragment.menuPresenter.getMenuItemById(itemFragment.comboItemId)

            if (variantItem != null && isSandwichOnly) {
                variantItem.isSandwichOnly = true
                itemFragment.sandwichOnlyItem = variantItem
                itemFragment.currentItem = variantItem
            } else {
                parsedItem?.isSandwichOnly = false
                itemFragment.currentItem = parsedItem

            }

            itemFragment.menuPresenter.selectMenuItem(itemFragment.currentItem)
            itemFragment.updateMenuItem(itemFragment.category!!, itemFragment.currentItem!!)
        }

    }
}
