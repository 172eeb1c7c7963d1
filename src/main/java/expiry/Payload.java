package expiry;

/** The payload part of an expiring value. */
public class Payload {
}
