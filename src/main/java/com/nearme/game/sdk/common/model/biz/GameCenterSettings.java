package com.nearme.game.sdk.common.model.biz;

import java.io.Serializable;

public class GameCenterSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isSingleGame;
    public boolean isDebugModel;
}
