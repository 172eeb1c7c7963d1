/*
 * Round-trips an ExtendableSavedState holding two named Bundles through a Parcel. It checks that
 * each bundle comes back under its name with its value, and that the super state comes back as
 * EMPTY_STATE.
 */
package savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.view.AbsSavedState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @Test
    public void statesSurviveAParcelRoundTrip() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putInt("count", 3);
        Bundle second = new Bundle();
        second.putString("name", "spades");
        state.states.put("first", first);
        state.states.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before the creator reads.
        parcel.setDataPosition(0);
        ExtendableSavedState restored = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Two entries prove the map is read back whole, not only its first entry.
        assertEquals(2, restored.states.size());
        assertEquals(3, restored.states.get("first").getInt("count"));
        assertEquals("spades", restored.states.get("second").getString("name"));
        assertEquals(AbsSavedState.EMPTY_STATE, restored.getSuperState());
    }
}
