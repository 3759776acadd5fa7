/*
 * Collects the integer coefficients of a polynomial and hands them to TablaRuffini. A seek bar
 * sets the degree, and valoresLetras keeps one entry per coefficient, highest power first. Each
 * entry is either its placeholder letter or the text typed for it, and posicionRellenar picks the
 * entry being edited. Typing rewrites that entry and redraws the equation, and the arrow handlers
 * move between entries with wrap-around. onCreate also applies the language stored in preferences,
 * optionally initialises the Yodo1Mas ad SDK, and schedules interstitial checks.
 */
package com.caltadex.ruffinicalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

public class Ruffini extends AppCompatActivity {

    TextView textoGrado, textoEcuacion,letraRellenar;
    SeekBar barraGrado;
    /**
     * Index into valoresLetras of the coefficient being edited; 0 is the leading coefficient,
     * labelled A.
     */
    int posicionRellenar=0;

    EditText huecoValorLetra;

    /**
     * Length is degree + 1. An unfilled entry holds its letter, and a filled one holds the raw
     * typed text.
     */
    String[] valoresLetras;
    Button botonSolucion,botonPasoAPaso;
    TextView textoPolinom;
    // Runs the interstitial checks, so that onDestroy can drop the ones still pending.
    Handler handlerAnuncios=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruffini);

        // The SDK is initialised only when the "Anuncios" preference is true, which is its
        // default, but the checks below are scheduled either way.
        if(getAnuncios()){
            cargarAnuncio();
        }
        verSiHaCargadoIntersticial();

        textoGrado=findViewById(R.id.textoGrado);
        barraGrado=findViewById(R.id.barraGrado);
        textoEcuacion=findViewById(R.id.textoEcuacion);
        letraRellenar=findViewById(R.id.letraRellenar);
        huecoValorLetra=findViewById(R.id.huecoValorLetra);
        botonSolucion=findViewById(R.id.button4);
        botonPasoAPaso=findViewById(R.id.button5);
        textoPolinom=findViewById(R.id.textView2);

        // getIdioma reads the "Idioma" preference and defaults to Español; an unmatched value
        // leaves the layout's own texts.
        if(getIdioma().equals("Español")) {
            botonSolucion.setText("SOLUCIÓN");
            botonPasoAPaso.setText("PASO A PASO");
            textoPolinom.setText("Selecciona el grado de tu polinomio");
        }
        else if(getIdioma().equals("Inglés")){
            botonSolucion.setText("SOLUTION");
            botonPasoAPaso.setText("STEP BY STEP");
            textoPolinom.setText("Select the degree of your polynomial");
        }else if(getIdioma().equals("Francés")){
            botonSolucion.setText("SOLUTION");
            botonPasoAPaso.setText("PAS À PAS");
            textoPolinom.setText("Sélectionnez le degré de votre polynôme");
        }else if(getIdioma().equals("Alemán")){
            botonSolucion.setText("LÖSUNG");
            botonPasoAPaso.setText("SCHRITT FÜR SCHRITT");
            textoPolinom.setText("Wählen Sie den Grad Ihres Polynoms");
        }else if(getIdioma().equals("Portugués")){
            botonSolucion.setText("SOLUÇÃO");
            botonPasoAPaso.setText("PASSO A PASSO");
            textoPolinom.setText("Selecione o grau do seu polinômio");
        }else if(getIdioma().equals("Chino")){
            botonSolucion.setText("解决方案");
            botonPasoAPaso.setText("一步步");
            textoPolinom.setText("选择多项式的阶数");
        }
        else if(getIdioma().equals("Japonés")){
            botonSolucion.setText("解決");
            botonPasoAPaso.setText("ステップバイステップ");
            textoPolinom.setText("多項式の次数を選択します");
        }
        // The listeners are attached before the first equation is drawn, which shows Ax³ + Bx² +
        // Cx + D.
        controlarBarra();
        controlarNumeroSustituir();
        ponerEcuacionInicial(3);
    }

    // Schedules a check every minute that shows the interstitial once it has loaded
    public void verSiHaCargadoIntersticial(){
        // Delays are 0, 1, …, 24 minutes, so the first check runs at once and the last after 24
        // minutes; any check that finds a loaded ad shows it.
        for (int i=0;i<25;i++){
            handlerAnuncios.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(Yodo1Mas.getInstance().isInterstitialAdLoaded()){
                        Yodo1Mas.getInstance().showInterstitialAd(Ruffini.this);
                    }

                }
            }, 60000*(i));

        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending check so that none tries to show an ad over a destroyed activity.
        handlerAnuncios.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void cargarAnuncio(){
        Yodo1Mas.getInstance().init(this, "YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {

            }
            @Override
            public void onMasInitFailed(Yodo1MasError error) {

            }
        });
        Yodo1Mas.getInstance().setInterstitialListener(new Yodo1Mas.InterstitialListener() {
            @Override
            public void onAdOpened(Yodo1MasAdEvent event) {
            }

            @Override
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent event) {

            }
        });
    }

    /**
     * Starts a fresh instance of this screen and closes this one, so all entered coefficients are
     * discarded.
     */
    private void irRuffini(){
        Intent cambio = new Intent(Ruffini.this, Ruffini.class);
        startActivity(cambio);
        finish();
    }

    private void controlarBarra(){
        barraGrado.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean seguimientoTactil) {
                // Degree is progress + 2, so progress 0 gives degree 2 with coefficients A, B and
                // C.
                if(getIdioma().equals("Español")){
                    textoGrado.setText("GRADO:"+(progreso+2));
                }
                else if(getIdioma().equals("Inglés")){
                    textoGrado.setText("DEGREE:"+(progreso+2));
                }else if(getIdioma().equals("Francés")){
                    textoGrado.setText("DEGRÉ:"+(progreso+2));
                }else if(getIdioma().equals("Alemán")){
                    textoGrado.setText("KLASSE:"+(progreso+2));
                }else if(getIdioma().equals("Portugués")){
                    textoGrado.setText("AVALIAR:"+(progreso+2));
                }
                else if(getIdioma().equals("Chino")){
                    textoGrado.setText("年级:"+(progreso+2));
                }
                else if(getIdioma().equals("Japonés")){
                    textoGrado.setText("グレード:"+(progreso+2));
                }
                // The position is reset before the field is cleared because clearing fires
                // afterTextChanged, which writes into valoresLetras at posicionRellenar. The array
                // is then rebuilt for the new degree.
                posicionRellenar=0;
                letraRellenar.setText("A = ");
                huecoValorLetra.setText("");
                ponerEcuacionInicial(progreso + 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }
        });
    }

    /**
     * Entry i gets the character 65 + i, so degree 3 gives A, B, C, D.
     */
    public void ponerEcuacionInicial(int grado){
        valoresLetras=new String[grado+1];
        for (int i=0;i<=grado;i++){
            valoresLetras[i]=(char) (i+65)+"";
        }
        ponerEcuacion(grado);
    }

    /**
     * Entry x carries the power grado - x: the last entry is the bare constant and the one before
     * it a plain x. Example: degree 3 with B filled as 5 renders "Ax³ + 5x² + Cx + D".
     */
    private void ponerEcuacion(int grado){
        String ecuacion="";
        for(int x=0;x<=grado;x++){
            if(x==grado){
                ecuacion=ecuacion+valoresLetras[x] ;
            }else if(x==grado-1){
                ecuacion=ecuacion+valoresLetras[x]+"x + ";
            }else{
                ecuacion=ecuacion+valoresLetras[x]+"x"+superscript(grado-x)+" + ";
            }
        }
        textoEcuacion.setText(ecuacion);
    }

    /**
     * Maps 0 to 10 to Unicode superscript digits; any other n returns "", so such a term shows no
     * exponent.
     */
    public static String superscript(int n){
        if (n==0){
            return "⁰";
        }else if (n==1){
            return "¹";
        }else if (n==2){
            return "²";
        }else if (n==3){
            return "³";
        }
        else if (n==4){
            return "⁴";
        }else if (n==5){
            return "⁵";
        }else if (n==6){
            return "⁶";
        }else if (n==7){
            return "⁷";
        }else if (n==8){
            return "⁸";
        }else if (n==9){
            return "⁹";
        }else if (n==10){
            return "¹⁰";
        }
        return "";
    }

    private void controlarNumeroSustituir(){
        huecoValorLetra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field puts the letter back, so a coefficient whose digits were all
                // deleted counts as unfilled again; irDerecha and irIzquierda clear the field only
                // for a coefficient that is still its letter.
                if(huecoValorLetra.getText().toString().length()>0) {
                    // The text is stored exactly as typed, such as "-" or "12", and is converted
                    // to a number only when solving.
                    valoresLetras[posicionRellenar] = huecoValorLetra.getText().toString();
                    ponerEcuacion(barraGrado.getProgress()+2);
                }
                else {
                    // The bar may already show a new degree here, so the old array's own degree
                    // is used.
                    valoresLetras[posicionRellenar] = (char) (posicionRellenar+65)+"";
                    ponerEcuacion(valoresLetras.length-1);
                }
            }
        });
    }

    public void irDerecha(View view){
        // Modulo wraps forward: with degree 2 (length 3), index 2 moves to 0.
        posicionRellenar=(posicionRellenar+1)%valoresLetras.length;
        // The label letter comes from the index, so 0 shows "A = ".
        letraRellenar.setText((char)(posicionRellenar+65)+" = ");
        // A stored value that starts with neither a digit nor a minus sign is the unfilled letter,
        // so the field is shown empty instead of showing the letter.
        if(!Character.isDigit(valoresLetras[posicionRellenar].charAt(0))&&valoresLetras[posicionRellenar].charAt(0)!='-'){
            huecoValorLetra.setText("");
        }
        else{
            huecoValorLetra.setText(valoresLetras[posicionRellenar]);
        }
    }

    public void irIzquierda(View view){
        posicionRellenar--;
        // Wraps backward from the leading coefficient to the constant term.
        if(posicionRellenar==-1){
            posicionRellenar=valoresLetras.length-1;
        }
        letraRellenar.setText((char)(posicionRellenar+65)+" = ");
        // Same test as irDerecha: the field stays empty for an entry that still holds its letter.
        if(!Character.isDigit(valoresLetras[posicionRellenar].charAt(0))&&valoresLetras[posicionRellenar].charAt(0)!='-'){
            huecoValorLetra.setText("");
        }
        else{
            huecoValorLetra.setText(valoresLetras[posicionRellenar]);
        }
    }

    public void solucionar(View view){

        // TablaRuffini receives the coefficient count, an animation flag set true here, and one
        // int per coefficient.
        Intent cambio = new Intent(Ruffini.this, TablaRuffini.class);
        cambio.putExtra("numeroValores",valoresLetras.length);
        cambio.putExtra("animacion",true);

        for(int i=0;i<valoresLetras.length;i++){
            // Coefficients still shown as their letter were not filled in and count as zero
            if (valoresLetras[i].equals("A")||valoresLetras[i].equals("B")||valoresLetras[i].equals("C")||valoresLetras[i].equals("D")||valoresLetras[i].equals("E")||valoresLetras[i].equals("F")){
                valoresLetras[i]="0";
            }
            // Keys run from valor0, the leading coefficient, to valor(n-1), the constant. Text
            // that is not an integer, such as a lone "-", makes Integer.parseInt throw
            // NumberFormatException.
            cambio.putExtra("valor"+i,Integer.parseInt(valoresLetras[i]));

        }

        startActivity(cambio);
        // This screen is closed, so going back from the table does not return to it.
        finish();
    }

    /**
     * Identical to solucionar except that animacion is false.
     */
    public void solucionarTiron(View view){
        Intent cambio = new Intent(Ruffini.this, TablaRuffini.class);
        cambio.putExtra("numeroValores",valoresLetras.length);
        cambio.putExtra("animacion",false);
        for(int g=0;g<valoresLetras.length;g++){
            if (valoresLetras[g].equals("A")||valoresLetras[g].equals("B")||valoresLetras[g].equals("C")||valoresLetras[g].equals("D")||valoresLetras[g].equals("E")||valoresLetras[g].equals("F")){
                valoresLetras[g]="0";
            }
            cambio.putExtra("valor"+g,Integer.parseInt(valoresLetras[g]));

        }
        startActivity(cambio);
        finish();
    }

    public String getIdioma(){
        // The preference is read on every call, so a language change takes effect the next time a
        // label is set.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getString("Idioma","Español");
    }

    public boolean getAnuncios(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Ads default to on when the preference was never stored.
        return prefs.getBoolean("Anuncios",true);
    }
}
