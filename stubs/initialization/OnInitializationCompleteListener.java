// Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener: told when set-up has finished.
package initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
