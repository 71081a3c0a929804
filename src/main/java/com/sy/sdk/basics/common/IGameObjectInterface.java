package com.sy.sdk.basics.common;

/**
 * Handed in by the game: delivers a result to the game's method of that name, with its JSON text.
 */
public interface IGameObjectInterface {
    void sendUnityMessage(String methodName, String json);
}
