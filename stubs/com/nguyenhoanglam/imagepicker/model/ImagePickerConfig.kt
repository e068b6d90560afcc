// Stand-in for the image picker library's config (com.nguyenhoanglam.imagepicker, not served here): the
// options the app passes. The stand-in's picker is the system's content chooser, which shows none of them.
package com.nguyenhoanglam.imagepicker.model

import android.net.Uri

enum class RootDirectory { DCIM }

/** One picked picture. */
class Image(val uri: Uri)

class ImagePickerConfig(
    val statusBarColor: String,
    val toolbarColor: String,
    val isLightStatusBar: Boolean,
    val toolbarTextColor: String,
    val backgroundColor: String,
    val progressIndicatorColor: String,
    val selectedIndicatorColor: String,
    val isCameraOnly: Boolean,
    val isMultipleMode: Boolean,
    val isFolderMode: Boolean,
    val isShowNumberIndicator: Boolean,
    val isShowCamera: Boolean,
    val maxSize: Int,
    val doneTitle: String,
    val folderTitle: String,
    val imageTitle: String,
    val previewScreenTitle: String,
    val backTitle: String,
    val rootDirectory: RootDirectory,
    val subDirectory: String,
    val isAlwaysShowDoneButton: Boolean,
)
