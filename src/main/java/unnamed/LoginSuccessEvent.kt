package unnamed

/**
 * Posted on the EventBus once an account has logged in (or been switched to) from the account
 * screens; success tells whether the login went through.
 */
data class LoginSuccessEvent(val success: Boolean)
