/*
 * Shows a list of notifications taken from the hosting activity's intent and opens the shared
 * album behind a tapped notification. When the view is created, a stored activation flag is
 * checked first. An account that is not activated gets a dialog that can resend the activation
 * link through an interactor. An activated account with an empty list gets a dialog whose confirm
 * leaves the screen. The presenter reports back through the NotificationView methods, and the
 * tapped position is kept in a field between the click and onSuccess so the matching row can be
 * updated.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.ProgressHelper;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseFragment;
import com.rentalio.smartalbum.domain.interactor.ResendActivationLinkInteractor;
import com.rentalio.smartalbum.domain.interactor.ResendActivationLinkInteractorImpl;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.Notification;
import com.rentalio.smartalbum.domain.repository.api.ResendActivationLinkApi;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.adapter.NotificationRecyclerViewAdapter;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.customview.recycler.ClickRecyclerView;
import com.rentalio.smartalbum.ui.presenter.NotificationPreseneter;
import com.rentalio.smartalbum.ui.presenter.NotificationPresenterImpl;
import com.rentalio.smartalbum.ui.view.NotificationView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.parceler.Parcels;

public class NotificationFragment extends BaseFragment implements NotificationView {

  /**
   * Stays 1 unless the fragment arguments carry a "column-count" value.
   */
  private int mColumnCount = 1;

  private NotificationPreseneter presenter;
  private List<Notification> notifications;
  private NotificationRecyclerViewAdapter adapter;
  private ClickRecyclerView recyclerView;
  /**
   * Written on each tap and read later in onSuccess, so if a second tap comes before the first
   * detail arrives, the update lands on the second row.
   */
  private int itemPosition;
  private ProgressWheel progressWheel;
  private MainThreadExecutor mainThreadExecutor;
  private InteractorExecutor interactorExecutor;
  private ResendActivationLinkInteractor resendActivationLinkInteractor;
  private ResendActivationLinkInteractorImpl.ResendActivationLink resendActivationLinkApi;
  private SharedPreferences sharedpreferences;
  private ProgressHelper mProgressHelper;

  public NotificationFragment() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The "is_activated" flag read in onCreateView comes from this preferences file, and a missing
    // key counts as not activated.
    sharedpreferences = getActivity().getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
    mainThreadExecutor = new MainThreadExecutorImpl();
    interactorExecutor = new ThreadExecutor();
    resendActivationLinkApi = new ResendActivationLinkApi(getActivity().getApplicationContext());
    // The API object and both executors are created once per fragment instance and handed to the
    // interactor, which the activation dialog's resend button uses.
    resendActivationLinkInteractor = new ResendActivationLinkInteractorImpl(interactorExecutor, mainThreadExecutor, resendActivationLinkApi);
    presenter = new NotificationPresenterImpl(mainThreadExecutor, interactorExecutor, getActivity());
    if (getArguments() != null) {
      mColumnCount = getArguments().getInt("column-count");
    }
    // The list comes from the activity's intent, not the fragment arguments. It is unwrapped here
    // in onCreate because onCreateView, which runs afterwards, passes it straight to the adapter.
    Parcelable notificationsWrapped = getActivity().getIntent().getParcelableExtra("com.extra.notification");
    notifications = Parcels.unwrap(notificationsWrapped);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
    progressWheel = view.findViewById(R.id.progressWheel);
    mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
    mProgressHelper.setProgressWheel(progressWheel);
    mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
    recyclerView = view.findViewById(R.id.listNotification);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new NotificationRecyclerViewAdapter(notifications, getActivity());
    recyclerView.setAdapter(adapter);
    // Animations start unlocked, so rows animate as they first appear.
    adapter.setDelayEnterAnimation(false);
    adapter.setLockedAnimations(false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the dragging state locks animations, and nothing in this class unlocks them again,
        // so once the user drags, later rows appear without animation.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          adapter.setLockedAnimations(true);
        }
      }
    });
    addClickListenerToNotificationList();
    // The activation check comes first, so an unactivated account sees only the activation dialog,
    // even when the list is empty.
    if (!sharedpreferences.getBoolean("is_activated", false)) {
      showAccountNotActivatedDialog();
    } else if (adapter.getItemCount() == 0) {
      showNoNotificationsAlertDialog();
    }
    return view;
  }

  private void showNoNotificationsAlertDialog() {
    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
        .setTitleText("No Notifications!")
        .setContentText("There is no notifications for you.")
        .setConfirmText("Ok")
        .showCancelButton(true)
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sDialog) {
            // Confirming backs out of the hosting activity, since there is nothing to show.
            getActivity().onBackPressed();
          }

          @Override public void onInput(String inputValue) {

          }
        })
        .show();
  }

  private void showAccountNotActivatedDialog() {
    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
        .setTitleText("Account not activated!")
        .setContentText("We have sent an activation link to your registered email." +
            " To see albums shared by others kindly activate your account by following that link.")
        .setConfirmText("Ok")
        .setCancelText("Resend Link")
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sDialog) {
            // Choosing Ok leaves the screen without resending anything.
            getActivity().onBackPressed();
          }

          @Override public void onInput(String inputValue) {

          }
        })
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override public void onClick(final SweetAlertDialog sweetAlertDialog) {
            // The same dialog is turned into a spinner instead of opening a new one. It is made
            // non-cancelable with its resend button hidden, so it can't be dismissed or resent
            // again while the request is pending.
            sweetAlertDialog.setTitleText("Please wait..").changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.showContentText(false);
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.showCancelButton(false);
            resendActivationLinkInteractor.sendActivationLink(new ResendActivationLinkInteractor.Callback() {
              @Override
              public void onSuccess() {
                // The dialog stays open in success form, and only its confirm button dismisses it
                // and leaves the screen.
                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.hidePermissionLayout();
                sweetAlertDialog.setContentText("Activation link is sent to your registered email address.");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    getActivity().onBackPressed();
                  }

                  @Override
                  public void onInput(String inputValue) {

                  }
                });
              }

              @Override
              public void onError() {
                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.hidePermissionLayout();
                sweetAlertDialog.setContentText(getResources().getString(R.string.api_failed));
                // The confirm button is relabelled Retry and given a new listener.
                sweetAlertDialog.setConfirmText("Retry");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Retry closes this dialog and builds a fresh activation dialog rather than
                    // resending from this one, so the user again chooses between leaving and
                    // resending.
                    sweetAlertDialog.dismiss();
                    showAccountNotActivatedDialog();
                  }

                  @Override
                  public void onInput(String inputValue) {

                  }
                });
              }
            });
          }

          @Override public void onInput(String inputValue) {

          }
        })
        .show();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter gets its view only after the view hierarchy exists, so its loading and result
    // callbacks can reach progressWheel and the adapter.
    presenter.setView(NotificationFragment.this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override public boolean onBackPressed() {
    return false;
  }


  private void addClickListenerToNotificationList() {
    recyclerView.setOnItemClickListener(new NotificationClickListener());
  }

  private class NotificationClickListener implements ClickRecyclerView.OnItemClickListener {

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
      // The position is saved before the request starts, so onSuccess knows which row to update.
      // The presenter is given the tapped notification's share id.
      itemPosition = position;
      presenter.getNotificationDetail(notifications.get(position).getShareId());
    }
  }

  @Override public void showLoading() {
    // Any exception while changing visibility is printed and swallowed, so it never reaches the
    // presenter that called this.
    try {
      progressWheel.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void hideLoading() {
    try {
      progressWheel.setVisibility(View.GONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onSuccess(CreatedAlbum album) {
    try {
      // Navigation comes before the row update and both share one try. For example, if navigate
      // throws, updateAdapterItem is skipped for the row at itemPosition.
      AlbumImagesActivity.navigate(getActivity(), null, album, 1);
      adapter.updateAdapterItem(itemPosition);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onError(String message) {
    try {
      // Shows the presenter's message under a fixed title, and a failure to build or show the
      // dialog is only printed.
      new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
          .setTitleText("Error!")
          .setContentText(message)
          .show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
