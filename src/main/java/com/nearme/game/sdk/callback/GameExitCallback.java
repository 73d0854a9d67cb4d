package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
