package unnamed

/**
 * The login screen's agreement links: the user agreement and the privacy terms (pages of the app's
 * H5 site, as WebUrls gives them).
 */
object AgreementLinks {
    val USER_AGREEMENT_URL: String = WebUrls.protocolUrl
    val PRIVACY_URL: String = WebUrls.privacyUrl
}
