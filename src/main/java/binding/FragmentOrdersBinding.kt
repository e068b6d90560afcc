package binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** The views of fragment_orders (the order history); emptyContainer is the `empty` state. */
class FragmentOrdersBinding(
    val root: ConstraintLayout,
    val emptyContainer: LinearLayout,
    val emptyMessage: TextView,
    val emptySubtitle: TextView,
    val emptyTitle: TextView,
    val goToMenu: MaterialButton,
    val recyclerView: RecyclerView,
    val sortCard: MaterialCardView,
    val sortContainer: ConstraintLayout,
    val sortLabel: TextView,
    val swipeRefreshLayout: SwipeRefreshLayout,
)
