/*
 * Lets the user change the text of a comment and send it to the server. onCreate fills the field
 * from the intent extras, keeps the comment id and builds an interactor from a background
 * executor, a main-thread executor and the API. onClick sends the text, and the callback either
 * finishes with the new text or re-enables the button and shows an error dialog. The album id is
 * read from a static field of CommentsActivity at the moment of sending, not from this activity's
 * intent.
 */
package com.rentalio.smartalbum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.ProgressHelper;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.interactor.EditCommentInteractor;
import com.rentalio.smartalbum.domain.interactor.EditCommentInteractorImpl;
import com.rentalio.smartalbum.domain.repository.api.EditCommentApi;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;

/**
 * Edits the text of one's own comment. The comment and its id come in the intent; the album is
 * the one open in CommentsActivity. On success the new text goes back with result code 10.
 */
public class EditCommentActivity extends BaseActivity implements View.OnClickListener {

    private EditText etComment;
    private View btnUpdateComment;
    private ProgressWheel progressWheel;
    private int commentId;
    private EditCommentInteractor editCommentInteractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.edit_comment));
        progressWheel = findViewById(R.id.progressWheel);
        // The wheel is coloured once here; later code only shows or hides it.
        ProgressHelper progressHelper = new ProgressHelper(getApplicationContext());
        progressHelper.setProgressWheel(progressWheel);
        progressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
        etComment = findViewById(R.id.etComment);
        btnUpdateComment = findViewById(R.id.btnUpdateComment);
        btnUpdateComment.setOnClickListener(this);

        etComment.setText(getIntent().getStringExtra("com.extra.comment"));
        // Puts the cursor after the last character, so typing continues at the end of the old
        // text.
        etComment.setSelection(etComment.getText().length());
        // Without this extra the id is 0, and 0 is what gets sent.
        commentId = getIntent().getIntExtra("com.extra.comment.id", 0);
        // The callbacks below change views, which is why a main-thread executor is passed in next
        // to the background one.
        editCommentInteractor = new EditCommentInteractorImpl(new ThreadExecutor(), new MainThreadExecutorImpl(),
                new EditCommentApi(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        final String newComment = etComment.getText().toString();
        // Only an exactly empty string is refused; text made only of spaces is still sent.
        if (newComment.equals("")) {
            return;
        }
        Utility.hideKeyboard(this);
        // Sending is off until the server answers.
        btnUpdateComment.setEnabled(false);
        progressWheel.setVisibility(View.VISIBLE);
        // newComment is final so the callback can hand the same text back to the caller on
        // success.
        editCommentInteractor.editComment(CommentsActivity.albumId, commentId, newComment,
                new EditCommentInteractor.Callback() {
                    @Override
                    public void onSuccess() {
                        progressWheel.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.putExtra("com.extra.comment", newComment);
                        setResult(10, intent);
                        finish();
                        // The same exit animation as a back press, so leaving after a save looks
                        // like leaving without one.
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }

                    @Override
                    public void onError(String message) {
                        progressWheel.setVisibility(View.GONE);
                        // Re-enabled only on failure, so the user can retry with the same or
                        // edited text.
                        btnUpdateComment.setEnabled(true);
                        new SweetAlertDialog(EditCommentActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error!")
                                .setContentText(message)
                                .show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed so both ways out play the same animation.
        onBackPressed();
        return true;
    }
}
