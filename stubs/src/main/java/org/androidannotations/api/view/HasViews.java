// Stand-in for AndroidAnnotations 3.3.2's HasViews: declares the generic findViewById of SDK 26+ (same erasure), so the _ classes compile.
package org.androidannotations.api.view;
import android.view.View;
public interface HasViews {
    <T extends View> T findViewById(int id);
}
