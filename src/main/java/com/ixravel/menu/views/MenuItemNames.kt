/*
 * Read-only extension properties give readable names to the item page binding's generic view
 * fields, such as calories for the first text view. They also give short property forms to two
 * presenter getters and to a cart item's item. Each property forwards on every read and caches
 * nothing, so a read always returns what the underlying field or getter holds at that moment.
 */
package com.ixravel.menu.views

import binding.FragmentMenuItemBinding
import core.CustomerSession
import menu.MenuPresenter

// The names the item page reads, on the classes that hold them under other names.

val FragmentMenuItemBinding.addToCart get() = materialButton
val FragmentMenuItemBinding.appbar get() = appBar
val FragmentMenuItemBinding.calories get() = firstTextView
val FragmentMenuItemBinding.combosList get() = firstRecyclerView
val FragmentMenuItemBinding.contentMain get() = nestedScrollView
val FragmentMenuItemBinding.description get() = secondTextView
val FragmentMenuItemBinding.etItemNotes get() = editText
val FragmentMenuItemBinding.favoriteIcon get() = appCompatImageView
val FragmentMenuItemBinding.image get() = secondImageView
val FragmentMenuItemBinding.ingredientsLabel get() = thirdTextView
val FragmentMenuItemBinding.ingredientsRecyclerView get() = secondRecyclerView
val FragmentMenuItemBinding.mealDealsTabs get() = includedLayout
val FragmentMenuItemBinding.minus get() = firstImageButton
val FragmentMenuItemBinding.modifierGroupsRecyclerView get() = thirdRecyclerView
val FragmentMenuItemBinding.name get() = fourthTextView
val FragmentMenuItemBinding.notesContainer get() = firstCardView
val FragmentMenuItemBinding.notesLabel get() = fifthTextView
val FragmentMenuItemBinding.plus get() = secondImageButton
val FragmentMenuItemBinding.quantity get() = sixthTextView
/**
 * The three segments and their group (sizesSegmented below) are separate fields from the sizes
 * RecyclerView, so the size UI can be reached either way.
 */
val FragmentMenuItemBinding.sizeFirst get() = firstSegment
val FragmentMenuItemBinding.sizeSecond get() = secondSegment
val FragmentMenuItemBinding.sizeThird get() = thirdSegment
val FragmentMenuItemBinding.sizesCard get() = secondCardView
val FragmentMenuItemBinding.sizesLabel get() = seventhTextView
val FragmentMenuItemBinding.sizesRecyclerView get() = fourthRecyclerView
val FragmentMenuItemBinding.sizesSegmented get() = segmentGroup
val FragmentMenuItemBinding.total get() = ninthTextView
val FragmentMenuItemBinding.yourWayList get() = fifthRecyclerView

/**
 * Each read calls the presenter's getter again, so the value follows whatever item and category
 * the presenter currently holds.
 */
val MenuPresenter.menuItem get() = getMenuItem()
val MenuPresenter.menuCategory get() = getMenuCategory()

/**
 * Declared on the nullable type so it can be read off a cart item that may be missing: a null
 * receiver yields null instead of throwing.
 */
val CustomerSession.CartItem?.menuItem get() = this?.item
