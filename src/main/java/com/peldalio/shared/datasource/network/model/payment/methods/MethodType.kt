/*
 * The kinds of method an intent offers; Selection sends the chosen one to the service by its name.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

enum class MethodType {
    Card,
    SavedCard,
    Wallet
}
