package com.jalnotor.baseball.android.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.MultiplayerLeaderboardAdapter;
import com.jalnotor.baseball.android.api.ruth.RuthEngine;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.views.RoundedTransformation;
import com.jalnotor.helpers.android.Strings;
import com.google.android.gms.common.images.ImageManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_multiplayer_leaderboard)
public class MultiplayerLeaderboardActivity extends BaseballActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bean
    RuthEngine ruthEngine;

    @ViewById
    RecyclerView leaderboardRecyclerview;

    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;

    private List<UserRanking> listRankings;

    @AfterViews
    void afterViews() {
        // Team coloring is skipped when there is no player or team; the leaderboard still loads.
        if (dataContainer.player != null && dataContainer.player.team != null)
            initTeamColorActionbar(dataContainer.player.team.color);

        setActionbarTitle(getString(R.string.multiplayer_league));

        leaderboardRecyclerview.setHasFixedSize(true);

        // The column count comes from resources, so it can differ by device configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_columns_count));
        leaderboardRecyclerview.setLayoutManager(layoutManager);

        // Init Swiperefresh
        if (dataContainer.player != null && dataContainer.player.team != null)
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor(dataContainer.player.team.color),
                    getResources().getColor(R.color.accent_color));

        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once because the first load starts at the end of this method.
        swipeRefreshLayout.setRefreshing(true);

        // An adapter over an empty list gives the grid something to bind before data arrives;
        // updateRanking replaces it.
        listRankings = new ArrayList<>();
        leaderboardRecyclerview.setAdapter(new MultiplayerLeaderboardAdapter(this, listRankings));

        loadRankings(false);
    }

    @Background
    protected void loadRankings(boolean force) {
        // Runs off the UI thread; force is false on first open and true from onRefresh.
        // listRankings is reassigned rather than filled, so the adapter set in afterViews still
        // holds the old empty list.
        listRankings = ruthEngine.getLeaderboard(force);
        updateRanking();
    }

    @UiThread
    protected void updateRanking() {
        // A new adapter is needed because listRankings now refers to a different list object.
        MultiplayerLeaderboardAdapter leaderboardAdapter = new MultiplayerLeaderboardAdapter(this, listRankings);
        leaderboardRecyclerview.setAdapter(leaderboardAdapter);

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until updateRanking turns it off.
        swipeRefreshLayout.setRefreshing(true);
        loadRankings(true);
    }

    public void onPlayerClick(UserRanking userRanking) {
        // Builds a dialog showing the user's banner, avatar, name and team name.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_multiplayer_player_details, null);

        displayPlayerDialogImages(userRanking, dialogView);

        ((TextView) dialogView.findViewById(R.id.playerName)).setText(userRanking.getUserName());
        ((TextView) dialogView.findViewById(R.id.teamName)).setText(userRanking.teamName);

        builder.setView(dialogView);
        builder.show();
    }

    protected void displayPlayerDialogImages(UserRanking userRanking, View dialogView) {
        final ImageView playerAvatar = (ImageView) dialogView.findViewById(R.id.playerAvatar);

        ImageManager imageManager = ImageManager.create(this);

        if (!Strings.isNullOrEmpty(userRanking.userBanner)) {
            Log.d("BS", "Banner: " + userRanking.userBanner);
            if (userRanking.userBanner.startsWith("http://")) {
                Picasso.with(this).load(userRanking.userBanner)
                        .placeholder(R.drawable.batting_photo)
                        .fit()
                        .centerCrop()
                        .into(((ImageView) dialogView.findViewById(R.id.playerHeader)));

            } else {

                ImageView playerHeader = (ImageView) dialogView.findViewById(R.id.playerHeader);

                imageManager.loadImage(
                        playerHeader,
                        Uri.parse(userRanking.userBanner),
                        R.drawable.batting_photo);
            }
        }

        // Integrate fade + translation
        playerAvatar.setAlpha(0f);
        playerAvatar.setTranslationY(-32f);
        // A ViewPropertyAnimator starts on its own without start(): the avatar drops from 32 px
        // above into place over 400 ms after a 400 ms delay, overshooting slightly.
        playerAvatar.animate().alpha(1f).translationY(0f)
                .setStartDelay(400)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator());
        if (!Strings.isNullOrEmpty(userRanking.userAvatar)) {
            if (userRanking.userAvatar.startsWith("http://")) {
                // Uses the same RoundedTransformation arguments as the ImageManager path, so both
                // avatars look alike.
                Picasso.with(this).load(userRanking.userAvatar)
                        .placeholder(R.drawable.batting_photo)
                        .fit()
                        .transform(new RoundedTransformation(256, 0))
                        .centerCrop()
                        .into(playerAvatar);

            } else {
                // Load user avatar
                imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                        // The listener receives a drawable, so the rounding is handed to a
                        // background method instead of being done in the callback.
                        transformBitmapInDialog(playerAvatar, drawable);
                    }
                }, Uri.parse(userRanking.userAvatar), R.drawable.default_avatar);
            }
        }
    }

    @Background
    protected void transformBitmapInDialog(ImageView playerAvatar, Drawable drawable) {
        // The drawable is turned into a bitmap and rounded off the UI thread, then handed back to
        // the UI thread, since views may only be changed there.
        Bitmap imageBitmap = BitmapHelper.drawableToBitmap(drawable);
        RoundedTransformation roundedTransformation = new RoundedTransformation(256, 0);
        imageBitmap = roundedTransformation.transform(imageBitmap);

        displayBitmapInDialog(playerAvatar, imageBitmap);
    }

    @UiThread
    protected void displayBitmapInDialog(ImageView playerAvatar, Bitmap imageBitmap) {
        playerAvatar.setImageBitmap(imageBitmap);
    }
}
