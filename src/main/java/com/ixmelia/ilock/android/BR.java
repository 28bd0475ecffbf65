/*
 * Integer ids for binding variable names; DataBinderMapperImpl's id-to-name table repeats these
 * same values.
 */
package com.ixmelia.ilock.android;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int sch = 2;

  public static final int fun = 3;

  public static final int req = 4;
}
