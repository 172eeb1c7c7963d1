// Stand-in for Play services' Freezable: data that can be copied into a frozen, unchanging form.
package data;

public interface Freezable<T> {
}
