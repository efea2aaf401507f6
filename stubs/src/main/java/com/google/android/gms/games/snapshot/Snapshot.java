// Stand-in for Google Play Games' Snapshot: a saved game kept in a file of the app.
package com.google.android.gms.games.snapshot;

import java.io.File;

public class Snapshot {

    final File file;
    private final SnapshotContents contents;

    Snapshot(File file, byte[] bytes) {
        this.file = file;
        this.contents = new SnapshotContents(bytes);
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata(file.getName(), file.lastModified());
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
