package com.nearme.game.sdk.common.model;

import java.io.Serializable;

public class ApiRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public long seq;
    public int requestCode;
    public byte[] params;
}
