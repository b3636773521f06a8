/*
 * Queries the Firebase Realtime Database through one cached root reference. getAllUsersReferred
 * asks once for users whose referred_by field equals a given id, then walks the returned children.
 */
package com.garsalor;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class ReferralDatabase {

    public static String TAG="ReferralDatabase";


    public static DatabaseReference databaseReference;

    /**
     * Lazily caches the default database's root reference, which later calls reuse.
     */
    public static DatabaseReference getInstance() {
        if (databaseReference==null) {
            databaseReference = FirebaseDatabase.getInstance().getReference();
        }
        return databaseReference;
    }

    void addUser() {

    }

    void getAllUsersReferred(String referrerID) {

        DatabaseReference usersReference=getInstance().child("users");
        // Ordering by referred_by is what lets equalTo filter on that field.
        Query usersReferredQuery=usersReference.orderByChild("referred_by").equalTo(referrerID);

        // A single-value listener fires once with the current result and then detaches.
        usersReferredQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child: dataSnapshot.getChildren()) {
                    // Each child is read as its map of fields by name.
                    Object userModel=child.getValue();


                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Cancellation, such as a denied read, is only logged.
                Log.e(TAG,"onCancelled",databaseError.toException());

            }
        });
    }

}
