/*
 * Both fields are nullable and default to null, so either may be absent.
 */
package com.galvilio.skipJoy.entity

data class ConfigResp(
    var name_maps: Map<String, String>? = null,
    var lang: TranslationFileResp? = null
)
