/*
 * Lets WithdrawalViewModel show toasts without owning UI; also exposes showing ads.
 */
package garsanex.promo.ton.data.model;

import android.content.Context;

public interface ShowAdsI {
    void showUnityAds();

    void showCustomToast(Context c, String text, int duration);
}
