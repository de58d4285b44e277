package com.obbelix.widget.stickynotesfull;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
