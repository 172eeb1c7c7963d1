package app.link;

import android.net.Uri;
import android.os.Parcelable;

import data.Freezable;

public interface LinkItem extends Parcelable, Freezable<LinkItem> {
    String getLabel();
    Uri getUri();
}
