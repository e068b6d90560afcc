/*
 * Shows action strings in a vertical RecyclerView, each row pairing a number with its text.
 */
package com.peldalio.sdk.android.widgets.actions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldalio.sdk.android.databinding.ItemPaymentActionBinding
import com.peldalio.sdk.android.databinding.WidgetPaymentActionsBinding

/** The steps the customer must still take, numbered; hidden when there are none. */
class PaymentActionsWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = WidgetPaymentActionsBinding.inflate(LayoutInflater.from(context), this, true)

    fun show(actions: List<String>) {
        // The layout manager and adapter are set even when the list is empty, and each call builds
        // a fresh adapter, so a later show needs no other setup.
        visibility = if (actions.isEmpty()) GONE else VISIBLE
        binding.actionsRecycler.layoutManager = LinearLayoutManager(context)
        binding.actionsRecycler.adapter = ActionsAdapter(actions)
    }

    private class ActionsAdapter(private val actions: List<String>) : RecyclerView.Adapter<ActionsAdapter.Holder>() {
        class Holder(val binding: ItemPaymentActionBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemPaymentActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            /**
             * Numbers start at 1: position 0 shows "1", so three actions read 1, 2 and 3.
             */
            holder.binding.indexTv.text = (position + 1).toString()
            holder.binding.actionTv.text = actions[position]
        }

        override fun getItemCount() = actions.size
    }
}
