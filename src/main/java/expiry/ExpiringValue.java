package expiry;

/**
 * Wrapper for a value with a deadline after which it counts as expired.
 * Implements Expirable, so it can be passed wherever Expirable objects are needed.
 */
public class ExpiringValue implements Expirable {
    public final long deadline;

    public final Header header;
    public final Payload payload; // your value
    public final Metadata metadata;

    @Override public Metadata getMetadata() {
        return metadata;
    }

    public ExpiringValue(long deadline, Payload payload, Header header, Metadata metadata, int blockType, int index) {
        this.deadline = deadline;
        this.payload = payload;
        this.header = header;
        this.metadata = metadata;
    }

    @Override public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * A timestamp equal to the deadline still counts as live; only later ones expire. The
     * timestamp must use the same units as the deadline.
     */
    public boolean isExpired(long timestamp) {
        return this.deadline<timestamp;
    }
}
