package com.ixravel.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** A tab row whose tabs are centred when they don't fill its width. */
class CenteringTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    init {
        tabGravity = GRAVITY_CENTER
    }
}
