/*
 * Gives the app's collection widget a new MovieRemoteViewFactory, built on the application
 * context, on every request, ignoring the incoming intent.
 */
package com.miderex.movie.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.miderex.movie.other.MovieRemoteViewFactory;

public class MovieStackService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MovieRemoteViewFactory(getApplicationContext());
    }
}
