/*
 * Only the references are final: both arrays are stored as given, so later changes by the caller
 * to either array show through.
 */
package parcel;

/** The flags FlagsCreator reads from a parcel: fields 1 to 5. */
public final class FlagsData {
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final boolean[] flags4;
    public final boolean[] flags5;

    public FlagsData(boolean flag1, boolean flag2, boolean flag3, boolean[] flags4, boolean[] flags5) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flags4 = flags4;
        this.flags5 = flags5;
    }
}
