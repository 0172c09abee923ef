package com.galvilio.norleRix.entity

/** The errors the processors hand to their views: a server code's text, or a failed upload. */
sealed class Errors(message: String?) : Throwable(message) {
    class SimpleMessageError(val simpleMessage: String?) : Errors(simpleMessage)
    class UploadPhotoError(val path: String?) : Errors(path)
}
