/*
 * Shows albums as RecyclerView rows and passes taps to a single OnAlbumItemClickListener, together
 * with the album's current index in the list. Binding a row fills in the name, counts, like state
 * and avatar. It also starts a Fresco fetch of the cover; that fetch's subscriber maps its data
 * source back to the album, and through the album's index back to the thumbnail view. If a cover
 * fails to load, the row can ask the injected interactor for a pre-signed URL and then rebind. A
 * like tap spins the button until the caller calls updateLikes or stopLikeAnimation, which ends
 * the spin and starts a bounce that sets the icon and restores the click listeners.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.common.executors.UiThreadExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GeneratePreSignedUrlInteractor;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.customview.CreatedAlbumContextMenu;
import com.rentalio.smartalbum.ui.customview.CreatedAlbumContextMenuManager;
import com.rentalio.smartalbum.ui.customview.KenBurnsImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the click listener for every tappable view in a row, and is also the listener for
 * the album context menu.
 */
public class CreatedAlbumsAdapter extends RecyclerView.Adapter<CreatedAlbumsAdapter.ViewHolder> implements View.OnClickListener, CreatedAlbumContextMenu.OnCreatedAlbumeContextMenuItemClickListener {

  private Context context;
  private List<CreatedAlbum> models;
  private OnAlbumItemClickListener listener;
  /**
   * Highest position that has played the enter animation. Starting at -1 lets position 0 animate
   * on its first bind.
   */
  private int lastAnimatedPosition = -1;
  private boolean animateItems = true;
  private int avatarSize;
  private Typeface font;
  private String userName, userProfilePic;
  private SharedPreferences sharedPreferences;
  /**
   * Maps each album to its spinning like animator, so that updateLikes and stopLikeAnimation can
   * end the spin by list index.
   */
  private SimpleArrayMap<CreatedAlbum, ObjectAnimator> animatorSimpleArrayMap;
  /**
   * One flag shared by all rows. stopLikeAnimation sets it, and the next bounce to start clears it
   * and leaves the icon unchanged.
   */
  private boolean isLikedFailed = false;
  private int mDstHeight, mDstWidth;
  /**
   * Maps a bound position to the thumbnail view last bound there. A later bind at the same
   * position overwrites the entry.
   */
  private SimpleArrayMap<Integer, KenBurnsImageView> kenBurnsImageViewArrayMap;
  /**
   * Maps each pending cover fetch to the album it was started for. The subscriber removes the
   * entry when the fetch succeeds or fails.
   */
  private SimpleArrayMap<DataSource, CreatedAlbum> albumSimpleArrayMap;
  // Albums whose cover failed and got a pre-signed URL that has not loaded yet. Another failure
  // of theirs asks for no further URL.
  private List<CreatedAlbum> presignedCoverAlbums = new ArrayList<>();
  private GeneratePreSignedUrlInteractor generatePreSignedUrlInteractor;
  ColorGenerator generator;
  /**
   * Overwritten with a fresh random color on each bind that falls back to a letter avatar.
   */
  int color;
  private int lastAnimatedItem = -1;
  private boolean lockedAnimations = false;
  private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
  private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
  /**
   * A tension of 4 makes the like button's bounce overshoot its final size.
   */
  private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

