// Stand-in for the image picker library's launcher (com.nguyenhoanglam.imagepicker, not served here): it asks
// the system's content chooser for one image and hands the picture it is given to the callback.
package com.nguyenhoanglam.imagepicker.ui.imagepicker

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig

class ImagePickerLauncher(private val launcher: ActivityResultLauncher<String>) {
    fun launch(config: ImagePickerConfig) = launcher.launch("image/*")
}

/** Registers the picker; [callback] gets the picked pictures, none when the chooser was cancelled. */
fun ComponentActivity.registerImagePicker(callback: (ArrayList<Image>) -> Unit): ImagePickerLauncher =
    ImagePickerLauncher(registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        callback(if (uri == null) ArrayList() else arrayListOf(Image(uri)))
    })
