/*
 * Persists ad-placement and promoted-app settings as static get and set pairs over one private
 * SharedPreferences file named "KeyboardApp". Every call looks that file up again through
 * KeyboardApp.getInstance(). String getters fall back to "" and int getters fall back to 0 when a
 * key was never written. Setters write with apply(), which updates the in-memory values at once
 * and saves to disk in the background, so a getter called right after a setter already sees the
 * new value.
 */
package com.quamerio.lovevideostatus.adplacement;

import android.content.Context;
import android.content.SharedPreferences;

import com.quamerio.lovevideostatus.KeyboardApp;

public class AdPlacementPreferences {

    /**
     * Keys for the home slot of promoted-app data: name, icon, link, feature and banner, all
     * stored as strings. These key strings are what is saved on disk, so changing one leaves
     * earlier saved values unreachable under the new name.
     */
    private static final String MoreAppNameHome = "MoreAppNameHome";
    private static final String MoreAppIconHome = "MoreAppIconHome";
    private static final String MoreAppLinkHome = "MoreAppLinkHome";
    private static final String MoreAppFeatureHome = "MoreAppFeatureHome";
    private static final String MoreAppBannerHome = "MoreAppBannerHome";
    /**
     * Slots 1 and 2 hold the same fields as the home slot, but without a banner.
     */
    private static final String MoreAppName1 = "MoreAppName1";
    private static final String MoreAppIcon1 = "MoreAppIcon1";
    private static final String MoreAppLink1 = "MoreAppLink1";
    private static final String MoreAppFeature1 = "MoreAppFeature1";
    private static final String MoreAppName2 = "MoreAppName2";
    private static final String MoreAppIcon2 = "MoreAppIcon2";
    private static final String MoreAppLink2 = "MoreAppLink2";
    private static final String MoreAppFeature2 = "MoreAppFeature2";
    /**
     * Keys for AdMob unit identifiers, one per ad format, all stored as strings.
     */
    private static final String AdMobAppOpen = "AdMobAppOpen";
    private static final String AdMobBanner = "AdMobBanner";
    private static final String AdMobInterstitial = "AdMobInterstitial";
    private static final String AdMobNative = "AdMobNative";
    private static final String AdMobRewarded = "AdMobRewarded";

    /**
     * The click counter and the two show-status keys are the only int keys. Each key is read and
     * written with a single type, because reading a key through a getter of another type throws
     * ClassCastException.
     */
    private static final String AdMobAdClickCounter = "AdMobAdClickCounter";

    /**
     * The code gives show-status values no meaning beyond the default of 0 when unset.
     */
    private static final String MoreAppHomeShowStatus = "MoreAppHomeShowStatus";
    private static final String AdMobShowStatus = "AdMobShowStatus";

    /**
     * There are six top-rated slots, numbered 1 to 6, each with a link, an icon and a name string.
     * There is no array form, so a seventh slot would need three new keys plus their getters and
     * setters.
     */
    private static final String TopRatedAppLink1 = "TopRatedAppLink1";
    private static final String TopRatedAppIcon1 = "TopRatedAppIcon1";
    private static final String TopRatedAppName1 = "TopRatedAppName1";

    private static final String TopRatedAppLink2 = "TopRatedAppLink2";
    private static final String TopRatedAppIcon2 = "TopRatedAppIcon2";
    private static final String TopRatedAppName2 = "TopRatedAppName2";

    private static final String TopRatedAppLink3 = "TopRatedAppLink3";
    private static final String TopRatedAppIcon3 = "TopRatedAppIcon3";
    private static final String TopRatedAppName3 = "TopRatedAppName3";

    private static final String TopRatedAppLink4 = "TopRatedAppLink4";
    private static final String TopRatedAppIcon4 = "TopRatedAppIcon4";
    private static final String TopRatedAppName4 = "TopRatedAppName4";

    private static final String TopRatedAppLink5 = "TopRatedAppLink5";
    private static final String TopRatedAppIcon5 = "TopRatedAppIcon5";
    private static final String TopRatedAppName5 = "TopRatedAppName5";

