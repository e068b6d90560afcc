package com.ixravel.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.krispykreme.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import java.io.File

/**
 * Starts the app here as a user would (README): the backend stand-in on this machine, then
 * MainActivity under Robolectric, its host. Prints the texts the screen shows and writes a picture
 * of it to target/screen-main.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = AppRun.startBackend()
        println("== backend stand-in: ${server.baseUrl()}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppRun.idleUntil {
            activity.findViewById<TextView>(R.id.start_error)?.text?.isNotEmpty() == true ||
                (activity.findViewById<RecyclerView>(R.id.menuCategoryItems)?.adapter?.itemCount ?: 0) > 0
        }
        AppRun.settle(1000)
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} shows:")
        AppRun.shownTexts(root).forEach(::println)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // Dialogs over the home (the stand-in's popup): their texts, and drawn over the picture's middle.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            val decor = dialog.window!!.decorView
            println("== dialog shows:")
            AppRun.shownTexts(decor).forEach(::println)
            canvas.save()
            canvas.translate(0f, (root.height - decor.height) / 2f)
            decor.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screen-main.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: ${file.absolutePath}")
        server.stop()
    }
}
