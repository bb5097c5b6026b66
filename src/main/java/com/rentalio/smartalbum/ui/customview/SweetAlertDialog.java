/*
 * An alert dialog whose whole look is kept in fields. Every setter stores its value and calls
 * updateViews, which copies all the fields onto the views. updateViews does nothing until onCreate
 * has looked up the views, so values set before show() are applied in onCreate, and values set
 * later show at once. Both buttons route through onClick, which picks between dismissing the
 * dialog and the listener's onClick or onInput.
 */
package com.rentalio.smartalbum.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalio.smartalbum.R;

/**
 * The app's alert dialog: a title, a content text, an optional input field, a progress state and
 * up to two buttons. Setters work before and after show(). With the input field showing, Confirm
 * hands its text to the listener's onInput; a button without a listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    /**
     * Indexed by alertType in updateViews. Slot 5 is never read, because PROGRESS_TYPE hides the
     * type view instead. An alertType below 0 or above 5 throws ArrayIndexOutOfBoundsException
     * there.
     */
    private static final int[] TYPE_COLORS = {0xFF607D8B, 0xFFD32F2F, 0xFF388E3C, 0xFFF57C00, 0, 0xFF1976D2};

    private int alertType;
    private String titleText;
    private String contentText;
    private String cancelText = "Cancel";
    private String confirmText = "OK";
    private String inputHint;
    /**
     * False by default, so the cancel button stays hidden until setCancelText is given non-null
     * text or showCancelButton(true) is called.
     */
    private boolean showCancel;
    private boolean showContent = true;
    private boolean showInput;
    private boolean showUploadProgress;
    private int uploadProgress;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    private View typeView;
    private ProgressBar progressBar;
    private TextView titleTextView;
    private TextView contentTextView;
    private View inputLayout;
    private EditText inputField;
    private Button cancelButton;
    private Button confirmButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);

        void onInput(String inputValue);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    /**
     * Being cancelable lets the back key close the dialog, while taps outside it are ignored.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why it sits here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sweet_alert);
        typeView = findViewById(R.id.alert_type);
        progressBar = findViewById(R.id.alert_progress);
        titleTextView = findViewById(R.id.title_text);
        contentTextView = findViewById(R.id.content_text);
        inputLayout = findViewById(R.id.input_layout);
        inputField = findViewById(R.id.input_field);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Applies everything that was set before show().
        updateViews();
    }

    private void updateViews() {
        // A null titleTextView means onCreate has not run yet. The values stay in the fields until
        // then.
        if (titleTextView == null) {
            return;
        }
        boolean progress = alertType == PROGRESS_TYPE;
        typeView.setVisibility(progress ? View.GONE : View.VISIBLE);
        if (!progress) {
            typeView.setBackgroundColor(TYPE_COLORS[alertType]);
        }
        // The bar shows for PROGRESS_TYPE and also for any other type once
        // updateUploadProgressFrame has been called.
        progressBar.setVisibility(progress || showUploadProgress ? View.VISIBLE : View.GONE);
        progressBar.setProgress(uploadProgress);
        titleTextView.setText(titleText);
        titleTextView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        contentTextView.setText(contentText);
        // The content text needs both a non-null text and showContent set to true.
        contentTextView.setVisibility(showContent && contentText != null ? View.VISIBLE : View.GONE);
        inputLayout.setVisibility(showInput ? View.VISIBLE : View.GONE);
        inputField.setHint(inputHint);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // PROGRESS_TYPE hides both buttons, so the dialog can then be closed only by the back key
        // or by a call to dismiss().
        cancelButton.setVisibility(showCancel && !progress ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        // A new text turns content back on, undoing an earlier showContentText(false).
        showContent = true;
        updateViews();
        return this;
    }

    public SweetAlertDialog showContentText(boolean show) {
        showContent = show;
        updateViews();
        return this;
    }

    /** A cancel text also shows the cancel button, as in the library's dialog. */
    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        // A null text leaves showCancel as it was.
        if (text != null) {
            showCancel = true;
        }
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        updateViews();
    }

    public void showInputLayout(String hint) {
        inputHint = hint;
        showInput = true;
        updateViews();
    }

    public void hideInputLayout() {
        showInput = false;
        updateViews();
    }

    /**
     * Shows the upload progress bar in the dialog, starting from the given percent.
     */
    public void updateUploadProgressFrame(int percent) {
        // No method here clears this flag, so the bar stays until the dialog is gone.
        showUploadProgress = true;
        uploadProgress = percent;
        updateViews();
    }

    /** Sets the upload progress bar to the given percent (1 to 100). */
    public void updateUploadProgress(int percent) {
        // This only moves the bar. The bar shows only after updateUploadProgressFrame or in
        // PROGRESS_TYPE.
        uploadProgress = percent;
        updateViews();
    }

    /** This dialog has no share-permission row, so there is nothing to hide. */
    public void hidePermissionLayout() {
    }

    public void showEmptyError() {
        // Before onCreate, inputField is null and the call does nothing.
        if (inputField != null) {
            inputField.setError("This field can't be empty.");
        }
    }

    /** Empties the input field and takes it off the dialog. */
    public void clearField() {
        if (inputField != null) {
            inputField.setText("");
            // Passing null removes the error that showEmptyError put on the field.
            inputField.setError(null);
        }
        showInput = false;
        updateViews();
    }

    /** Called when the owning screen goes away; a dialog still showing is closed with it. */
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            } else {
                // When a listener is set, the dialog stays open, and closing it is up to the
                // listener.
                dismiss();
            }
        } else if (v == confirmButton) {
            if (confirmClickListener == null) {
                dismiss();
            } else if (showInput) {
                confirmClickListener.onInput(inputField.getText().toString());
            } else {
                confirmClickListener.onClick(this);
            }
        }
    }
}
