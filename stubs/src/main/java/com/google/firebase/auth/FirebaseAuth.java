// Stand-in for Firebase Auth (a sign-in service, not rebuilt): a local user store for this process. An
// anonymous sign-in creates a user with a random uid; the FirebaseUI stand-in signs named local users in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // Each call makes a new user, and the returned task is already finished; Firebase Auth
        // finishes later and gives back the current user when that user is already anonymous.
        return Tasks.forResult(signIn(new FirebaseUser(newUid(UUID.randomUUID()), null, true)));
    }

    // Not in Firebase Auth: how the FirebaseUI stand-in signs a named local user in. The same name always
    // gives the same uid.
    public Task<AuthResult> signInLocalUser(String displayName) {
        UUID id = UUID.nameUUIDFromBytes(("local-user:" + displayName).getBytes(StandardCharsets.UTF_8));
        return Tasks.forResult(signIn(new FirebaseUser(newUid(id), displayName, false)));
    }

    private synchronized AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return new AuthResult(user);
    }

    private static String newUid(UUID id) {
        return id.toString().replace("-", "");
    }
}
