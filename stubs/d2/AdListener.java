// Stand-in for the Mobile Ads SDK's AdListener: told when a banner has loaded.
package d2;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
