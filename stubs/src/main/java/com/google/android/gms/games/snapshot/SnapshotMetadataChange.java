// Stand-in for Google Play Games' SnapshotMetadataChange.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    private String description;

    public static class Builder {

        private final SnapshotMetadataChange change = new SnapshotMetadataChange();

        public Builder setDescription(String description) {
            change.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return change;
        }
    }
}
