package com.privetix.skeleton.modules.tools.logfile.entity

/**
 * The server's permit to upload a log file to the cloud storage: the storage key and token, and
 * the url the file will have.
 */
data class QnUploadLogTokenEntity(
    var key: String = "",
    var token: String = "",
    var url: String = ""
)