    private static final String TopRatedAppLink6 = "TopRatedAppLink6";
    private static final String TopRatedAppIcon6 = "TopRatedAppIcon6";
    private static final String TopRatedAppName6 = "TopRatedAppName6";

    /**
     * The preferences object is fetched on every call rather than kept in a field. Android returns
     * the same cached instance for a given file name, so repeated lookups are cheap. Every
     * accessor depends on KeyboardApp.getInstance() returning a usable Context.
     */
    private static SharedPreferences get() {
        return KeyboardApp.getInstance().getSharedPreferences("KeyboardApp", Context.MODE_PRIVATE);
    }

    /**
     * String getters default to "", so an unset slot reads as empty text rather than null, and
     * callers can use isEmpty() to detect a slot that was never filled.
     */
    public static String getMoreAppNameHome() {
        return get().getString(MoreAppNameHome, "");
    }

    public static String getMoreAppIconHome() {
        return get().getString(MoreAppIconHome, "");
    }

    public static String getMoreAppLinkHome() {
        return get().getString(MoreAppLinkHome, "");
    }

    public static String getMoreAppFeatureHome() {
        return get().getString(MoreAppFeatureHome, "");
    }

    public static String getMoreAppBannerHome() {
        return get().getString(MoreAppBannerHome, "");
    }

    /**
     * The slot 1 getters follow the same pattern as the home getters and share their empty-string
     * default.
     */
    public static String getMoreAppName1() {
        return get().getString(MoreAppName1, "");
    }

    public static String getMoreAppIcon1() {
        return get().getString(MoreAppIcon1, "");
    }

    public static String getMoreAppLink1() {
        return get().getString(MoreAppLink1, "");
    }

    public static String getMoreAppFeature1() {
        return get().getString(MoreAppFeature1, "");
    }

    public static String getMoreAppName2() {
        return get().getString(MoreAppName2, "");
    }

    public static String getMoreAppIcon2() {
        return get().getString(MoreAppIcon2, "");
    }

    public static String getMoreAppLink2() {
        return get().getString(MoreAppLink2, "");
    }

    public static String getMoreAppFeature2() {
        return get().getString(MoreAppFeature2, "");
    }

    /**
     * Returns "" until a unit id has been stored with setAdMobAppOpen. The same holds for the
     * banner, interstitial, native and rewarded getters that follow.
     */
    public static String getAdMobAppOpen() {
        return get().getString(AdMobAppOpen, "");
    }

    public static String getAdMobBanner() {
        return get().getString(AdMobBanner, "");
    }

    public static String getAdMobInterstitial() {
        return get().getString(AdMobInterstitial, "");
    }

    public static String getAdMobNative() {
        return get().getString(AdMobNative, "");
    }

    public static String getAdMobRewarded() {
        return get().getString(AdMobRewarded, "");
    }

    /**
     * Reads 0 when the counter has never been saved.
     */
    public static int getAdMobAdClickCounter() {
        return get().getInt(AdMobAdClickCounter, 0);
    }

    /**
     * Stores the given value as is and does not increment anything. A caller counting clicks reads
     * the current value, adds one and passes the sum back; for example, 4 read becomes 5 written.
     */
    public static void setAdMobAdClickCounter(int AdMobAdClickCounterSet) {
        SharedPreferences p = get();
        p.edit().putInt(AdMobAdClickCounter, AdMobAdClickCounterSet).apply();
    }

    /**
     * Defaults to 0 when unset, just as getAdMobShowStatus does.
     */
    public static int getMoreAppHomeShowStatus() {
        return get().getInt(MoreAppHomeShowStatus, 0);
    }

    public static int getAdMobShowStatus() {
        return get().getInt(AdMobShowStatus, 0);
    }

    /**
     * Top-rated getters return "" for any slot not yet filled. Slots are independent, so slot 3
     * can be set while slot 2 stays empty.
     */
    public static String getTopRatedAppLink1() {
        return get().getString(TopRatedAppLink1, "");
    }

    public static String getTopRatedAppIcon1() {
        return get().getString(TopRatedAppIcon1, "");
    }

    public static String getTopRatedAppName1() {
        return get().getString(TopRatedAppName1, "");
    }