  public CreatedAlbumsAdapter(Context context) {
    avatarSize = 100;
    this.context = context;
    models = new ArrayList<>();
    generator = ColorGenerator.MATERIAL;
    // The stored user name and profile picture are read once, here, so later changes to the
    // preferences do not reach an adapter that already exists.
    sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
    userName = sharedPreferences.getString("username", "");
    userProfilePic = sharedPreferences.getString("profile_pic_url", "");
    // These dimensions become the decode size of every cover request, so covers are downsampled to
    // the home layout's size rather than kept at full size.
    mDstWidth = context.getResources().getDimensionPixelSize(R.dimen.destination_width_home);
    mDstHeight = context.getResources().getDimensionPixelSize(R.dimen.destination_height_home);
    // The icon font that the like, comment and more buttons use to draw their letters.
    font = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/icomoon.ttf");
    animatorSimpleArrayMap = new SimpleArrayMap<>();
    kenBurnsImageViewArrayMap = new ArrayMap<>();
    albumSimpleArrayMap = new SimpleArrayMap<>();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View modelView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.created_album_model, parent, false);
    ViewHolder holder = new ViewHolder(modelView);
    holder.btnMore.setOnClickListener(this);
    holder.btnComment.setOnClickListener(this);
    holder.createdAlbumThumbnail.setOnClickListener(this);
    holder.btnLike.setOnClickListener(this);
    holder.llLikesCount.setOnClickListener(this);
    holder.textViewCommentsCount.setOnClickListener(this);
    holder.createdAlbumShareCount.setOnClickListener(this);
    holder.tvActionsComment.setOnClickListener(this);
    holder.tvActionsLike.setOnClickListener(this);
    return holder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    final CreatedAlbum model = models.get(position);
    // Runs before the data is filled in. It only animates rows that are scrolling into new
    // territory.
    runEnterAnimation(holder.itemView, position);
    // Text after the first underscore is hidden. For example, "Trip_abc" is shown as "Trip".
    if (model.getAlbumName().indexOf("_") != -1) {
      holder.createdAlbumName.setText(model.getAlbumName().substring(0, model.getAlbumName().indexOf("_")));
    } else {
      holder.createdAlbumName.setText(model.getAlbumName());
    }
    holder.createdAlbumImageCount.setText(model.getPhotosCount() + " images");
    holder.createdAlbumShareCount.setText(model.getSharedCount() + " shares");
    holder.textViewLikesCount.setText(model.getTotalLikes() + "");
    holder.textViewCommentsCount.setText(model.getTotalComments() + " comments");
    // "l" in the primary color marks a liked album, and "n" in the grey tab color marks one that
    // is not liked. animateLikeButtonRed uses the same pairs.
    if (model.isAlreadyLiked()) {
      holder.btnLike.setText("l");
      holder.btnLike.setTextColor(context.getResources().getColor(R.color.colorPrimary));
      holder.tvActionsLike.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    } else {
      holder.btnLike.setText("n");
      holder.btnLike.setTextColor(context.getResources().getColor(android.R.color.tab_indicator_text));
      holder.tvActionsLike.setTextColor(context.getResources().getColor(android.R.color.tab_indicator_text));
    }
    // An album the user created shows the user's own name and its creation time. A shared album
    // shows the sender's name and the time it was shared.
    if (model.isCreated()) {
      holder.senderName.setText(userName);
      holder.createdAlbumDate.setText(Utility.formatTimeStamp(model.getCreatedTime()));
    } else {
      holder.senderName.setText(model.getSenderName());
      holder.createdAlbumDate.setText(Utility.formatTimeStamp(model.getShareTime()));
    }
    // The thumbnail's tag is the position it was bound for, for the cover's stale check. Its album
    // tag gives a tap the album's current index.
    holder.createdAlbumThumbnail.setTag(position);
    holder.createdAlbumThumbnail.setTag(R.id.created_album_thumbnail, model);
    // The plain color is a placeholder until the bitmap arrives, and all that an album without a
    // cover shows, so a recycled row keeps no other album's photo.
    ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.iron));
    holder.createdAlbumThumbnail.setImageDrawable(colorDrawable);
    if (model.getAlbumCoverImageUri() != null) {
      // Typed for bitmap results, while the request below yields CloseableImage. The subscriber
      // reads the result as a CloseableBitmap.
      DataSubscriber dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
        @Override
        public synchronized void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
          if (dataSource.isFinished()) {
            CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
            if (imageReference != null) {
              // The clone gives this code its own reference, and the finally block closes both the
              // clone and the one from getResult. Both are released whether or not the bitmap is
              // shown.
              CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
              try {
                CloseableBitmap closeableBitmap = closeableReference.get();
                Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                  try {
                    // The data source is mapped back to its album (and its entry dropped, as it
                    // is done) and the album's current index is looked up, so a load that finishes
                    // after inserts, removals or moves still finds the right row. It is -1 if the
                    // album is gone.
                    CreatedAlbum album = albumSimpleArrayMap.remove(dataSource);
                    // A cover that loads clears its pre-signed mark, so if the same album later
                    // fails again it may request a new URL.
                    presignedCoverAlbums.remove(album);
                    int position = models.indexOf(album);
                    KenBurnsImageView thumbnail = kenBurnsImageViewArrayMap.get(position);
                    int tagPosition = (int) thumbnail.getTag();
                    // Only show the bitmap if the view is still bound to this album's position
                    if (position == tagPosition) {
                      thumbnail.setImageBitmap(bitmap);
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              } finally {
                imageReference.close();
                closeableReference.close();
              }
            }
          }
        }

        @Override
        public void onFailureImpl(DataSource dataSource) {
          try {
            // The album's entry is dropped here, the same as on success. If the album has left the
            // list, indexOf gives -1, get throws, and the catch ends the handling.
            int position = models.indexOf(albumSimpleArrayMap.remove(dataSource));
            final CreatedAlbum album = models.get(position);
            // A pre-signed URL that fails too asks for none again, so an unreachable cover is not
            // fetched over and over.
            if (album.getPath() != null && !presignedCoverAlbums.contains(album)) {
              if (generatePreSignedUrlInteractor != null) {
                presignedCoverAlbums.add(album);
                // The position passed in is only a hint. The callback works out its own index from
                // the album object.
                generatePreSignedUrlInteractor.generatePresignedUrl(album.getPath(), position, new GeneratePreSignedUrlInteractor.Callback() {
                  @Override
                  public void onGeneratePresignedUrl(String imageUrl, int position) {
                    // The album's index is looked up again: the list may have changed meanwhile.
                    album.setAlbumCoverImageUri(imageUrl);
                    position = models.indexOf(album);
                    if (position != -1) {
                      notifyItemChanged(position);
                    }
                  }

                  @Override
                  public void onError(String err_msg) {
                    // On error the album stays marked, so later failures of its cover do not
                    // request a URL again.
                    Log.e("Adapter error", err_msg);
                  }
                });
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };
      ImagePipeline imagePipeline = Fresco.getImagePipeline();
      ImageRequestBuilder imageRequestBuilder =
              ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getAlbumCoverImageUri()));
      ImageRequest imageRequest =
              imageRequestBuilder
                      .setResizeOptions(new ResizeOptions(mDstWidth, mDstHeight))
                      .build();
      DataSource<CloseableReference<CloseableImage>> dataSource =
              imagePipeline.fetchDecodedImage(imageRequest, context);
      // Callbacks are delivered through the UI-thread executor, so the subscriber can set the
      // bitmap and read models and the maps without locking.
      dataSource.subscribe(dataSubscriber, UiThreadExecutorService.getInstance());
      // The tag (set above) records the position this view was bound for, for the stale check in
      // the subscriber.
      kenBurnsImageViewArrayMap.put(position, holder.createdAlbumThumbnail);
      albumSimpleArrayMap.put(dataSource, model);
    }
    if (model.getProfilePic() != null && !model.getProfilePic().equals("")) {
      // The profile picture is decoded at 65 by 65 pixels. Passing the old controller lets Fresco
      // reuse the controller of a recycled row.
      ImageRequest request =
              ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getProfilePic()))
                      .setResizeOptions(new ResizeOptions(65, 65))
                      .build();
      DraweeController controller =
              Fresco.newDraweeControllerBuilder()
                      .setOldController(holder.userAvatar.getController())
                      .setImageRequest(request)
                      .build();
      holder.userAvatar.setController(controller);
    } else {
      // Used when the album has no profile picture or an empty one.
      color = generator.getRandomColor();
      // A new random color is picked on every bind. The initial comes from the sender name, or
      // from the stored user name when there is no sender. An empty name gives no initial.
      TextDrawable drawable = TextDrawable.builder().buildRound(model.getSenderName() == null ? userName.substring(0, Math.min(1, userName.length()))
              : model.getSenderName().substring(0, Math.min(1, model.getSenderName().length())), color);
      holder.userAvatar.setImageDrawable(drawable);
    }
    // Most tap targets carry the album itself. The tap handler turns it back into an index, so
    // taps stay correct after the list shifts.
    holder.btnMore.setTag(model);
    holder.btnComment.setTag(model);
    // A new one-entry map from the album to this holder is built on every bind. It lets a like tap
    // reach both the album and the views to animate. The like icon and the like label share it.
    SimpleArrayMap<CreatedAlbum, CreatedAlbumsAdapter.ViewHolder> arrayMap = new SimpleArrayMap<>();
    arrayMap.put(model, holder);
    holder.btnLike.setTag(arrayMap);
    holder.llLikesCount.setTag(model);
    holder.textViewCommentsCount.setTag(model);
    holder.createdAlbumShareCount.setTag(model);
    holder.tvActionsComment.setTag(model);
    holder.tvActionsLike.setTag(arrayMap);

    // Records the highest position bound so far.
    if (lastAnimatedItem < position) lastAnimatedItem = position;
  }

  @Override
  public int getItemCount() {
    return models.size();
  }

  public void add(List<CreatedAlbum> models) {
    // The new albums are appended after the existing ones, and a full refresh follows rather than
    // an insert animation.
    this.models.addAll(models);
    notifyDataSetChanged();
  }

  public void removeAll() {
    // Removing from the end keeps every lower index valid, so each notifyItemRemoved refers to the
    // index that was actually removed. For example, with 3 items the removals go 2, 1, 0.
    for (int i = models.size() - 1; i >= 0; i--) {
      models.remove(i);
      notifyItemRemoved(i);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.created_album_thumbnail: {
        if (listener != null) {
          // Every target looks up the album's current index, which is -1 if it has been removed.
          listener.onAlbumImageClick(v, models.indexOf(v.getTag(R.id.created_album_thumbnail)));
        }
        break;
      }
      case R.id.llLikesCount: {
        if (listener != null) {
          listener.onTotalLikesClick(v, models.indexOf(v.getTag()));
        }
        break;
      }
      case R.id.album_comments_count: {
        if (listener != null) {
          listener.onTotalCommentsClick(v, models.indexOf(v.getTag()));
        }
        break;
      }
      case R.id.created_album_share_count: {
        if (listener != null) {
          listener.onTotalSharesClick(v, models.indexOf(v.getTag()));
        }
        break;
      }
      case R.id.btnLike: {
        if (listener != null) {
          // Reads back the one-entry album-to-holder map tagged in onBindViewHolder.
          SimpleArrayMap<CreatedAlbum, ViewHolder> arrayMap = (SimpleArrayMap<CreatedAlbum, ViewHolder>) v.getTag();
          CreatedAlbum key = arrayMap.keyAt(0);
          // The target state is the opposite of the album's stored like flag. Tapping a liked
          // album spins toward unliked, and the listener is told at the same moment.
          animateLikeButton(key, arrayMap.get(key), !key.isAlreadyLiked() ? true : false);
          listener.onLikeAlbumClick(v, models.indexOf(key));
        }
        break;
      }
      case R.id.tv_action_like: {
        if (listener != null) {
          SimpleArrayMap<CreatedAlbum, ViewHolder> arrayMap = (SimpleArrayMap<CreatedAlbum, ViewHolder>) v.getTag();
          CreatedAlbum key = arrayMap.keyAt(0);
          // Same handling as the like button, so both like controls start one spin and one
          // request.
          animateLikeButton(key, arrayMap.get(key), !key.isAlreadyLiked() ? true : false);
          listener.onLikeAlbumClick(v, models.indexOf(key));
        }
        break;
      }
      case R.id.btnComments: {
        if (listener != null) {
          // Both comment controls call the same listener method with the album's current index.
          listener.onCommentAlbumClick(v, models.indexOf(v.getTag()));
        }
        break;
      }
      case R.id.tv_action_comments: {
        if (listener != null) {
          listener.onCommentAlbumClick(v, models.indexOf(v.getTag()));
        }
        break;
      }
      case R.id.btnMore: {
        if (listener != null) {
          listener.onMoreOptionsClick(v, models.indexOf(v.getTag()));
        }
        break;
      }
    }
  }

  private void animateLikeButton(final CreatedAlbum key, final ViewHolder viewHolder, final boolean isLike) {
    // Both like controls stop taking taps while the spin runs, so the user cannot start a second
    // request. The bounce puts the listeners back when it ends.
    viewHolder.btnLike.setOnClickListener(null);
    viewHolder.tvActionsLike.setOnClickListener(null);
    ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(viewHolder.btnLike, "rotation", 0f, 360f);
    // An album already in the map keeps its earlier animator.
    if (!animatorSimpleArrayMap.containsKey(key)) {
      animatorSimpleArrayMap.put(key, rotationAnim);
    }
    rotationAnim.setDuration(400);
    // Spins until the like request finishes and ends the animator
    rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
    rotationAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The spin only ends through end(), called from updateLikes or stopLikeAnimation. When it
        // does, the bounce follows.
        animateLikeButtonRed(viewHolder, isLike, key);
      }
    });
    rotationAnim.start();
  }

  private void animateLikeButtonRed(final ViewHolder viewHolder, final boolean isLike, final CreatedAlbum album) {
    AnimatorSet animatorSet = new AnimatorSet();
    // Both axes grow from 30% to full size over 300 ms, so the button pops back.
    ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(viewHolder.btnLike, "scaleX", 0.3f, 1f);
    bounceAnimX.setDuration(300);
    bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

    ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(viewHolder.btnLike, "scaleY", 0.3f, 1f);
    bounceAnimY.setDuration(300);
    bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
    bounceAnimY.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        // After a failed request the flag is consumed and the icon keeps its old state. Otherwise
        // the icon switches to the state chosen when the user tapped.
        if (isLikedFailed) {
          isLikedFailed = false;
        } else {
          if (isLike) {
            viewHolder.btnLike.setText("l");
            viewHolder.btnLike.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.tvActionsLike.setTextColor(context.getResources().getColor(R.color.colorPrimary));
          } else {
            viewHolder.btnLike.setText("n");
            viewHolder.btnLike.setTextColor(context.getResources().getColor(android.R.color.tab_indicator_text));
            viewHolder.tvActionsLike.setTextColor(context.getResources().getColor(android.R.color.tab_indicator_text));
          }
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        viewHolder.btnLike.setOnClickListener(CreatedAlbumsAdapter.this);
        viewHolder.tvActionsLike.setOnClickListener(CreatedAlbumsAdapter.this);
        // The count comes from the model. updateLikes stores the new total before ending the spin,
        // so a successful like shows the updated number here.
        viewHolder.textViewLikesCount.setText(album.getTotalLikes() + "");
      }
    });
    animatorSet.play(bounceAnimX).with(bounceAnimY);
    animatorSet.start();

  }

  public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Every position this interface passes is an index into the adapter's list, taken from the album
   * at the moment of the tap. It is -1 if that album has been removed.
   */
  public interface OnAlbumItemClickListener {
    void onAlbumImageClick(View view, int position);

    void onLikeAlbumClick(View view, int position);

    void onCommentAlbumClick(View view, int position);

    void onShareAlbumClick(View view, int position);

    void onMoreOptionsClick(View view, int position);

    void onTotalLikesClick(View view, int position);

    void onTotalCommentsClick(View view, int position);

    void onTotalSharesClick(View view, int position);

    /**
     * Receives the context menu's item value unchanged, not an index looked up by the adapter.
     */
    void onDeleteAlbumClick(int albumItem);
  }

  public void remove(int position) {
    models.remove(position);
    notifyItemRemoved(position);
  }

  /**
   * Same as remove, but hands back the removed album. animateTo's removal step relies on this
   * method.
   */
  public CreatedAlbum removeItem(int position) {
    final CreatedAlbum model = models.remove(position);
    notifyItemRemoved(position);
    return model;
  }

  public void addItem(int position, CreatedAlbum model) {
    models.add(position, model);
    notifyItemInserted(position);
  }

  /**
   * Removing first and then inserting at toPosition makes the list match RecyclerView's meaning of
   * a move. For example, moving from 0 to 2 in [A,B,C] gives [B,C,A].
   */
  public void moveItem(int fromPosition, int toPosition) {
    final CreatedAlbum model = models.remove(fromPosition);
    models.add(toPosition, model);
    notifyItemMoved(fromPosition, toPosition);
  }

  /**
   * Turns the current list into the given one in three ordered passes: removals, then insertions,
   * then moves. For example, with [A,B,C] as the current list and [C,A,D] as the new one, B is
   * removed giving [A,C], D is inserted at index 2 giving [A,C,D], and A is moved from 0 to 1
   * giving [C,A,D].
   */
  public void animateTo(List<CreatedAlbum> models) {
    applyAndAnimateRemovals(models);
    applyAndAnimateAdditions(models);
    applyAndAnimateMovedItems(models);
  }

  private void applyAndAnimateRemovals(List<CreatedAlbum> newModels) {
    // Walking backward keeps the indexes that have not been visited yet valid while items are
    // removed. Albums are matched with contains, which uses CreatedAlbum's equals.
    for (int i = models.size() - 1; i >= 0; i--) {
      final CreatedAlbum model = models.get(i);
      if (!newModels.contains(model)) {
        removeItem(i);
      }
    }
  }

  private void applyAndAnimateAdditions(List<CreatedAlbum> newModels) {
    // Each missing album is inserted at its index in the new list. Going forward, every earlier
    // index already holds an album from the new list.
    for (int i = 0, count = newModels.size(); i < count; i++) {
      final CreatedAlbum model = newModels.get(i);
      if (!models.contains(model)) {
        addItem(i, model);
      }
    }
  }

  private void applyAndAnimateMovedItems(List<CreatedAlbum> newModels) {
    // Works from the last target position down, looking up each album's current index afresh,
    // because every move shifts the albums between the two positions.
    for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
      final CreatedAlbum model = newModels.get(toPosition);
      final int fromPosition = models.indexOf(model);
      if (fromPosition >= 0 && fromPosition != toPosition) {
        moveItem(fromPosition, toPosition);
      }
    }
  }

  /**
   * Called once a like request succeeds. It sends no change notification: ending the spin starts
   * the bounce, which writes the count and icon. A bad index throws IndexOutOfBoundsException.
   */
  public void updateLikes(int index, int totalLikes) throws Exception {
    models.get(index).setTotalLikes(totalLikes);
    ObjectAnimator animator = animatorSimpleArrayMap.get(models.get(index));
    if (animator != null) {
      animator.end();
      animatorSimpleArrayMap.remove(models.get(index));
    }
  }

  /**
   * Called when a like request fails. The flag is set before end() runs, because end() triggers
   * the bounce that reads it. The map entry is dropped even if no animator was found.
   */
  public void stopLikeAnimation(int index) {
    isLikedFailed = true;
    ObjectAnimator animator = animatorSimpleArrayMap.get(models.get(index));
    if (animator != null) {
      animator.end();
    }
    animatorSimpleArrayMap.remove(models.get(index));
  }

  /**
   * Each of these count updates writes the new value to the model and then rebinds the row, so
   * every view that shows the count is refreshed.
   */
  public void updateCommentsCount(int index, int totalComments) throws Exception {
    models.get(index).setTotalComments(totalComments);
    notifyItemChanged(index);
  }

  public void updateLikesCount(int index, int totalLikes) throws Exception {
    models.get(index).setTotalLikes(totalLikes);
    notifyItemChanged(index);
  }

  public void updateSharesCount(int index, int totalShares) throws Exception {
    models.get(index).setSharedCount(totalShares);
    notifyItemChanged(index);
  }

  public void updateImagesCount(int index, int totalImagesCount) throws Exception {
    models.get(index).setPhotosCount(totalImagesCount);
    notifyItemChanged(index);
  }

  /**
   * An inner class, so that the constructor can reach the adapter's icon font.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    View view;
    TextView createdAlbumName;
    TextView createdAlbumImageCount;
    TextView createdAlbumShareCount;
    TextView senderName;
    KenBurnsImageView createdAlbumThumbnail;
    SimpleDraweeView userAvatar;
    TextView createdAlbumDate;
    TextView btnMore;
    TextView btnComment;
    TextView tvActionsComment;
    TextView btnLike;
    TextView tvActionsLike;
    TextSwitcher textViewLikesCount;
    TextView textViewCommentsCount;
    LinearLayout llLikesCount;

    public ViewHolder(View itemView) {
      super(itemView);
      view = itemView;

      createdAlbumName = view.findViewById(R.id.created_album_name);
      createdAlbumImageCount = view.findViewById(R.id.created_album_image_count);
      createdAlbumShareCount = view.findViewById(R.id.created_album_share_count);
      senderName = view.findViewById(R.id.sender_name);
      createdAlbumThumbnail = view.findViewById(R.id.created_album_thumbnail);
      userAvatar = view.findViewById(R.id.ivUserAvatar);
      createdAlbumDate = view.findViewById(R.id.created_album_date);
      btnMore = view.findViewById(R.id.btnMore);
      btnComment = view.findViewById(R.id.btnComments);
      tvActionsComment = view.findViewById(R.id.tv_action_comments);
      btnLike = view.findViewById(R.id.btnLike);
      tvActionsLike = view.findViewById(R.id.tv_action_like);
      textViewLikesCount = view.findViewById(R.id.album_likes_counts);
      textViewCommentsCount = view.findViewById(R.id.album_comments_count);
      llLikesCount = view.findViewById(R.id.llLikesCount);

      // The comment and more buttons get fixed glyphs here. The like button's letter changes with
      // its state, so it is set on each bind.
      btnLike.setTypeface(font);
      btnComment.setTypeface(font);
      btnComment.setText("m");
      btnMore.setTypeface(font);
      btnMore.setText("t");
    }
  }

  @Override
  public void onShareClick(View v, int albumItem) {
    CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
    if (listener != null) {
      listener.onShareAlbumClick(v, albumItem);
    }
  }

  @Override
  public void onDeleteClick(int albumItem) {
    CreatedAlbumContextMenuManager.getInstance().hideContextMenu();
    if (listener != null) {
      listener.onDeleteAlbumClick(albumItem);
    }
  }

  /**
   * A row animates only the first time a higher position than any seen before is bound. Scrolling
   * back up, or rebinding a row, leaves it still.
   */
  private void runEnterAnimation(View view, int position) {
    if (position > lastAnimatedPosition) {
      lastAnimatedPosition = position;
      // The row starts one screen height below its place at 60% size. After a 300 ms delay it
      // slides in and grows to full size over 700 ms.
      view.setTranslationY(Utility.getScreenHeight(context));
      view.setScaleY(0.6f);
      view.setScaleX(0.6f);
      view.animate()
              .translationY(0)
              .scaleX(1.f)
              .scaleY(1.f)
              .setInterpolator(new DecelerateInterpolator())
              .setDuration(700)
              .setStartDelay(300)
              .start();
    }
  }

  /**
   * Until this is called, a failed cover keeps its plain placeholder and no pre-signed URL is
   * requested.
   */
  public void initializePresignedUrlInteractor(GeneratePreSignedUrlInteractor generatePreSignedUrlInteractor) {
    this.generatePreSignedUrlInteractor = generatePreSignedUrlInteractor;
  }
}
