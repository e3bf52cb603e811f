/*
 * Sealed errors extending Throwable, so each can be thrown; one carries a message, the other a
 * photo path.
 */
package com.galvilio.skipJoy.entity

sealed class Errors : Throwable() {
    data class SimpleMessageError(val simpleMessage: String) : Errors()
    data class UploadPhotoError(val path: String) : Errors()
}
