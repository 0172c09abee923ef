package com.galvilio.norleRix.di

import com.galvilio.norleRix.utils.SpHelper

/**
 * The host of Fitbit's Web API (token revoke); the "fitbit_api_url" setting points it at another
 * host, as a test does with the backend stand-in.
 */
val fitbitCommonApi: String
    get() = SpHelper.getString("fitbit_api_url", "https://api.fitbit.com/")
