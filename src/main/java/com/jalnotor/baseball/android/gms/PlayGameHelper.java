/*
 * Moves GameSave objects to and from Google Play Games saved-game snapshots on background threads,
 * and reports each outcome on the app's event bus. writeSnapshot serializes a save into an already
 * opened snapshot, labels it with the team name and current day, commits it and posts a
 * GameSavedEvent. loadFromSnapshot opens a snapshot by name, picks or resolves its contents,
 * deserializes them and posts a GameLoadedEvent. The singleton keeps the last load's status code
 * and save in fields, which each load that doesn't throw overwrites.
 */
package com.jalnotor.baseball.android.gms;

import android.content.Context;
import android.util.Log;

import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.events.GameLoadedEvent;
import com.jalnotor.baseball.android.events.GameSavedEvent;
import com.jalnotor.helpers.android.Converter;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope means one instance, so status and gameSave are shared by every caller and every
 * background load.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PlayGameHelper {

    private GameSave gameSave;
    /**
     * Holds the status code of the most recent open call, set before any branch is taken.
     */
    public int status;

    @Background
    public void writeSnapshot(Context context, GameHelper gameHelper, Snapshot snapshot, GameSave gameSave) {
        // Set the data payload for the snapshot
        try {
            // Save bytes
            snapshot.getSnapshotContents().writeBytes(Converter.serialize(gameSave));
            // Create the change operation
            SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                    .setDescription(gameSave.player.team.getTeamCompleteName(context) + " - day " + gameSave.season.currentDay)
                    .build();

            // Commit the operation and wait for its result
            Snapshots.CommitSnapshotResult commitResult = Games.Snapshots.commitAndClose(gameHelper.getApiClient(), snapshot, metadataChange).await();

            // Send game saved event
            EventBusManager_.getInstance_(context).postToBus(new GameSavedEvent(commitResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK));

        } catch(Exception e) {
            e.printStackTrace();
            // Any exception, from serialization, a null team or season, or the commit, is reported
            // as an unsaved game, so a listener still gets an event.
            EventBusManager_.getInstance_(context).postToBus(new GameSavedEvent(false));
        }
    }

    @Background
    public void loadFromSnapshot(Context context, GameHelper gameHelper, String snapshotName) {
        // Open the saved game using its name.
        try {
            // The third argument true asks the API to create the snapshot when none with that name
            // exists.
            Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
                    gameHelper.getApiClient(), snapshotName, true).await();
            status = result.getStatus().getStatusCode();

            if (status == GamesStatusCodes.STATUS_OK) {
                // Read the byte content of the saved game.
                Snapshot snapshot = result.getSnapshot();
                gameSave = (GameSave) Converter.deserialize(snapshot.getSnapshotContents().readFully());
            }
            else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
                // Read the byte content of the saved game.
                Snapshot snapshot = result.getSnapshot();
                // This status is handled exactly like STATUS_OK: the returned snapshot's bytes are
                // deserialized.
                gameSave = (GameSave) Converter.deserialize(snapshot.getSnapshotContents().readFully());
            } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                // There was a conflict.  Resolve it.
                Snapshot snapshotA = result.getSnapshot();
                Snapshot snapshotB = result.getConflictingSnapshot();

                Snapshot mResolvedSnapshot;

                // Only a strictly older A chooses B, and equal timestamps keep A. For example, A
                // at 1000 and B at 2000 resolves to B.
                if (snapshotA.getMetadata().getLastModifiedTimestamp() <
                        snapshotB.getMetadata().getLastModifiedTimestamp()) {
                    mResolvedSnapshot = snapshotB;
                } else {
                    mResolvedSnapshot = snapshotA;
                }
                // Keep the most recently modified snapshot to resolve the conflict.
                Games.Snapshots.resolveConflict(
                        gameHelper.getApiClient(), result.getConflictId(), mResolvedSnapshot).await();

                // The save comes from the chosen snapshot's bytes, read after resolveConflict has
                // completed.
                gameSave = (GameSave) Converter.deserialize(mResolvedSnapshot.getSnapshotContents().readFully());

            } else {
                // Error
                Log.e("BS", "Error while loading: " + status);
                // A null save signals failure, and the GameLoadedEvent below carries it to
                // listeners.
                gameSave = null;
            }

            // Send game loaded event
            GameLoadedEvent gameLoadedEvent = new GameLoadedEvent(gameSave);
            EventBusManager_.getInstance_(context).postToBus(gameLoadedEvent);

        } catch(Exception e) {
            e.printStackTrace();
            // On an exception, gameSave keeps its earlier value, but the event still reports null.
            EventBusManager_.getInstance_(context).postToBus(new GameLoadedEvent(null));
        }
    }
}
