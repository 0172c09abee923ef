package com.galvilio.norleRix.base

/** The response envelope under the name the http.service side imports: entity.BaseResponse. */
typealias BaseResponse<T> = com.galvilio.norleRix.entity.BaseResponse<T>
