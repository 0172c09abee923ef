// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;

public class SessionsClient {
    /** Fails: the account has no Google sign-in behind it. */
    public Task<Void> insertSession(SessionInsertRequest request) {
        return Task.forException(new IllegalStateException("4: The user must be signed in to make this API call."));
    }
}
