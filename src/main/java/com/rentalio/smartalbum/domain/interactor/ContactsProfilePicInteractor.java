/*
 * Contract for looking up a profile picture by email; success returns the email together with the
 * picture.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface ContactsProfilePicInteractor {
    void getProfilePic(String email, int position, Callback callback);


    public interface Callback {
         void onSuccess(String email, String profilePic);
        void onError(String message);
    }
}
