/*
 * Describes a link as a display label plus a target Uri, parcelable and freezable.
 */
package app.link;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface LinkItem extends Parcelable, Freezable<LinkItem> {
    String getLabel();
    Uri getUri();
}
