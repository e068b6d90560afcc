/*
 * Runs a feedback form screen: it inflates its view binding, builds a presenter with itself as the
 * view, and wires the toolbar, text fields, image controls and submit button to listener objects
 * built from this activity and a small integer. setupViews fills in and wires the fields, and
 * setupTranslations uses the toolbar views it finds, so it must run after it; the presenter is
 * started on every resume. An image upload first asks for a media-read permission, then opens the
 * picker, whose result is decoded, recompressed into a cache temp file kept in tempImageFile, and
 * previewed. The presenter reports validation back through the show...Error methods.
 */
package com.ixravel.feedback

import labels.LabelTranslator
import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import com.nguyenhoanglam.imagepicker.model.RootDirectory
import com.nguyenhoanglam.imagepicker.ui.imagepicker.registerImagePicker
import com.ixravel.base.BaseActivity
import binding.ActivityFeedbackBinding
import callbacks.CameraPermissionCallback
import results.PermissionResultCallback
import core.CustomerSession as AppSession
import core.UserSession
import core.Formatter
import core.ThemeColors
import presentation.FeedbackPresenter
import presentation.FeedbackView
import presentation.FeedbackPresenterImpl
import presentation.FeedbackClickListener
import presentation.FeedbackEditorActionListener
import listeners.RemoveImageClickListener
import com.krispykreme.android.R
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.Random
import java.util.HashMap

