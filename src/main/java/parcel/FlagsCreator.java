/*
 * Rebuilds a FlagsData from a safe-parcel encoded Parcel: three booleans from field ids 1 to 3 and
 * two boolean arrays from ids 4 and 5, with unknown ids skipped. newArray supplies typed arrays
 * for the Parcelable.Creator contract.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagsCreator implements Parcelable.Creator {

    @Override public final Object createFromParcel(final Parcel parcel) {
        // Returns the parcel position where this object's data ends; the loop reads field headers
        // until it gets there.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        // Fields absent from the parcel keep these defaults, false or null; a repeated id
        // overwrites the earlier value.
        boolean[] flags5 = null;
        boolean[] flags4 = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 5: {
                    flags5 = SafeParcelReader.createBooleanArray(parcel, header);
                    continue;
                }
                case 4: {
                    flags4 = SafeParcelReader.createBooleanArray(parcel, header);
                    continue;
                }
                case 3: {
                    flag3 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 2: {
                    flag2 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 1: {
                    flag1 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
            }
        }
        // Checks that reading stopped exactly at end, so a field running past the object fails
        // here.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arrays go in as id 4 then id 5.
        return new FlagsData(flag1, flag2, flag3, flags4, flags5);
    }

    @Override public final Object[] newArray(final int size) {
        return new FlagsData[size];
    }
}
