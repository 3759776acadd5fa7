// Stand-in for the Yodo1 MAS ad service, which no registry here serves: it shows no ad, it only
// tells the app's listeners what a real ad would.
package com.yodo1.mas;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

public class Yodo1Mas {

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    public interface AdListener {
        void onAdOpened(Yodo1MasAdEvent event);

        void onAdError(Yodo1MasAdEvent event, Yodo1MasError error);

        void onAdClosed(Yodo1MasAdEvent event);
    }

    public interface BannerListener extends AdListener {
    }

    public interface InterstitialListener extends AdListener {
    }

    public interface RewardListener extends AdListener {
        void onAdvertRewardEarned(Yodo1MasAdEvent event);
    }

    private static final Yodo1Mas instance = new Yodo1Mas();

    private BannerListener bannerListener;
    private InterstitialListener interstitialListener;
    private RewardListener rewardListener;
    private boolean bannerLoaded, interstitialLoaded, rewardedLoaded;

    public static Yodo1Mas getInstance() {
        return instance;
    }

    /** Succeeds at once; from then on one ad of each kind counts as loaded. */
    public void init(Activity activity, String appKey, InitListener listener) {
        bannerLoaded = true;
        interstitialLoaded = true;
        rewardedLoaded = true;
        listener.onMasInitSuccessful();
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public boolean isBannerAdLoaded() {
        return bannerLoaded;
    }

    public boolean isInterstitialAdLoaded() {
        return interstitialLoaded;
    }

    public boolean isRewardedAdLoaded() {
        return rewardedLoaded;
    }

    /** The banner stays loaded once shown. */
    public void showBannerAd(Activity activity, int position) {
        if (bannerLoaded && bannerListener != null) {
            bannerListener.onAdOpened(new Yodo1MasAdEvent());
        }
    }

    /** A shown interstitial is used up until the next init. */
    public void showInterstitialAd(Activity activity) {
        if (interstitialLoaded) {
            interstitialLoaded = false;
            if (interstitialListener != null) {
                interstitialListener.onAdOpened(new Yodo1MasAdEvent());
                interstitialListener.onAdClosed(new Yodo1MasAdEvent());
            }
        }
    }

    /** A shown rewarded ad earns its reward before it closes, and is used up until the next init. */
    public void showRewardedAd(Activity activity) {
        if (rewardedLoaded) {
            rewardedLoaded = false;
            if (rewardListener != null) {
                rewardListener.onAdOpened(new Yodo1MasAdEvent());
                rewardListener.onAdvertRewardEarned(new Yodo1MasAdEvent());
                rewardListener.onAdClosed(new Yodo1MasAdEvent());
            }
        }
    }
}
