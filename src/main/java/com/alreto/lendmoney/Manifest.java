package com.alreto.lendmoney;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "jxqmd.caredsp.com.permission.JPUSH_MESSAGE";
  }
}
