package com.dorbenex.haofanghui;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
