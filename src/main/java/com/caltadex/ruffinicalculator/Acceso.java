/*
 * Forwards straight to the Ruffini screen and finishes itself, so going back from Ruffini skips
 * this activity.
 */
package com.caltadex.ruffinicalculator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Acceso extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Ruffini.class));
        finish();
    }
}
