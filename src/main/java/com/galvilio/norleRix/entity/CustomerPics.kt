package com.galvilio.norleRix.entity

/**
 * The pictures of one customer device, kept by SpHelper in a map keyed by device name.
 */
class CustomerPics
