// Stand-in for Play services' SafeParcelReader: reads the safe-parcel layout (field headers with id and size).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class SafeParcelReader {

    private SafeParcelReader() {
    }

    /** Reads a field header: field id in the low 16 bits, size in the high 16. */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    /** The field's size; 0xFFFF in the header means the size follows as an int. */
    public static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : (header >>> 16) & 0xFFFF;
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        // The header's field id goes unchecked here, while Play services' reader throws unless it
        // is the object-header id.
        int size = readSize(parcel, readHeader(parcel));
        int start = parcel.dataPosition();
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // Any size is accepted here, while Play services' reader throws unless a boolean field is
        // four bytes.
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        boolean value = parcel.readInt() != 0;
        parcel.setDataPosition(start + size);
        return value;
    }

    public static boolean[] createBooleanArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        boolean[] value = parcel.createBooleanArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }
}
