package presentation

/** What the feedback presenter shows and asks of its screen. An empty error message hides that field's error. */
interface FeedbackView {
    fun setPresenter(presenter: Any?)
    fun setupViews()
    fun setupTranslations()
    fun setupFonts()
    fun showUsernameError(errorMessage: String?)
    fun showEmailError(errorMessage: String?)
    fun showPhoneNumberError(errorMessage: String?)
    fun showCommentError(errorMessage: String?)
    fun showAlert(errorMessage: String?)
    fun showDismissibleAlert(errorMessage: String?)
    fun logEvent(eventName: String?, attributes: HashMap<String, String>?, category: String?, value: Double)
}
