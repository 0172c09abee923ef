// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class SessionsClient {
    /** The sessions inserted, with their data sets, for the process. */
    private static final List<SessionInsertRequest> kept = new ArrayList<>();

    private final GoogleSignInAccount account;

    SessionsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** Keeps the session with its data sets for the signed-in user who granted Fit; fails with no one signed in. */
    public Task<Void> insertSession(SessionInsertRequest request) {
        if (!GoogleSignIn.hasPermissions(account)) {
            return Task.forException(new IllegalStateException("4: The user must be signed in to make this API call."));
        }
        synchronized (kept) {
            kept.add(request);
        }
        return Task.forResult(null);
    }

    /** The sessions kept, oldest first (the API reads through a SessionReadRequest; this reads all). */
    public List<SessionInsertRequest> read() {
        synchronized (kept) {
            return new ArrayList<>(kept);
        }
    }
}
