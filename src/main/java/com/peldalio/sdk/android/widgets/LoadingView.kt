/*
 * Inflates loading_view into itself once, at construction, so layouts can place it from XML;
 * callers reach its children through binding.
 */
package com.peldalio.sdk.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.peldalio.sdk.android.databinding.LoadingViewBinding

/** A progress indicator over the SDK's screens (loading_view). */
class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = LoadingViewBinding.inflate(LayoutInflater.from(context), this, true)
}
