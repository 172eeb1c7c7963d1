// Stand-in for Play services' Result: an API call's result that carries its Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
