package com.miderex.movie.other;

/**
 * The base address of TMDB's web API: the system property tmdb.url where one is set (the tests
 * and the README's start command point it at the stand-in in stubs/), else TMDB itself.
 */
public final class TmdbApi {

    public static String url() {
        return System.getProperty("tmdb.url", "https://api.themoviedb.org/3/");
    }
}
