package com.jalnotor.baseball.android.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.MultiplayerLeaderboardActivity;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.views.RoundedTransformation;
import com.jalnotor.helpers.android.Strings;
import com.google.android.gms.common.images.ImageManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MultiplayerLeaderboardAdapter extends RecyclerView.Adapter<MultiplayerLeaderboardAdapter.ViewHolder> {

    /**
     * Held as given; positions map straight onto it, so a row's place is its index plus one.
     */
    private List<UserRanking> listRankings;
    private Activity context;
    /**
     * One ImageManager per adapter, created from the activity in the constructor and shared by all
     * rows.
     */
    private final ImageManager imageManager;

    public MultiplayerLeaderboardAdapter(Activity context, List<UserRanking> listRankings) {

        this.context = context;
        this.listRankings = listRankings;
        this.imageManager = ImageManager.create(context);
    }

    @Override
    public MultiplayerLeaderboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(context)
                .inflate(R.layout.listview_multiplayer_leaderboard, parent, false);

        return new MultiplayerLeaderboardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MultiplayerLeaderboardAdapter.ViewHolder holder, int itemPosition) {

        final UserRanking ranking = getItem(itemPosition);

        String teamName = ranking.teamName;
        // Example: position 0 shows the ordinal for 1, then ". ", then the team name.
        holder.teamName.setText(GameHelper.getOrdinalFor(itemPosition + 1) + ". " + teamName);

        // Set playerName
        if (!Strings.isNullOrEmpty(ranking.userName)) {

            holder.playerName.setText(context.getString(R.string.multiplayer_managed_by, ranking.getUserName()));
        } else {

            // Cleared so that a recycled holder does not keep the previous row's manager line.
            holder.playerName.setText("");
        }

        // A late image manager callback for the row this holder showed before no longer matches.
        holder.playerAvatar.setTag(null);
        if (!Strings.isNullOrEmpty(ranking.userAvatar)) {

            String userAvatar = ranking.userAvatar;
            if (userAvatar.contains("http://")) {

                // This path leaves the tag null, so a pending image manager callback for this
                // holder's earlier row fails its tag check and is dropped.
                Picasso.with(context)
                        .load(userAvatar)
                        .transform(new RoundedTransformation(256, 0))
                        .error(R.drawable.default_avatar)
                        .into(holder.playerAvatar);
            } else {

                // The position is stored as a tag so that a late callback for a recycled holder is
                // ignored once the holder shows another row. A Picasso load still pending for the
                // row shown before is cancelled, so it cannot overwrite this avatar either.
                final String tag = String.format("%d", itemPosition);

                Picasso.with(context).cancelRequest(holder.playerAvatar);
                holder.playerAvatar.setTag(tag);
                // Load other avatars through the Play services image manager
                imageManager.loadImage(new ImageManager.OnImageLoadedListener() {

                    @Override
                    public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                        // Example: a holder bound at position 4 and then rebound at position 9 now
                        // carries "9", so the callback from the position-4 load is ignored.
                        if (tag.equals(holder.playerAvatar.getTag())) {

                            transformBitmap(holder.playerAvatar, drawable);
                        }
                    }
                }, Uri.parse(userAvatar), R.drawable.default_avatar);
            }
        } else {

            // The default avatar also goes through Picasso, so it replaces any Picasso request
            // still pending for this view.
            Picasso.with(context).load(R.drawable.default_avatar).into(holder.playerAvatar);
        }

        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With any other kind of activity the click does nothing.
                if (context instanceof MultiplayerLeaderboardActivity) {
                    ((MultiplayerLeaderboardActivity) context).onPlayerClick(ranking);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return listRankings.size();
    }

    public UserRanking getItem(int position) {

        return listRankings.get(position);
    }

    /**
     * Converts the drawable to a bitmap, rounds it, and then sets it through runOnUiThread,
     * because view changes must happen on the UI thread. The bitmap is only set if the view still
     * shows the row it was loaded for.
     */
    protected void transformBitmap(final ImageView imageView, final Drawable drawable) {

        // Captured on the calling thread before the worker starts. The caller must have set a
        // non-null tag, because it is compared with equals on the UI thread; onBindViewHolder sets
        // one before loading.
        final Object tag = imageView.getTag();

        // A new thread per avatar keeps the bitmap conversion and rounding off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final Bitmap bitmap = BitmapHelper.drawableToBitmap(drawable);

                RoundedTransformation transformation = new RoundedTransformation(256, 0);
                final Bitmap newBitmap = transformation.transform(bitmap);

                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // If the holder was rebound meanwhile, its tag is now another position
                        // string or null, and the rounded bitmap is discarded.
                        if (tag.equals(imageView.getTag())) {
                            displayTransformedAvatar(imageView, newBitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the UI thread and only after the tag check passes; subclasses can override it to
     * change how the finished bitmap is shown.
     */
    protected void displayTransformedAvatar(ImageView imageView, Bitmap newBitmap) {

        imageView.setImageBitmap(newBitmap);
    }

    /**
     * Holds the avatar and the two text views, looked up once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView playerAvatar;
        TextView teamName, playerName;

        public ViewHolder(View v) {

            super(v);

            this.playerAvatar = (ImageView) v.findViewById(R.id.playerAvatar);
            this.teamName = (TextView) v.findViewById(R.id.teamName);
            this.playerName = (TextView) v.findViewById(R.id.playerName);
        }
    }
}
