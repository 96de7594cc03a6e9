package com.dorsania.castlewoodwarf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
