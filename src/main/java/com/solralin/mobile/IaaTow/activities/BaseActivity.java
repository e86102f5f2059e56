/*
 * Common parent for the app's activities: it picks a theme from the night-mode setting, then
 * inflates activity_base, which subclasses such as ChargesActivity replace with their own layout.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solralin.mobile.IaaTow.R;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Masking uiMode keeps only the night-mode bits; an undefined value matches neither case
        // and leaves the theme unchanged.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_YES:
                setTheme(R.style.MyNewThemeDark);
                break;
        }

        setContentView(R.layout.activity_base);
    }
}
