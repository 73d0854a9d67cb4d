package com.cymezo.ddz.nearme.gamecenter;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
