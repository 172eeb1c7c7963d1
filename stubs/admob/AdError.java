// Stand-in for the Mobile Ads SDK's AdError: why an ad could not be shown.
package admob;

public final class AdError {
}
