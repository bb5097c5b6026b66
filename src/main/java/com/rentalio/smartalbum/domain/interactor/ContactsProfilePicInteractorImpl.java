/*
 * Looks up a contact's profile picture by storing the email, position and callback, handing this
 * interactor to the interactor executor, and having run() pass them to an IContactsProfilePic
 * delegate with itself as ProfilePicListener. Unlike the other interactors here, results are not
 * posted through the main-thread executor. The callback runs on whatever thread the delegate
 * reports from.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ProfilePicListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class ContactsProfilePicInteractorImpl extends AbstractInteractor implements ContactsProfilePicInteractor,ProfilePicListener{

    private Callback callback;
    private  IContactsProfilePic iContactsProfilePic;
    private String email;
    private int position;
    public ContactsProfilePicInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,IContactsProfilePic iContactsProfilePic) {
        super(interactorExecutor, mainThreadExecutor);
        this.iContactsProfilePic = iContactsProfilePic;
    }

    @Override
    public void run() {
        iContactsProfilePic.onContactsProfilePic(email,position,this);
    }

    @Override
    public void onSuccess(final String email, final String url) {
                // The position goes to the delegate but is not reported back; callers match
                // results by the returned email.
                callback.onSuccess(email,url);
    }

    @Override
    public void onFail(final String message) {
        callback.onError(message);
    }


    @Override
    public void getProfilePic(String email, int position, Callback callback) {
        this.position = position;
        this.email=email;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }

    public interface IContactsProfilePic{
        void onContactsProfilePic(String email, int position, ProfilePicListener picListener);
    }

}
