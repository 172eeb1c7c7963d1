/*
 * Exposes the Header and Metadata parts of an expiring value through two getters.
 */
package expiry;

/** Something that expires, carrying a header and metadata. */
public interface Expirable {
    Header getHeader();

    Metadata getMetadata();
}
