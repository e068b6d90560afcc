package core

import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Customer

/** The signed-in customer, if any, and the token the API client sends for them. */
class UserSession private constructor() {
    @get:JvmName("getCustomerOrNull")
    var customer: Customer? = null
        private set

    fun isLoggedIn(): Boolean = customer != null

    fun signIn(customer: Customer, token: String) {
        this.customer = customer
        ApiClient.token = token
        CustomerSession.getInstance().customerCar = customer.getAttributes().getCar()
    }

    fun signOut() {
        customer = null
        ApiClient.token = null
        CustomerSession.getInstance().customerCar = null
        CustomerSession.getInstance().setFavorites(emptyList())
    }

    /** The signed-in customer; call only while [isLoggedIn]. */
    fun getCustomer(): Customer = checkNotNull(customer)

    companion object {
        private val instance = UserSession()
        @JvmStatic fun getInstance(): UserSession = instance
    }
}
