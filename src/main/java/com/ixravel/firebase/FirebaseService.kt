package com.ixravel.firebase

import android.content.Context
import android.widget.Toast

/** The app's messages to the customer. */
object FirebaseService {
    @JvmStatic fun showMessage(message: String, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
