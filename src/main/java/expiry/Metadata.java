package expiry;

/** The metadata part of an expiring value. */
public class Metadata {
}
