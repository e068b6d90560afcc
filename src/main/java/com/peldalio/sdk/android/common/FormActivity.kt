package com.peldalio.sdk.android.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.peldalio.sdk.android.R
import com.peldalio.sdk.android.databinding.ActivityPeldalioBinding
import com.peldalio.sdk.android.result.ResultType
import com.peldalio.shared.di.PaymentInformationModule

/**
 * The SDK's screens on activity_peldalio: the payment service's form for the intent in INTENT_ID,
 * then what the form's end brings. Back before the end returns no result.
 */
abstract class FormActivity : AppCompatActivity() {
    lateinit var binding: ActivityPeldalioBinding

    val intentId: String get() = intent.getStringExtra("INTENT_ID")!!

    @Suppress("DEPRECATION")
    val resultType: ResultType get() = intent.getSerializableExtra("RESULT_TYPE") as ResultType

    /** The form's path on the payment service. */
    abstract val formPath: String

    /** Called when the form has reached its return address. */
    abstract fun onFormDone(uri: Uri)

    val useCase: IntentUseCase by lazy { IntentUseCase(PaymentInformationModule()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPeldalioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) show(FormFragment())
    }

    fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    /** Ends the flow: OK with the result in RESULT, or cancelled when there is none. */
    fun finishWith(result: java.io.Serializable?) {
        setResult(if (result == null) RESULT_CANCELED else RESULT_OK, Intent().putExtra("RESULT", result))
        finish()
    }
}
