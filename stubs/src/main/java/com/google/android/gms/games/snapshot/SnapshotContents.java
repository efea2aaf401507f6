// Stand-in for Google Play Games' SnapshotContents: the bytes of an open snapshot.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {

    byte[] bytes;

    SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] readFully() {
        return bytes;
    }

    public boolean writeBytes(byte[] content) {
        bytes = content;
        return true;
    }
}