    public static String getTopRatedAppLink2() {
        return get().getString(TopRatedAppLink2, "");
    }

    public static String getTopRatedAppIcon2() {
        return get().getString(TopRatedAppIcon2, "");
    }

    public static String getTopRatedAppName2() {
        return get().getString(TopRatedAppName2, "");
    }

    public static String getTopRatedAppLink3() {
        return get().getString(TopRatedAppLink3, "");
    }

    public static String getTopRatedAppIcon3() {
        return get().getString(TopRatedAppIcon3, "");
    }

    public static String getTopRatedAppName3() {
        return get().getString(TopRatedAppName3, "");
    }

    public static String getTopRatedAppLink4() {
        return get().getString(TopRatedAppLink4, "");
    }

    public static String getTopRatedAppIcon4() {
        return get().getString(TopRatedAppIcon4, "");
    }

    public static String getTopRatedAppName4() {
        return get().getString(TopRatedAppName4, "");
    }

    public static String getTopRatedAppLink5() {
        return get().getString(TopRatedAppLink5, "");
    }

    public static String getTopRatedAppIcon5() {
        return get().getString(TopRatedAppIcon5, "");
    }

    public static String getTopRatedAppName5() {
        return get().getString(TopRatedAppName5, "");
    }

    /**
     * Slot 6 is the last top-rated slot that has accessors.
     */
    public static String getTopRatedAppLink6() {
        return get().getString(TopRatedAppLink6, "");
    }

    public static String getTopRatedAppIcon6() {
        return get().getString(TopRatedAppIcon6, "");
    }

    public static String getTopRatedAppName6() {
        return get().getString(TopRatedAppName6, "");
    }

