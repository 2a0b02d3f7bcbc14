package unnamed

object ApiUrls {
    var baseUrl: String = "http://api.app-host.example"
        private set
    var workbenchInfoUrl: String = "http://api-cloud.app-host.example/api/workbench/info"
        private set
    /**
     * Built from baseUrl when the object initialises, so later baseUrl changes do not reach this
     * value.
     */
    var sessionTimeUrl: String = "$baseUrl/api/workbench/sessionTime"
        private set
    var updateLastChatTimeUrl: String = "$baseUrl/api/im/update_last_chat_time"
        private set
}
