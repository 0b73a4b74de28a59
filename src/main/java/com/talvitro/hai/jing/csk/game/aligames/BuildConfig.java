package com.talvitro.hai.jing.csk.game.aligames;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
