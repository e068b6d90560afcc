package binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import de.hdodenhof.circleimageview.CircleImageView

/** The views of fragment_order_type that the order-type screen uses. */
class FragmentOrderTypeBinding(
    val root: ConstraintLayout,
    val add: MaterialButton,
    val addressesShimmer: ShimmerFrameLayout,
    val bookmarkedAddressesLabel: TextView,
    val bookmarkedAddressesRecyclerView: RecyclerView,
    val confirm: MaterialButton,
    val curbsideCancel: MaterialButton,
    val curbsideContainer: LinearLayout,
    val curbsideLabel: TextView,
    val curbsideLayout: MaterialCardView,
    val curbsideOrderType: CurbsideCarBinding,
    val curbsideProceed: MaterialButton,
    val deliveryContainer: ConstraintLayout,
    val emptyAdd: MaterialButton,
    val emptyAddresses: LinearLayout,
    val emptyAddressesMessage: TextView,
    val emptyAddressesSubtitle: TextView,
    val emptyAddressesTitle: TextView,
    val location: FloatingActionButton,
    val nestedScrollView: NestedScrollView,
    val nonCurbsideLayout: LinearLayout,
    val orderTypeContainer: LinearLayout,
    val orderTypeLabel: TextView,
    val orderTypeLocation: TextView,
    val orderTypeNote: TextView,
    val orderTypeNoteContainer: MaterialCardView,
    val orderTypeNoteLabel: TextView,
    val otherAddressesLabel: TextView,
    val otherAddressesRecyclerView: RecyclerView,
    val slidingPanel: SlidingUpPanelLayout,
    val storesRecyclerView: RecyclerView,
    val typesContainer: LinearLayout,
)

/** The views of the curbside car card. */
class CurbsideCarBinding(
    val root: ConstraintLayout,
    val colorImageSelected: CircleImageView,
    val makerImage: CircleImageView,
    val makerOtherText: TextView,
    val noCarLabel: TextView,
    val plateNumber: TextView,
    val remove: TextView,
)
