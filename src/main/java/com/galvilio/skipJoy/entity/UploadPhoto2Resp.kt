package com.galvilio.skipJoy.entity

import java.io.Serializable

/**
 * Serializable; any field added later must be serializable too.
 */
data class UploadPhoto2Resp(
        var local_path: String,
        var path: String
) : Serializable