class FeedbackActivity : BaseActivity(), FeedbackView {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding:ActivityFeedbackBinding
    /**
     * Null until an image is picked; each pick creates a new file in cacheDir and points this
     * field at it.
     */
    var tempImageFile: File? = null
    /**
     * Built in onCreate, and replaced by setPresenter when a non-null presenter is passed.
     */
    lateinit var feedbackPresenter: FeedbackPresenter
    /**
     * Found in setupViews and read by setupTranslations.
     */
    private lateinit var title: TextView
    private lateinit var back:MaterialButton
    /**
     * Registered while the activity is constructed, because the Activity Result API needs
     * registration before the activity is started; the outcome goes to CameraPermissionCallback
     * with code 13.
     */
    val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
       CameraPermissionCallback(this, 13)
    )


    /**
     * Launched by the upload button; the grant or denial goes to PermissionResultCallback with
     * code 10.
     */
    private val photoPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultCallback(this, 10)
    )
    /**
     * The picker is capped at one image, so only images[0] is used; an empty list, as on cancel,
     * leaves the current image and views untouched.
     */
    private val imagePickerLauncher = registerImagePicker{images ->
        if (images.isNotEmpty()) {
            // ImageDecoder exists from API 28 (P); older devices use the MediaStore getBitmap
            // call.
            var bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source =
                    ImageDecoder.createSource(contentResolver, images[0].uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(contentResolver, images[0].uri)
            }
            // createTempFile puts a generated part between prefix and suffix, so repeated picks
            // get distinct names.
            tempImageFile = File.createTempFile("IMG_",".jpg",cacheDir)
            // JPEG quality 30 keeps the upload small; use closes the stream even if compress
            // throws.
            FileOutputStream(tempImageFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG,30,out)
            }
            // The preview below loads from the uri, not this bitmap, so it can be freed once
            // written.
            bitmap.recycle()
            Glide.with(this).load(images[0].uri).into(binding.image)
            // Swaps the empty placeholder for the preview container.
            binding.imgContainer.visibility = View.VISIBLE
            binding.imageEmptyContainer.visibility = View.GONE
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached, then set as content via its root.
        ActivityFeedbackBinding.inflate(layoutInflater,null,false).apply {
            binding = this
            setContentView(root)
        }
        feedbackPresenter = FeedbackPresenterImpl(this)
    }
    fun launchImagePicker(){
        // The picker config takes colours as hex strings, so resource and theme colours are
        // converted first.
        val white = Formatter.colorToHex(ContextCompat.getColor(this, R.color.white))
        val primary = Formatter.colorToHex(ThemeColors.getPrimaryColor(this))
        // Each getTranslation call passes a key and an English fallback.
        val previewTitle = AppSession.getInstance().getTranslation("upload_selected_image","UPLOAD SELECTED IMAGE")
        val backTitle = AppSession.getInstance().getTranslation("back","Back")
        val albumsTitle = AppSession.getInstance().getTranslation("Albums","Albums")
        val photosTitle = AppSession.getInstance().getTranslation("Photos","Photos")
        // Multiple mode with maxSize 1 still limits the selection to one image; photos taken with
        // the in-picker camera go to a DCIM subfolder named after the app.
        imagePickerLauncher.launch(
            ImagePickerConfig(
                statusBarColor = primary,
                toolbarColor = primary,
                isLightStatusBar = false,
                toolbarTextColor = white,
                backgroundColor = white,
                progressIndicatorColor = primary,
                selectedIndicatorColor = primary,
                isCameraOnly = false,
                isMultipleMode = true,
                isFolderMode = false,
                isShowNumberIndicator = false,
                isShowCamera = true,
                maxSize = 1,
                doneTitle = "DONE",
                folderTitle = albumsTitle,
                imageTitle = photosTitle,
                previewScreenTitle = previewTitle,
                backTitle = backTitle,
                rootDirectory = RootDirectory.DCIM,
                subDirectory = getString(R.string.app_name),
                isAlwaysShowDoneButton = false
            )
        )
    }

    override fun setupTranslations() {
        LabelTranslator.translateButton("back","Back", back)
        // translateLabel is given only a key, unlike the button and text calls, which also pass
        // fallback text.
        LabelTranslator.translateLabel("feedback", title)
        LabelTranslator.translateText("feedback_message","We value your opinion, so please tell us about your experience with our app or about your meal.", binding.message)
        LabelTranslator.translateText("add_an_image_caps","ADD AN IMAGE", binding.addImageLabel)
        LabelTranslator.translateButton("upload_image_caps","UPLOAD IMAGE", binding.uploadImage)
        LabelTranslator.translateLabel("full_name", binding.fullNameLabel)
        LabelTranslator.translateLabel("email_address", binding.usernameLabel)
        LabelTranslator.translateLabel("phone_number", binding.phoneNumberLabel)
        LabelTranslator.translateLabel("your_comment", binding.commentLabel)
        binding.comment.setHint(AppSession.getInstance().getTranslation("tell_us_about_your_experience_here","Tell us about your experience here"))
        LabelTranslator.translateButton("send_feedback_caps", "SEND FEEDBACK", binding.submit)
    }

    override fun setupViews() {
        // The toolbar sits inside the collapsing toolbar layout of the app bar.
        val toolbar = binding.appBarLayout.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout).findViewById<Toolbar>(R.id.toolbar)
        // INVISIBLE hides the cart but keeps its space in the toolbar layout.
        toolbar.findViewById<ConstraintLayout>(R.id.cart).visibility = View.INVISIBLE
        back = toolbar.findViewById(R.id.back)
        back.visibility = View.VISIBLE
        back.setOnClickListener(FeedbackClickListener(this, 0))
        title = toolbar.findViewById(R.id.title)
        // Case-insensitive match of the environment code against a fixed value; the result picks
        // the prefill branch below and hides the e-mail field.
        val isDevp = AppSession.getInstance().getEnvironmentCode().equals("CQcFAwgLDA0", true)
        when {
            // A logged-in user takes precedence over the isDevp branch.
            UserSession.getInstance().isLoggedIn() -> {
                val customer = UserSession.getInstance().getCustomer()
                binding.fullName.setText(customer.attributes.firstName+" "+customer.attributes.lastName)
                binding.username.setText(customer.attributes.email)
                // With isDevp, the first character of the mobile is dropped and the country
                // dialing code prepended, e.g. "0412345678" with "+61" becomes "+61412345678"
                // before formatting.
                binding.phoneNumber.setText(Formatter.formatPhoneNumber((if(isDevp) AppSession.getInstance().getCountry().dialingCode+customer.attributes.mobile.substring(1) else customer.attributes.mobile)))
                binding.comment.requestFocus()
            }
            isDevp->{
                // Generated e-mail address: timestamp, two random letters and a random number
                val random = Random()
                // nextInt(1000) gives 0 to 999, and %02d pads to at least two digits: 7 becomes
                // "07", 123 stays "123".
                val digits = String.format(Locale.ENGLISH,"%02d",random.nextInt(1000))
                binding.username.setText("dev${System.currentTimeMillis()}"+
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(52)]+
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(52)]+
                        Formatter.normalizeDigits(digits)+"@mail.example")
                binding.fullName.requestFocus()
            }
            else->{
                binding.fullName.requestFocus()
            }
        }
        // The e-mail label and field are hidden whenever isDevp holds, whether or not a user is
        // logged in.
        binding.usernameLabel.visibility = if (isDevp) View.GONE else View.VISIBLE
        binding.usernameContainer.visibility = if (isDevp) View.GONE else View.VISIBLE
        // Reformats the phone number while the user types
        binding.phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The watcher is removed before setText and added back after, otherwise setText would
            // call afterTextChanged again without end; the cursor is then moved to the end of the
            // reformatted text.
            override fun afterTextChanged(editable: Editable) {
                binding.phoneNumber.removeTextChangedListener(this)
                binding.phoneNumber.setText(Formatter.formatPhoneNumber(binding.phoneNumber.text.toString()))
                binding.phoneNumber.setSelection(binding.phoneNumber.text.length)
                binding.phoneNumber.addTextChangedListener(this)
            }
        })
        binding.comment.setOnEditorActionListener(FeedbackEditorActionListener(this))
        binding.delete.setOnClickListener(RemoveImageClickListener(this, 12))
        binding.uploadImage.setOnClickListener {
            // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; earlier versions use
            // READ_EXTERNAL_STORAGE.
            photoPermissionLauncher.launch(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Same listener class as the back button, told apart by the integer 1 versus 0.
        binding.submit.setOnClickListener(FeedbackClickListener(this, 1))
    }

    /**
     * Drives the full-name error view: an empty message hides it, any other text is shown and open
     * dialogs are dismissed; errorMessage must be non-null, as !! throws NullPointerException on
     * null.
     */
    override fun showUsernameError(errorMessage: String?) {
        if (errorMessage!!.isEmpty()) {
            binding.fullNameError.visibility = View.GONE
        } else {
            binding.fullNameError.text = errorMessage
            binding.fullNameError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }

    /**
     * Same empty-hides, text-shows rule for the e-mail error view.
     */
    override fun showEmailError(errorMessage: String?) {
        if (errorMessage!!.isEmpty()) {
            binding.usernameError.visibility = View.GONE
        } else {
            binding.usernameError.text = errorMessage
            binding.usernameError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }

    /**
     * Shows the message in an alert with an empty title.
     */
    override fun showAlert(errorMessage: String?) {
        showAlertDialog("", errorMessage)
    }

    /**
     * Same rule for the phone number error view.
     */
    override fun showPhoneNumberError(errorMessage: String?) {
        if (errorMessage!!.isEmpty()) {
            binding.phoneNumberError.visibility = View.GONE
        } else {
            binding.phoneNumberError.text = errorMessage
            binding.phoneNumberError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }

    /**
     * Same rule for the comment error view.
     */
    override fun showCommentError(errorMessage: String?) {
        if (errorMessage!!.isEmpty()) {
            binding.commentError.visibility = View.GONE
        } else {
            binding.commentError.text = errorMessage
            binding.commentError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }


    /**
     * The translated OK button closes the dialog and then finishes the activity.
     */
    override fun showDismissibleAlert(errorMessage: String?) {
        showAlertDialog("", errorMessage, AppSession.getInstance().getTranslation("ok"),DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            finish()
        })
    }

    override fun setupFonts() {

    }

    /**
     * Whatever name, category and value are passed, logs "LeaveReview" with the given attributes,
     * an empty category and 0.0.
     */
    override fun logEvent(eventName: String?, attributes: HashMap<String, String>?, category: String?, value: Double) {
        logEventAttributesMetric("LeaveReview", attributes, "", 0.0)
    }

    /**
     * Runs on every resume, including a return from the picker or a permission dialog.
     */
    override fun onResume() {
        super.onResume()
        // The presenter sets the screen up on the first resume only, so a return from the image picker keeps what was typed.
        feedbackPresenter.start()
    }

    /**
     * A null argument keeps the current presenter; anything else is cast, and throws
     * ClassCastException if it is not a FeedbackPresenter.
     */
    override fun setPresenter(presenter: Any?) {
        if (presenter != null) {
            feedbackPresenter = presenter as FeedbackPresenter
        }
    }

    companion object {
        @JvmField
        val REQUEST_CODE = 0
    }
}
