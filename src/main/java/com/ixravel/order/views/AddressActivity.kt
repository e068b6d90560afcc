/*
 * Builds its screen in code: an address field above a continue button. A passed address is parsed
 * from JSON, and its first line is shown in a locked field. Continue opens the details dialog with
 * the same address and a save callback built from this activity and that address.
 */
package com.ixravel.order.views

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.gson.Gson
import com.ixravel.base.BaseActivity
import com.ixravel.solosdk.api.models.objects.Address
import core.CustomerSession
import presenter.AddressPresenter

/**
 * Adds an address (its line typed here), or changes the one that arrives as the JSON extra `address`;
 * the dialog then asks for its phone, note and label.
 */
class AddressActivity : BaseActivity() {
    @JvmField val presenter = AddressPresenter(this)
    @JvmField var dialog: UpdateAddAddressDialogFragment? = null
    var address: Address? = null
    lateinit var line: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, address stays null, which stands for a new address.
        address = intent.getStringExtra("address")?.let { Gson().fromJson(it, Address::class.java) }
        line = EditText(this).apply {
            hint = CustomerSession.getInstance().getTranslation("address", "Address")
            setText(address?.getAttributes()?.getLine1())
            // Only a new address's line can be typed; an existing one is shown read-only.
            isEnabled = address == null
        }
        val next = Button(this).apply {
            text = CustomerSession.getInstance().getTranslation("continue_caps", "CONTINUE")
            setOnClickListener { showDetails() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(line)
            addView(next)
        })
    }

    fun showDetails() {
        // A blank line keeps the dialog closed, so a new address needs text before continuing.
        if (line.text.isBlank()) return
        // The shown dialog is kept in the dialog field, replacing any earlier one.
        dialog = UpdateAddAddressDialogFragment().also {
            it.address = address
            it.onSaveListener = AddressSaveCallback(this, address)
            it.show(supportFragmentManager, "UpdateAddAddressDialogFragment")
        }
    }
}
