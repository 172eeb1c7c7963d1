// Stand-in for the Mobile Ads SDK's AdError: why an ad could not be shown.
package admob;

public final class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
