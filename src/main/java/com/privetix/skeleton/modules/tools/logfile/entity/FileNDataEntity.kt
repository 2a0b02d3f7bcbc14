package com.privetix.skeleton.modules.tools.logfile.entity

import java.io.File
import java.util.ArrayList

/**
 * A log file pair to upload (the plain log and the one to upload) with its upload permit.
 */
data class FileNDataEntity(
    val files: ArrayList<File>,
    val tokenEntity: QnUploadLogTokenEntity
)
