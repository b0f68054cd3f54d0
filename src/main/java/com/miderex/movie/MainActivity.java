/*
 * Hosts the bottom navigation screen: it wires the BottomNavigationView to the navigation
 * controller of nav_host_fragment, schedules the daily and release reminders when the preferences
 * module reports a first run, and keeps a shared MovieHelper open for as long as the activity
 * lives, opening it in onCreate and closing it in onDestroy.
 */
package com.miderex.movie;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.miderex.movie.helper.MovieHelper;
import com.miderex.movie.other.PreferencesModule;
import com.miderex.movie.receiver.DailyReminderReceiver;
import com.miderex.movie.receiver.ReleaseReminderReceiver;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    MovieHelper movieHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        DailyReminderReceiver dailyReminderReceiver = new DailyReminderReceiver();
        ReleaseReminderReceiver releaseReminderReceiver = new ReleaseReminderReceiver();

        PreferencesModule preferencesModule = new PreferencesModule(MainActivity.this);

        // Both reminders are set only inside this branch, and firstRunComplete(false) runs after
        // them, so the flag is updated only once scheduling has been requested.
        if(preferencesModule.isFirstRun()){
            dailyReminderReceiver.setDailyReminder(this);
            releaseReminderReceiver.setReleaseReminder(this);

            preferencesModule.firstRunComplete(false);
        }


        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_profile)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // The bar is hidden after NavigationUI has been attached to it, and the null check keeps
        // hide from running on a missing bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // The helper comes from getInstance, and each open here is matched by close in onDestroy.
        movieHelper = MovieHelper.getInstance(this);
        movieHelper.open();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        movieHelper.close();
    }
}
