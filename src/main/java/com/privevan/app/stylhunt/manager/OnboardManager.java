/*
 * Remembers which onboarding steps have been shown, as nine boolean flags in the private
 * preferences file onBoardStylhunt. Each flag has an is-getter that reloads it from the file and a
 * setter that updates the field and then writes the file. The file is therefore the source of
 * truth, and the fields only mirror the last value read or written. A flag that was never written
 * reads as false. getInstance must run after Contextor holds a context.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class OnboardManager {

    private static OnboardManager instance;
    private Context mContext;

    /**
     * Each field mirrors the preference key with the same name minus the is prefix; every getter
     * overwrites its field before returning it.
     */
    private Boolean isFirstOnboarding;
    private Boolean isTinderOnboardingFirst;
    private Boolean isTinderOnboardingSecond;
    private Boolean isShopRankingOnboardingFirst;
    private Boolean isShopRankingOnboardingSecond;
    private Boolean isShopProfileOnboardingFirst;
    private Boolean isShopProfileOnboardingSecond;
    private Boolean isTinderOnboardingRightFirst;

    /**
     * Stored under its own key, separate from TinderOnboardingRightFirst, so setting one flag
     * never changes the other.
     */
    private Boolean isTinderOnboardingRightFirstFromShopProfile;


    /**
     * Reads the preferences on every call, so the result reflects the latest setter call even if
     * apply has not yet reached disk.
     */
    public Boolean isFirstOnboarding() {
        isFirstOnboarding = loadResult("FirstOnboarding");
        return isFirstOnboarding;
    }

    /**
     * A null argument fails with NullPointerException when putBoolean unboxes it, after the field
     * has already been set to null.
     */
    public void setIsFirstOnboarding(Boolean isFirstOnboarding) {
        this.isFirstOnboarding = isFirstOnboarding;
        saveResult("FirstOnboarding", isFirstOnboarding);
    }

    public Boolean isTinderOnboardingFirst() {
        isTinderOnboardingFirst = loadResult("TinderOnboardingFirst");
        return isTinderOnboardingFirst;
    }

    public void setIsTinderOnboardingFirst(Boolean isTinderOnboardingFirst) {
        this.isTinderOnboardingFirst = isTinderOnboardingFirst;
        saveResult("TinderOnboardingFirst", isTinderOnboardingFirst);
    }

    public Boolean isTinderOnboardingRightFirst() {
        isTinderOnboardingRightFirst = loadResult("TinderOnboardingRightFirst");
        return isTinderOnboardingRightFirst;
    }

    public void setIsTinderOnboardingRightFirst(Boolean isTinderOnboardingRightFirst) {
        this.isTinderOnboardingRightFirst = isTinderOnboardingRightFirst;
        saveResult("TinderOnboardingRightFirst", isTinderOnboardingRightFirst);
    }

    public Boolean isTinderOnboardingRightFirstFromShopProfile() {
        isTinderOnboardingRightFirstFromShopProfile = loadResult("TinderOnboardingRightFirstFromShopProfile");
        return isTinderOnboardingRightFirstFromShopProfile;
    }

    public void setIsTinderOnboardingRightFirstFromShopProfile(Boolean isTinderOnboardingRightFirstFromShopProfile) {
        this.isTinderOnboardingRightFirstFromShopProfile = isTinderOnboardingRightFirstFromShopProfile;
        saveResult("TinderOnboardingRightFirstFromShopProfile", isTinderOnboardingRightFirstFromShopProfile);
    }


    public Boolean isTinderOnboardingSecond() {
        isTinderOnboardingSecond = loadResult("TinderOnboardingSecond");
        return isTinderOnboardingSecond;
    }

    public void setIsTinderOnboardingSecond(Boolean isTinderOnboardingSecond) {
        this.isTinderOnboardingSecond = isTinderOnboardingSecond;
        saveResult("TinderOnboardingSecond", isTinderOnboardingSecond);
    }

    /**
     * A getter and its setter must use exactly the same key string. If they differ, the getter
     * reads a key that is never written and always returns false.
     */
    public Boolean isShopRankingOnboardingFirst() {
        isShopRankingOnboardingFirst = loadResult("ShopRankingOnboardingFirst");
        return isShopRankingOnboardingFirst;
    }

    public void setIsShopRankingOnboardingFirst(Boolean isShopRankingOnboardingFirst) {
        this.isShopRankingOnboardingFirst = isShopRankingOnboardingFirst;
        saveResult("ShopRankingOnboardingFirst", isShopRankingOnboardingFirst);
    }

    public Boolean isShopRankingOnboardingSecond() {
        isShopRankingOnboardingSecond = loadResult("ShopRankingOnboardingSecond");
        return isShopRankingOnboardingSecond;
    }

    public void setIsShopRankingOnboardingSecond(Boolean isShopRankingOnboardingSecond) {
        this.isShopRankingOnboardingSecond = isShopRankingOnboardingSecond;
        saveResult("ShopRankingOnboardingSecond", isShopRankingOnboardingSecond);
    }

    public Boolean isShopProfileOnboardingFirst() {
        isShopProfileOnboardingFirst = loadResult("ShopProfileOnboardingFirst");
        return isShopProfileOnboardingFirst;
    }

    public void setIsShopProfileOnboardingFirst(Boolean isShopProfileOnboardingFirst) {
        this.isShopProfileOnboardingFirst = isShopProfileOnboardingFirst;
        saveResult("ShopProfileOnboardingFirst", isShopProfileOnboardingFirst);
    }

    public Boolean isShopProfileOnboardingSecond() {
        isShopProfileOnboardingSecond = loadResult("ShopProfileOnboardingSecond");
        return isShopProfileOnboardingSecond;
    }

    public void setIsShopProfileOnboardingSecond(Boolean isShopProfileOnboardingSecond) {
        this.isShopProfileOnboardingSecond = isShopProfileOnboardingSecond;
        saveResult("ShopProfileOnboardingSecond", isShopProfileOnboardingSecond);
    }

    public static OnboardManager getInstance() {
        if (instance == null) {
            instance = new OnboardManager();
        }
        return instance;
    }

    /**
     * The context comes from Contextor once and is reused for every later read and write.
     */
    private OnboardManager() {
        mContext = Contextor.getInstance().getContext();
    }

    /**
     * getSharedPreferences returns the same cached object for the same name, so opening the file
     * on each call does not re-read disk. apply updates memory at once and commits in the
     * background.
     */
    private void saveResult(String indexOnboard, Boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences("onBoardStylhunt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(indexOnboard, value);
        editor.apply();
    }

    /**
     * The default of false covers every key that has never been saved.
     */
    private Boolean loadResult(String indexOnboard) {
        SharedPreferences prefs = mContext.getSharedPreferences("onBoardStylhunt", Context.MODE_PRIVATE);
        return prefs.getBoolean(indexOnboard, false);
    }

}
