package com.galvilio.componentization.network.constant;

/**
 * Kinds of request a network call can be made with.
 */
public enum NetworkMethod {
    GET,
    POSTSTRING,
    PUT,
    DELETE,
    PATCH,
    POSTFORM,
}
