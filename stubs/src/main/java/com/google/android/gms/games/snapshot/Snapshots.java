// Stand-in for Google Play Games' Snapshots: saved games kept as files under getFilesDir()/snapshots/.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class Snapshots {

    /**
     * Result extras of the select-snapshot screen: a chosen SnapshotMetadata, or a request for a new save.
     */
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        // allowAddButton, allowDelete and maxSnapshots are dropped, while Play Games uses them to
        // set up its picker.
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title);
    }

    /**
     * Opens the saved game of that name, or a new empty one.
     */
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
        File file = new File(new File(client.context.getFilesDir(), "snapshots"), fileName);
        byte[] bytes = new byte[0];
        int status = GamesStatusCodes.STATUS_OK;
        try {
            // createIfNotFound is not checked, so a missing file opens as an empty save with
            // STATUS_OK, whereas Play Games answers with an error status when it is false.
            if (file.exists()) {
                bytes = Files.readAllBytes(file.toPath());
            }
        } catch (IOException e) {
            // A save that cannot be read is not opened.
            status = GamesStatusCodes.STATUS_INTERNAL_ERROR;
        }
        return new PendingResult<>(new OpenSnapshotResult(status, new Snapshot(file, bytes)));
    }

    /**
     * Writes the snapshot's contents; a write that fails answers STATUS_SNAPSHOT_COMMIT_FAILED.
     */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        // metadataChange is ignored, so its description is not stored as Play Games would store it
        // with the snapshot.
        snapshot.file.getParentFile().mkdirs();
        int status = GamesStatusCodes.STATUS_OK;
        try (OutputStream out = new FileOutputStream(snapshot.file)) {
            out.write(snapshot.getSnapshotContents().bytes);
        } catch (IOException e) {
            status = GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED;
        }
        return new PendingResult<>(new CommitSnapshotResult(status));
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, snapshot));
    }

    public static class CommitSnapshotResult implements Result {

        private final int status;

        CommitSnapshotResult(int status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return new Status(status);
        }
    }

    public static class OpenSnapshotResult implements Result {

        private final int status;
        private final Snapshot snapshot;

        OpenSnapshotResult(int status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        @Override
        public Status getStatus() {
            return new Status(status);
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return null;
        }

        public String getConflictId() {
            return null;
        }
    }
}
