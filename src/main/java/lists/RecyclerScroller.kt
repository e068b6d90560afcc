/*
 * Jumps a RecyclerView straight to a position without animating the scroll.
 */
package lists

import androidx.recyclerview.widget.RecyclerView

object RecyclerScroller {
    fun scrollToPosition(list: RecyclerView, position: Int) = list.scrollToPosition(position)
}
