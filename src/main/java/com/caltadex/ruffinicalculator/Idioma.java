/*
 * Lets the user pick the app's language. Each button handler stores one fixed language name under
 * the shared-preferences key "Idioma" and then returns to Principal through irMain. Principal
 * reads that same key in onCreate to choose its button labels, so the strings written here must
 * match the ones it compares against exactly, accents included.
 */
package com.caltadex.ruffinicalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Idioma extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioma);
    }
    /**
     * The View parameter matches the signature Android requires for onClick handlers bound from a
     * layout, and it is not used; all seven handlers follow the same steps: write the name,
     * commit, go back.
     */
    public void setEspaniol(View v){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Idioma", "Español");
        // commit writes synchronously on this thread before irMain runs, so the new Principal
        // finds the chosen name when its onCreate reads the key.
        editor.commit();

        irMain();
    }
    public void setIngles(View v){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Idioma", "Inglés");
        editor.commit();

        irMain();
    }
    public void setFrances(View v){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Idioma", "Francés");
        editor.commit();

        irMain();
    }
    public void setAleman(View v){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Idioma", "Alemán");
        editor.commit();

        irMain();
    }
    public void setPortuges(View v){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Idioma", "Portugués");
        editor.commit();

        irMain();
    }
    public void setChino(View v){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Idioma", "Chino");
        editor.commit();

        irMain();
    }
    public void setJapones(View v){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Idioma", "Japonés");
        editor.commit();

        irMain();
    }
    /**
     * Starts a new Principal and finishes this screen, so Back does not return to the language
     * list. Principal.irIdioma also finishes itself, so Principal's onCreate runs again and
     * relabels its buttons in the new language.
     */
    public void irMain(){
        Intent irPrincipal = new Intent (this, Principal.class);
        startActivity(irPrincipal);
        finish();
    }
}
