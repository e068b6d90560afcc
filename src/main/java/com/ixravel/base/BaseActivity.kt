package com.ixravel.base

import androidx.appcompat.app.AppCompatActivity

/** The app's activities share this base: dialogs, messages and the toolbar actions the screens call. */
open class BaseActivity : AppCompatActivity()
