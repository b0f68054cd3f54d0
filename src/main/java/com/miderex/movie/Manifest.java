package com.miderex.movie;

/**
 * Custom permission names for the favorites ContentProvider. The strings must match the names
 * declared in the app manifest.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission yang memberikan izin read ke data pada ContentProvider
     */
    public static final String READ_FAVORITE = "com.miderex.movie.READ_FAVORITE";
    /**
     * Permission yang memberikan izin write ke data pada ContentProvider
     */
    public static final String WRITE_FAVORITE = "com.miderex.movie.WRITE_FAVORITE";
  }
}
