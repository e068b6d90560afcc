package com.ixravel.main

import android.os.Bundle
import com.ixravel.base.BaseActivity
import com.krispykreme.android.R

/** The launcher: hosts the main navigation graph. */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
