package expiry;

/** The header part of an expiring value. */
public class Header {
}
