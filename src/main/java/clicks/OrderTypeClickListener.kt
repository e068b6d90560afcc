package clicks

import android.view.View
import com.ixravel.order.views.OrderTypeFragment
import com.ixravel.solosdk.api.models.objects.OrderType
import storelists.StoresTask

/** The order-type screen's tabs (case 5): the tab's type shows its panel and its stores on the map. */
class OrderTypeClickListener(private val fragment: OrderTypeFragment, private val type: OrderType, private val case: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        StoresTask.markStores(fragment, type)
        fragment.selectOrderType(type)
    }
}
