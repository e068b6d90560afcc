package com.peldalio.sdk.android.di

import com.peldalio.shared.di.PaymentInformationModule
import org.koin.dsl.module

/** The SDK's Koin definitions: the link to the payment service that the intent use case is built on. */
val peldaLioModule = module {
    single { PaymentInformationModule() }
}
