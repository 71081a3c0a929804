/*
 * Declares the overseas-only operations, each taking one JSON string. Every method has an empty
 * default, so an implementer overrides only the features it supports, and unsupported calls
 * silently do nothing.
 */
package com.sy.sdk.basics.overseas;

/**
 * 海外版SDK调用接口
 */
public interface ISQOverseasLogic {
    default void manageAccount(String json) {
    }

    default void reportGameEvent(String json) {
    }

    default void openCustomerService(String json) {
    }

    default void showRewardedAd(String json) {
    }

    default void reportCustomEvent(String json) {
    }

    default void showGameHallHome(String json) {
    }

    default void showGameHallBanner(String json) {
    }

    default void showGameHallBoard(String json) {
    }

    /**
     * Unlike the others this reports an outcome; the default false means the language was not
     * applied.
     */
    default boolean setSDKLanguage(String json) {
        return false;
    }

    default void startAppReview(String json) {
    }

    default void gameInitStart(String json) {
    }

    default void gameInitSuccess(String json) {
    }

    default void gameSplashScreenStart(String json) {
    }

    default void gameSplashScreenSuccess(String json) {
    }

    default void gameHotfixStart(String json) {
    }

    default void gameHotfixSuccess(String json) {
    }

    default void gameServerPageSuccess(String json) {
    }

    default void gameRolePageSuccess(String json) {
    }

    default void roleLogout(String json) {
    }

    default void completeTutorial(String json) {
    }

    /**
     * Returns "" by default, which a caller must treat as no user information.
     */
    default String getUserInfo() {
        return "";
    }

    default void queryProductDetails(String json) {
    }
}
