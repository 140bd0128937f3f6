/*
 * Enumerates rewarded ad kinds: PERMANENT, HOURLY and HOURLY_24.
 */
package garsanex.promo.ton.data.model;

public enum REWARDED_AD_TYPE {
    PERMANENT, HOURLY, HOURLY_24,
}
