package core

import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Customer

/** The signed-in customer, if any, and the token the API client sends for them. */
class UserSession private constructor() {
    private var customer: Customer? = null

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

    companion object {
        private val instance = UserSession()
        @JvmStatic fun getInstance(): UserSession = instance
    }
}
