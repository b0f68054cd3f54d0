/*
 * Shows a preferences screen with four buttons: one opens the in-app about screen, one opens a web
 * address in whatever app handles links, one opens the system language settings, and one opens the
 * in-app settings screen. onCreateView inflates the layout, and onViewCreated, which runs once
 * that view exists, finds the buttons and wires their click listeners.
 */
package com.miderex.movie.ui.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miderex.movie.R;
import com.miderex.movie.ui.about.AboutActivity;
import com.miderex.movie.ui.settings.SettingsActivity;

public class PreferencesFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        return inflater.inflate(R.layout.fragment_preferences, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button btnAbout = view.findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context comes from the inflated view, which belongs to the host activity, so
                // the new screen goes onto that activity's back stack.
                startActivity(new Intent(view.getContext(), AboutActivity.class));
            }
        });

        Button btnWeb = view.findViewById(R.id.btnVisitWeb);
        btnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https URI is resolved by whichever installed app handles web
                // links; if none matches, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://movieapp.example")));
            }
        });
        Button btnChangeLanguage = view.findViewById(R.id.btnChangeLanguage);
        btnChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's resource strings, including the locale code sent with searches, follow
                // the device locale, so the language is changed in system settings rather than
                // inside the app.
                startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
            }
        });
        Button btnSettings = view.findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(view.getContext(), SettingsActivity.class));
            }
        });
    }
}
