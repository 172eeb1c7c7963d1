// Stand-in for Play services' Freezable: data that can be copied into a frozen, unchanging form.
package com.google.android.gms.common.data;

public interface Freezable<T> {
}