    /**
     * Each setter opens a fresh editor, writes one key and calls apply(), so each call is its own
     * commit and filling a whole slot takes several separate writes. Passing null removes the key,
     * after which the matching getter returns "" again.
     */
    public static void setMoreAppNameHome(String MoreAppNameHomeSet) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppNameHome, MoreAppNameHomeSet).apply();
    }

    public static void setMoreAppIconHome(String MoreAppIconHomeSet) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppIconHome, MoreAppIconHomeSet).apply();
    }

    public static void setMoreAppLinkHome(String MoreAppLinkHomeSet) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppLinkHome, MoreAppLinkHomeSet).apply();
    }

    public static void setMoreAppFeatureHome(String MoreAppFeatureHomeSet) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppFeatureHome, MoreAppFeatureHomeSet).apply();
    }

    public static void setMoreAppBannerHome(String MoreAppBannerHomeSet) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppBannerHome, MoreAppBannerHomeSet).apply();
    }

    /**
     * The slot 1 and slot 2 setters write only their own keys and leave the home slot untouched.
     */
    public static void setMoreAppName1(String MoreAppName1Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppName1, MoreAppName1Set).apply();
    }

    public static void setMoreAppIcon1(String MoreAppIcon1Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppIcon1, MoreAppIcon1Set).apply();
    }

    public static void setMoreAppLink1(String MoreAppLink1Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppLink1, MoreAppLink1Set).apply();
    }

    public static void setMoreAppFeature1(String MoreAppFeature1Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppFeature1, MoreAppFeature1Set).apply();
    }

    public static void setMoreAppName2(String MoreAppName2Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppName2, MoreAppName2Set).apply();
    }

    public static void setMoreAppIcon2(String MoreAppIcon2Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppIcon2, MoreAppIcon2Set).apply();
    }

    public static void setMoreAppLink2(String MoreAppLink2Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppLink2, MoreAppLink2Set).apply();
    }

    public static void setMoreAppFeature2(String MoreAppFeature2Set) {
        SharedPreferences p = get();
        p.edit().putString(MoreAppFeature2, MoreAppFeature2Set).apply();
    }

    /**
     * Each AdMob setter replaces the stored id outright, and the format of the string is not
     * checked.
     */
    public static void setAdMobAppOpen(String AdMobAppOpenSet) {
        SharedPreferences p = get();
        p.edit().putString(AdMobAppOpen, AdMobAppOpenSet).apply();
    }

    public static void setAdMobBanner(String AdMobBannerSet) {
        SharedPreferences p = get();
        p.edit().putString(AdMobBanner, AdMobBannerSet).apply();
    }

    public static void setAdMobInterstitial(String AdMobInterstitialSet) {
        SharedPreferences p = get();
        p.edit().putString(AdMobInterstitial, AdMobInterstitialSet).apply();
    }

    public static void setAdMobNative(String AdMobNativeSet) {
        SharedPreferences p = get();
        p.edit().putString(AdMobNative, AdMobNativeSet).apply();
    }

    public static void setAdMobRewarded(String AdMobRewardedSet) {
        SharedPreferences p = get();
        p.edit().putString(AdMobRewarded, AdMobRewardedSet).apply();
    }

    /**
     * Status setters accept any int. Since no method here removes an int key, a status reads 0
     * again only after 0 itself is written.
     */
    public static void setMoreAppHomeShowStatus(int MoreAppHomeShowStatusSet) {
        SharedPreferences p = get();
        p.edit().putInt(MoreAppHomeShowStatus, MoreAppHomeShowStatusSet).apply();
    }

    public static void setAdMobShowStatus(int AdMobShowStatusSet) {
        SharedPreferences p = get();
        p.edit().putInt(AdMobShowStatus, AdMobShowStatusSet).apply();
    }

    /**
     * When several top-rated slots are filled in one pass, each field is written by a separate
     * apply() call.
     */
    public static void setTopRatedAppLink1(String TopRatedAppLink1Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppLink1, TopRatedAppLink1Set).apply();
    }

    public static void setTopRatedAppIcon1(String TopRatedAppIcon1Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppIcon1, TopRatedAppIcon1Set).apply();
    }

    public static void setTopRatedAppName1(String TopRatedAppName1Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppName1, TopRatedAppName1Set).apply();
    }

    public static void setTopRatedAppLink2(String TopRatedAppLink2Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppLink2, TopRatedAppLink2Set).apply();
    }

    public static void setTopRatedAppIcon2(String TopRatedAppIcon2Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppIcon2, TopRatedAppIcon2Set).apply();
    }

    public static void setTopRatedAppName2(String TopRatedAppName2Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppName2, TopRatedAppName2Set).apply();
    }

    public static void setTopRatedAppLink3(String TopRatedAppLink3Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppLink3, TopRatedAppLink3Set).apply();
    }

    public static void setTopRatedAppIcon3(String TopRatedAppIcon3Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppIcon3, TopRatedAppIcon3Set).apply();
    }

    public static void setTopRatedAppName3(String TopRatedAppName3Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppName3, TopRatedAppName3Set).apply();
    }

    public static void setTopRatedAppLink4(String TopRatedAppLink4Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppLink4, TopRatedAppLink4Set).apply();
    }

    public static void setTopRatedAppIcon4(String TopRatedAppIcon4Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppIcon4, TopRatedAppIcon4Set).apply();
    }

    public static void setTopRatedAppName4(String TopRatedAppName4Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppName4, TopRatedAppName4Set).apply();
    }

    public static void setTopRatedAppLink5(String TopRatedAppLink5Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppLink5, TopRatedAppLink5Set).apply();
    }

    public static void setTopRatedAppIcon5(String TopRatedAppIcon5Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppIcon5, TopRatedAppIcon5Set).apply();
    }

    public static void setTopRatedAppName5(String TopRatedAppName5Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppName5, TopRatedAppName5Set).apply();
    }

    public static void setTopRatedAppLink6(String TopRatedAppLink6Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppLink6, TopRatedAppLink6Set).apply();
    }

    public static void setTopRatedAppIcon6(String TopRatedAppIcon6Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppIcon6, TopRatedAppIcon6Set).apply();
    }

    /**
     * This setter completes the link, icon and name trio for slot 6.
     */
    public static void setTopRatedAppName6(String TopRatedAppName6Set) {
        SharedPreferences p = get();
        p.edit().putString(TopRatedAppName6, TopRatedAppName6Set).apply();
    }
}
