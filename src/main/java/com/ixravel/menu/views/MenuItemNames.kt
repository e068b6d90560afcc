package com.ixravel.menu.views

import binding.CategoryScreenBinding
import core.CustomerSession
import menu.MenuPresenter

// The names the item page reads, on the classes that hold them under other names.

val CategoryScreenBinding.addToCart get() = materialButton
val CategoryScreenBinding.appbar get() = appBar
val CategoryScreenBinding.calories get() = firstTextView
val CategoryScreenBinding.combosList get() = firstRecyclerView
val CategoryScreenBinding.contentMain get() = nestedScrollView
val CategoryScreenBinding.description get() = secondTextView
val CategoryScreenBinding.etItemNotes get() = editText
val CategoryScreenBinding.favoriteIcon get() = appCompatImageView
val CategoryScreenBinding.image get() = secondImageView
val CategoryScreenBinding.ingredientsLabel get() = thirdTextView
val CategoryScreenBinding.ingredientsRecyclerView get() = secondRecyclerView
val CategoryScreenBinding.mealDealsTabs get() = includedLayout
val CategoryScreenBinding.minus get() = firstImageButton
val CategoryScreenBinding.modifierGroupsRecyclerView get() = thirdRecyclerView
val CategoryScreenBinding.name get() = fourthTextView
val CategoryScreenBinding.notesContainer get() = firstCardView
val CategoryScreenBinding.notesLabel get() = fifthTextView
val CategoryScreenBinding.plus get() = secondImageButton
val CategoryScreenBinding.quantity get() = sixthTextView
val CategoryScreenBinding.sizeFirst get() = firstSegment
val CategoryScreenBinding.sizeSecond get() = secondSegment
val CategoryScreenBinding.sizeThird get() = thirdSegment
val CategoryScreenBinding.sizesCard get() = secondCardView
val CategoryScreenBinding.sizesLabel get() = seventhTextView
val CategoryScreenBinding.sizesRecyclerView get() = fourthRecyclerView
val CategoryScreenBinding.sizesSegmented get() = segmentGroup
val CategoryScreenBinding.total get() = ninthTextView
val CategoryScreenBinding.yourWayList get() = fifthRecyclerView

val MenuPresenter.menuItem get() = getMenuItem()
val MenuPresenter.menuCategory get() = getMenuCategory()

val CustomerSession.CartItem?.menuItem get() = this?.item
