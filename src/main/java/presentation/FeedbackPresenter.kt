package presentation

import java.io.File

interface FeedbackPresenter {
    /** Sets the screen up. */
    fun start()

    /** Checks the fields, each showing its own error, and sends the feedback with the optional [image] when all pass. */
    fun sendFeedback(fullName: String, email: String, phoneNumber: String, comment: String, image: File?)
}
