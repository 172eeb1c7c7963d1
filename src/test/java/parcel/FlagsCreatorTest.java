/*
 * Builds a Parcel by hand in the header-then-body layout that FlagsCreator reads. Fields are
 * nested inside one outer long field. The test checks that fields 1 to 5 are picked up by id in
 * any order, that unknown fields are skipped by their size, and that newArray returns an array of
 * the length asked for.
 */
package parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagsCreatorTest {

    /** Writes a field whose size follows its header as an int. */
    private static void longField(Parcel p, int id, Runnable body) {
        // A header whose top half is 0xFFFF says the size follows as its own int. The low half is
        // the field id.
        p.writeInt(0xFFFF0000 | id);
        int sizeAt = p.dataPosition();
        // A placeholder size, patched below once the body's length is known. Afterwards the
        // position goes back to the end so later writes follow the body.
        p.writeInt(0);
        int start = p.dataPosition();
        body.run();
        int end = p.dataPosition();
        p.setDataPosition(sizeAt);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    private static void booleanField(Parcel p, int id, boolean value) {
        // Short header: the body size, 4 bytes, in the top half and the id in the low half, then
        // the int 1 or 0.
        p.writeInt((4 << 16) | id);
        p.writeInt(value ? 1 : 0);
    }

    @Test
    public void readsFieldsOneToFiveAndSkipsUnknownOnes() {
        Parcel p = Parcel.obtain();
        longField(p, 0x4F45, () -> {
            booleanField(p, 1, true);
            // Field 9 is unknown to the reader. Its header gives a size of 8, which lets the
            // reader skip the long.
            p.writeInt((8 << 16) | 9);
            p.writeLong(-1L);
            booleanField(p, 3, true);
            // Field 4 uses the long header, so its array's size is a separate int.
            longField(p, 4, () -> p.writeBooleanArray(new boolean[] {true, false}));
            // Field 5 puts its size in the header: a one-element boolean array takes 8 bytes, the
            // length and then the value.
            p.writeInt((8 << 16) | 5);
            p.writeBooleanArray(new boolean[] {false});
            // Field 2 comes last and after field 5, so the reader must not depend on field order.
            booleanField(p, 2, false);
        });
        p.setDataPosition(0);

        FlagsData data = (FlagsData) new FlagsCreator().createFromParcel(p);
        p.recycle();
        assertTrue(data.flag1);
        assertFalse(data.flag2);
        assertTrue(data.flag3);
        assertArrayEquals(new boolean[] {true, false}, data.flags4);
        assertArrayEquals(new boolean[] {false}, data.flags5);
        assertEquals(3, ((FlagsData[]) new FlagsCreator().newArray(3)).length);
    }
}
