package base

import androidx.fragment.app.DialogFragment

/** The app's dialogs. */
abstract class BaseDialogFragment : DialogFragment()
