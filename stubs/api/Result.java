// Stand-in for Play services' Result: an API call's result that carries its Status.
package api;

import com.google.android.gms.common.api.Status;

public interface Result {
    Status getStatus();
}
