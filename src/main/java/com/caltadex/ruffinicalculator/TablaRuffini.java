/*
 * Runs Ruffini's synthetic division on an integer polynomial received by Intent, and animates each
 * step in a six-column grid of TextViews. First the coefficients fade in. The divisors of the
 * independent term then become the candidate list, and each candidate is brought down, multiplied
 * and added column by column; a final sum of zero records it as a root. On a root the reduced
 * polynomial is shown, and while the quotient still has degree one or more the activity relaunches
 * itself with the quotient coefficients and every root found; on a non-zero remainder the grid is
 * cleared and the next candidate is tried. Each step is a Handler.postDelayed callback that
 * schedules the next, with delays of zero when animations are off, and later steps parse the
 * grid's own texts back as their numbers.
 */
package com.caltadex.ruffinicalculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

import java.util.ArrayList;

/*

 Esta clase resuelve una ecuación de grado N por medio de la regla de Ruffini, mostrando paso a paso la Tabla de Ruffini.
    Recibe por el Intent los valores de la ecuación y las raíces ya encontradas, calcula los divisores del término independiente como posibles raíces
    y va mostrando las multiplicaciones y sumas de la tabla con un sistema de posiciones en arrayLists.
    Cuando el último número da 0 se ha encontrado una raíz y se vuelve a lanzar esta activity con el polinomio reducido.
    Se pueden activar o desactivar las animaciones, para saltar todo el proceso de explicación.

 */

public class TablaRuffini extends AppCompatActivity {

    /**
     * When false every step delay becomes zero, so the whole chain runs as fast as the main thread
     * processes the posted callbacks; the fade durations themselves are unchanged.
     */
    boolean animaciones=false;

    /**
     * Back button; its label follows the saved language.
     */
    Button boton;

    /**
     * Shows the candidate under test. Its text is parsed back into an int by
     * multiplicarAbajoConPosibilidad and esRaiz, so only the number may be visible in it.
     */
    TextView opcionElegida;
    /**
     * Four rows of the grid, six views each, where the same index always means the same column:
     * coefficients on top, products to add, plus signs, and the result row of running sums. The
     * result row doubles as storage, since its texts are parsed for the next multiplication and
     * passed on as the quotient.
     */
    ArrayList<TextView> numerosTop,numerosResultado,simbolosSuma,numerosSumar;
    /**
     * Coefficients from highest degree down to the independent term, which is the last entry.
     */
    int[] valores;

    /**
     * Shows the divisor list and the status messages.
     */
    TextView opciones;
    /**
     * Candidates still to test; the head is removed just before it is tried.
     */
    ArrayList<Integer> posibilidades;
    TextView textoEcuacion;
    /**
     * textoMultiplicacion shows each product and the final remainder check; textoReducido shows
     * the factored form.
     */
    TextView textoMultiplicacion,textoReducido;
    /**
     * Roots found so far, inherited through the Intent and extended by esRaiz.
     */
    ArrayList<Integer> raices;
    /**
     * Runs the banner and video checks, so that onDestroy can drop the ones still pending.
     */
    Handler handlerAnuncios=new Handler();


    /**
     * Order matters: tomarLosValores must fill valores and raices and iniciarReja must bind the
     * views before ponerEcuacion, ponerReducido and algoritmo read them. Everything after onCreate
     * returns runs from posted callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabla_ruffini);

        // The ad SDK is initialised only when both the Anuncios and AnunciosTemporales preferences
        // are true; both default to true when unset.
        if (getAnuncios() && getAnunciosTemporales()) {
            // Inicializamos el SDK de Yodo1 MAS
            cargarAnuncio();

        }
        // The banner polling is scheduled whatever the preferences say; it shows a banner only if
        // the SDK reports one loaded.
        verSiHaCargadoBanner();

        boton=findViewById(R.id.button7);

        // Each branch reads the preference again; a value outside the seven listed leaves the
        // label from the layout.
        if (getIdioma().equals("Español"))
        {
            boton.setText("Volver");
        }
        else if (getIdioma().equals("Inglés"))
        {
            boton.setText("Go back");
        }
        else if (getIdioma().equals("Francés"))
        {
            boton.setText("Revenir");
        }
        else if (getIdioma().equals("Alemán"))
        {
            boton.setText("Rückkehr");
        }
        else if (getIdioma().equals("Portugués"))
        {
            boton.setText("Retornar");
        }
        else if (getIdioma().equals("Chino"))
        {
            boton.setText("返回");
        }
        else if (getIdioma().equals("Japonés"))
        {
            boton.setText("戻る");
        }

        tomarLosValores();
        iniciarReja();

        //Cada 45 segundos, 25 veces, intenta mostrar el video recompensado
        for (int i=0; i<25; i++) {
            // Scheduling depends only on Anuncios, so with AnunciosTemporales false the rewarded
            // attempts are still queued. Delays run from 45 000 ms for i = 0 up to 25 × 45 000 = 1
            // 125 000 ms.
            if (getAnuncios())
            {
                handlerAnuncios.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mostrarAnuncio();


                    }
                }, (i + 1) * 45000);
            }
        }


        // The highest exponent is valores.length - 1; for {1, -3, 2} this prints 1x² + -3x + 2.
        ponerEcuacion(valores.length-1);
        ponerReducido();


       // Starts the chain of delayed steps; onCreate does not wait for it.
       algoritmo();




    }
    @Override
    protected void onDestroy() {
        // Drops the pending ad and banner callbacks; the table steps are posted through separate
        // Handler instances and are not removed here.
        handlerAnuncios.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Defaults to true when the preference is unset.
     */
    public boolean getAnunciosTemporales() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("AnunciosTemporales", true);
    }
    /**
     * Posts 25 one-shot checks at 1 s, 2 s, … 25 s. Each one that finds a loaded banner calls
     * showBannerAd, so the call can happen from several of them.
     */
    public void verSiHaCargadoBanner() {
        for (int i = 0; i < 25; i++) { //25 segundos de ir revisando si cargó el banner

            handlerAnuncios.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(Yodo1Mas.getInstance().isBannerAdLoaded()) {
                        Yodo1Mas.getInstance().showBannerAd(TablaRuffini.this, 34);

                    }

                }
            }, (1000 * (i + 1)));

        }
    }
    //Inicializa el SDK de anuncios y sus listeners
    private void cargarAnuncio() {
        // The init, reward and banner listeners have empty bodies; whether anything shows depends
        // only on the load checks in mostrarAnuncio and verSiHaCargadoBanner.
        Yodo1Mas.getInstance().init(this,"YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener()
        {
            @Override
            public void onMasInitSuccessful()
            {

            }
            @Override
            public void onMasInitFailed(Yodo1MasError error)
            {

            }
        });

        //Añadir listener de video recompenzado
        Yodo1Mas.getInstance().setRewardListener(new Yodo1Mas.RewardListener() {
            @Override
            public void onAdvertRewardEarned(Yodo1MasAdEvent event) {

            }

            @Override
            public void onAdOpened(Yodo1MasAdEvent event) {

            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent event) {


            }

            @Override
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {

            }
        });

        //Añadir listener de anuncio Banner
        Yodo1Mas.getInstance().setBannerListener(new Yodo1Mas.BannerListener() {
            @Override
            public void onAdOpened(Yodo1MasAdEvent event) {

            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent event) {

            }

            @Override
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {

            }
        });
    }

    //Muestra el video recompenzado
    private void mostrarAnuncio() {

        // A rewarded video is shown only if one is already loaded; otherwise this attempt does
        // nothing and the next scheduled one tries again.
        if(Yodo1Mas.getInstance().isRewardedAdLoaded())
        {
            Yodo1Mas.getInstance().showRewardedAd(TablaRuffini.this);
        }
    }



    //Devuelve el idioma guardado en las preferencias
    public String getIdioma()
    {
        // Defaults to Español, so the Spanish texts appear when no language was saved.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Idioma", "Español");
    }
    //Toma los datos proporcionados por la activity anterior con el Intent para obtener las raices y los valores de la ecuación
    private void tomarLosValores()
    {


        // Each instance starts with an empty list and refills it from the Intent, so roots found
        // by earlier tables carry over.
        raices = new ArrayList<Integer>();

        Intent intent = getIntent();


        // Reads the keys that solucionar writes: numeroValores with valor0…valorN-1 for the
        // coefficients, and numeroRaices with raiz0…raizM-1 for the roots. Missing entries default
        // to 0.
        int numerValores=intent.getIntExtra("numeroValores",0);

        valores = new int[numerValores];

        // Animations stay on unless the caller passes false.
        animaciones=intent.getBooleanExtra("animacion",true);




        for (int i=0; i<numerValores; i++)
        {
            // Stored from highest degree down; the last entry is the independent term whose
            // divisors become the candidates.
            valores[i]=intent.getIntExtra("valor"+i,0);
        }



        int numeroRaices= intent.getIntExtra("numeroRaices",0);

        for (int i=0; i<numeroRaices; i++)
        {
            raices.add(intent.getIntExtra("raiz"+i,0));
        }



    }
    //Inicia la reja con todos los textos necesarios y los arrayLists
    private void iniciarReja()
    {

        // The four lists are recreated here, so they must exist before any step indexes them by
        // column.
        numerosTop= new ArrayList<TextView>();
        numerosResultado = new ArrayList<TextView>();
        simbolosSuma = new ArrayList<TextView>();
        numerosSumar = new ArrayList<TextView>();
        opcionElegida= findViewById(R.id.opcionElegida);
        textoEcuacion=findViewById(R.id.textoEcuacion2);
        opciones=findViewById(R.id.textoPosibilidades);
        textoMultiplicacion=findViewById(R.id.textoMultiplicacion);
        posibilidades=new ArrayList<Integer>();
        textoReducido=findViewById(R.id.textoReducido);


        // Binds six columns per row by resource name (poner, resultado, suma and numeroSumar
        // followed by 0 to 5). Index i is the same grid column in every list, so valores can hold
        // at most six coefficients.
        for(int i=0; i<6; i++)
        {
            int nTop=getResources().getIdentifier("poner"+i,"id",getPackageName());
            numerosTop.add(findViewById(nTop));


            int nResultado=getResources().getIdentifier("resultado"+i,"id",getPackageName());
            numerosResultado.add(findViewById(nResultado));

            int simboloSuma=getResources().getIdentifier("suma"+i,"id",getPackageName());
            simbolosSuma.add(findViewById(simboloSuma));

            int nSumar=getResources().getIdentifier("numeroSumar"+i,"id",getPackageName());
            numerosSumar.add(findViewById(nSumar));



        }

    }
    /**
     * Builds the plain-text polynomial from valores[0..maximo], with exponent maximo - i for entry
     * i. The last two entries get x and no x. Signs are not folded, so a negative coefficient
     * appears as + -3.
     */
    private void ponerEcuacion(int maximo)
    {
        String equation = "";

        for (int i = 0; i <= maximo; i++) {
            if (i == maximo) {
                // Último término (constante)
                equation += valores[i];
            } else if (i == maximo - 1) {
                // Término de grado 1 (x)
                equation += valores[i] + "x + ";
            } else {
                // Términos de grado superior
                equation += valores[i] + "x" + superscript(maximo - i) + " + ";
            }
        }



        textoEcuacion.setText(equation);

    }
    //Pinta en naranja el término de la posición marcador
    private void colorearEcuacion(int maximo,int marcador) {
        // Uses the same layout as ponerEcuacion but as HTML: the term at index marcador is orange
        // and every other term is black. A marcador of -1 matches nothing, which is how callers
        // clear the highlight.
        String equation = "";

        for (int i = 0; i <= maximo; i++) {
            if (i == maximo) {
                // Último término (constante)
                if (i == marcador) {
                    equation += "<font color=#FF4500>" + valores[i] + "</font>";
                } else {
                    equation += "<font color=#000000>" + valores[i] + "</font>";

                }
            } else if (i == maximo - 1) {
                if (i == marcador) {
                    equation += "<font color=#FF4500>" + valores[i] + "</font>x + ";
                } else {
                    equation += "<font color=#000000>" + valores[i] + "</font>x + ";

                }
            } else {
                // Término de grado elevado
                if (i == marcador) {
                    equation += "<font color=#FF4500>" + valores[i] + "</font>x" + superscript(maximo - i) + " + ";
                } else {
                    equation += "<font color=#000000>" + valores[i] + "</font>x" + superscript(maximo - i) + " + ";

                }
            }

        }
        textoEcuacion.setText(Html.fromHtml(equation));

    }
    /**
     * Entry point of the step chain: reveal the coefficients, list the divisors, then test the
     * candidates one at a time.
     */
    private void algoritmo()
    {
         ponerNumerSuperiores();
    }
    private void ponerNumerSuperiores()
    {
        // The texts are set at once but hidden, so each column can fade in later while its
        // coefficient is highlighted in the equation.
        for (int i=0; i<valores.length; i++)
        {
            numerosTop.get(i).setText(valores[i]+ "");
            numerosTop.get(i).setAlpha(0);
        }

        // With animations each column appears 2 s after the previous one: for three coefficients
        // at 2000, 4000 and 6000 ms. Without animations all are posted with zero delay and run in
        // the order posted.
        for (int i=0; i<valores.length; i++)
        {
            // tempIndex copies the loop index so each callback keeps its own column.
            final int tempIndex=i;
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    colorearEcuacion(valores.length-1,tempIndex);
                    numerosTop.get(tempIndex).animate().alpha(1).setDuration(2000);
                }
            },(animaciones) ? ((i+1)*2000) : (0));

        }

        // Posted at (n + 1) × 2000 ms, which is 8000 ms for three coefficients, so it fires after
        // the last reveal; it clears the highlight and moves on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                colorearEcuacion(valores.length-1,-1);
                mostrarDivisores();
            }
        },(animaciones) ? ((valores.length+1)*2000) : (0));


    }


    /**
     * Shows the divisors of the independent term one by one, then hands over to
     * meterNumeroDePosibilidades.
     */
    private void mostrarDivisores()
    {

        // Filled synchronously before the delayed display, so posibilidades is complete when the
        // callbacks below read its size.
        calcularOpciones();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Highlights the independent term, the number whose divisors are listed.
                colorearEcuacion(valores.length-1,valores.length-1);



                // A one-element array serves as a shared mutable string holder, because local
                // variables captured by the inner callbacks must stay unchanged.
                String[] text = new String[0];
                if (getIdioma().equals("Español"))
                {
                    text=new String[]{"DIVISORES DE <font color=#FF4500>" + valores[valores.length-1] + "</font>"};
                }
                else if (getIdioma().equals("Inglés"))
                {
                    text=new String[]{"DIVIDERS OF <font color=#FF4500>" + valores[valores.length-1] + "</font>"};
                }
                else if (getIdioma().equals("Francés"))
                {
                    text=new String[]{"DIVISEURS DE <font color=#FF4500>" + valores[valores.length-1] + "</font>"};
                }
                else if (getIdioma().equals("Alemán"))
                {
                    text=new String[]{"TEILER VON <font color=#FF4500>" + valores[valores.length-1] + "</font>"};
                }
                else if (getIdioma().equals("Portugués"))
                {
                    text=new String[]{"DIVISORES DE <font color=#FF4500>" + valores[valores.length-1] + "</font>"};
                }
                else if (getIdioma().equals("Chino"))
                {
                    text=new String[]{"的除数 <font color=#FF4500>" + valores[valores.length-1] + "</font>"};
                }
                else if (getIdioma().equals("Japonés"))
                {
                    text=new String[]{"の約数 <font color=#FF4500>" + valores[valores.length-1] + "</font>"};
                }



                // The heading fades in first with the number in orange; the same array element is
                // then reset to a plain prefix that the callbacks extend.
                opciones.setAlpha(0);
                opciones.setText(Html.fromHtml(text[0]));
                opciones.animate().alpha(1).setDuration(1000);

                if (getIdioma().equals("Español"))
                {
                    text[0] ="DIVISORES DE " + valores[valores.length-1] + ": ";
                }
                else if (getIdioma().equals("Inglés"))
                {
                    text[0]="DIVIDERS OF " + valores[valores.length-1] + ": ";
                }
                else if (getIdioma().equals("Francés"))
                {
                    text[0]="DIVISEURS DE " + valores[valores.length-1] + ": ";
                }
                else if (getIdioma().equals("Alemán"))
                {
                    text[0]="TEILER VON " + valores[valores.length-1] + ": ";
                }
                else if (getIdioma().equals("Portugués"))
                {
                    text[0]="DIVISORES DE " + valores[valores.length-1] + ": ";
                }
                else if (getIdioma().equals("Chino"))
                {
                    text[0]="的除数 " + valores[valores.length-1] + ": ";
                }
                else if (getIdioma().equals("Japonés"))
                {
                    text[0]="の約数 " + valores[valores.length-1] + ": ";
                }

                // Every callback appends to the same mostrar[0], so the text grows one divisor at
                // a time. For 2 it reads 1, then 1 -1, then 1 -1 2, then 1 -1 2 -2, at 2000, 3000,
                // 4000 and 5000 ms after the heading.
                for (int i=0; i<posibilidades.size(); i++)
                {
                    final int temp=i;
                    final String[] mostrar=text;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The first append also removes the orange mark from the independent
                            // term.
                            if (temp==0)
                            {
                                colorearEcuacion(valores.length-1,-1); //Quita color
                            }
                            mostrar[0] += String.valueOf(posibilidades.get(temp)) + " ";


                            opciones.setText(mostrar[0]);
                        }
                    }, (animaciones) ? (1000*(i+2)) : 0);
                }

                // Posted at (size + 2) × 1000 ms, one second after the last divisor appears; with
                // four divisors that is 6000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        meterNumeroDePosibilidades();
                    }
                }, (animaciones) ? ((posibilidades.size()+2)*1000) : 0);



            }
        },(animaciones) ? 1000 : 0);

    }
    /**
     * Tries the head of posibilidades as the next candidate, or ends this table with the
     * no-more-divisors message when the list is empty. vaciarTabla calls it again after each
     * failed candidate, so the loop runs until a root is found or the list runs out.
     */
    private void meterNumeroDePosibilidades()
    {
        if (posibilidades.size()>0) {

            String text = "";

            if (getIdioma().equals("Español"))
            {
                text="DIVISORES DE " + valores[valores.length-1] + ": <font color=#FF4500>" + String.valueOf(posibilidades.get(0)) + " </font>";
            }
            else if (getIdioma().equals("Inglés"))
            {
                text="DIVIDERS OF " + valores[valores.length-1] + ": <font color=#FF4500>" + String.valueOf(posibilidades.get(0)) + " </font>";
            }
            else if (getIdioma().equals("Francés"))
            {
                text="DIVISEURS DE " + valores[valores.length-1] + ": <font color=#FF4500>" + String.valueOf(posibilidades.get(0)) + " </font>";
            }
            else if (getIdioma().equals("Alemán"))
            {
                text="TEILER VON " + valores[valores.length-1] + ": <font color=#FF4500>" + String.valueOf(posibilidades.get(0)) + " </font>";
            }
            else if (getIdioma().equals("Portugués"))
            {
                text="DIVISORES DE " + valores[valores.length-1] + ": <font color=#FF4500>" + String.valueOf(posibilidades.get(0)) + " </font>";
            }
            else if (getIdioma().equals("Chino"))
            {
                text="的除数 " + valores[valores.length-1] + ": <font color=#FF4500>" + String.valueOf(posibilidades.get(0)) + " </font>";
            }
            else if (getIdioma().equals("Japonés"))
            {
                text="の約数 " + valores[valores.length-1] + ": <font color=#FF4500>" + String.valueOf(posibilidades.get(0)) + " </font>";
            }





            // The first candidate was already added in orange; the rest follow in plain text.
            for (int i=1; i<posibilidades.size(); i++)
            {
                text+=String.valueOf(posibilidades.get(i)) + " ";
            }

            opciones.setText(Html.fromHtml(text));

            // opcionElegida now holds the candidate as plain digits, which later steps parse back
            // into an int.
            opcionElegida.setAlpha(0);
            opcionElegida.setText(posibilidades.get(0) + "");
            opcionElegida.animate().alpha(1).setDuration(1000);



            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The candidate is removed before it is tested, so posibilidades only ever
                    // holds untried divisors and a failed test moves on to the next one.
                    posibilidades.remove(0);

                    // This Spanish prefix remains when the language matches none of the branches.
                    String mensaje="DIVISORES DE " + valores[valores.length-1] + ": ";

                    if (getIdioma().equals("Español"))
                    {
                         mensaje="DIVISORES DE " + valores[valores.length-1] + ": ";
                    }
                    else if (getIdioma().equals("Inglés"))
                    {
                         mensaje="DIVIDERS OF " + valores[valores.length-1] + ": ";
                    }
                    else if (getIdioma().equals("Francés"))
                    {

                         mensaje="DIVISEURS DE " + valores[valores.length-1] + ": ";
                    }
                    else if (getIdioma().equals("Alemán"))
                    {

                         mensaje="TEILER VON " + valores[valores.length-1] + ": ";
                    }
                    else if (getIdioma().equals("Portugués"))
                    {
                         mensaje="DIVISORES DE " + valores[valores.length-1] + ": ";
                    }
                    else if (getIdioma().equals("Chino"))
                    {

                         mensaje="的除数 " + valores[valores.length-1] + ": ";
                    }
                    else if (getIdioma().equals("Japonés"))
                    {
                         mensaje="の約数 " + valores[valores.length-1] + ": ";
                    }


                    for (int i=0; i<posibilidades.size(); i++)
                    {
                        mensaje+=String.valueOf(posibilidades.get(i)) + " ";
                    }
                    opciones.setText(mensaje);

                    // One second after the list is redrawn, the division starts with the first
                    // column.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bajarPrimerNumero();
                        }
                    }, (animaciones) ? 1000 : 0);
                }
            }, (animaciones) ? 2000 : 0);
        }
        else
        {
            // Reached when no candidate is left; nothing further is scheduled, so the chain stops
            // here.
            opciones.setAlpha(0);


            if (getIdioma().equals("Español"))
            {
                opciones.setText("NO QUEDAN MÁS DIVISORES, EL POLINOMIO INDIVISIBLE POR RUFFINI ES EL INFERIOR");
            }
            else if (getIdioma().equals("Inglés"))
            {
                opciones.setText("NO MORE DIVIDERS REMAIN, THE INDIVISIBLE POLYNOMIUM BY RUFFINI IS THE BELOW ONE");
            }
            else if (getIdioma().equals("Francés"))
            {

                opciones.setText("PLUS DE DIVISEURS NE RESTE, LE POLYNOME INDIVISIBLE DE RUFFINI EST LE CI-DESSOUS");
            }
            else if (getIdioma().equals("Alemán"))
            {

                opciones.setText("KEINE TEILER MEHR BLEIBEN, DAS UNTEILBARE POLYNOM VON RUFFINI IST DAS UNTEN");
            }
            else if (getIdioma().equals("Portugués"))
            {
                opciones.setText("NÃO PERMANECEM MAIS DIVISORES, O POLINÔMIO INDIVISÍVEL DA RUFFINI É O ABAIXO");
            }
            else if (getIdioma().equals("Chino"))
            {
                opciones.setText("没有更多的分频器，鲁菲尼的不可分割的LYN");
            }
            else if (getIdioma().equals("Japonés"))
            {
                opciones.setText("仕切りはもう残っていません。RUFFINIによる不可分な多項式は以下のとおりです。");
            }

            opciones.animate().alpha(1).setDuration(500);

        }

    }

    /**
     * First Ruffini step: the leading coefficient is copied unchanged into the result row, while
     * the top row highlights it in orange for 2 s.
     */
    private void bajarPrimerNumero()
    {
        numerosTop.get(0).setText(Html.fromHtml("<font color=#FF4500>" + valores[0] + "</font>"));
        numerosResultado.get(0).setAlpha(0);
        // Copies from the top view rather than from valores; toString of the coloured text gives
        // the bare number.
        numerosResultado.get(0).setText(numerosTop.get(0).getText().toString());
        numerosResultado.get(0).animate().alpha(1).setDuration(2000);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                numerosTop.get(0).setText(Html.fromHtml("<font color=#000000>" + valores[0] + "</font>"));
                // Column 0 of the result row is now set, so the multiplication starts from it.
                multiplicarAbajoConPosibilidad(0);
            }
        }, (animaciones) ? 2000 : 0);


    }
    /**
     * Multiplies the result in column posicion by the candidate and passes the product to column
     * posicion + 1. Both factors are read back from the TextViews, so their texts must parse as
     * integers.
     */
    private void multiplicarAbajoConPosibilidad(int posicion)
    {
        // Computed at once, before the colours change, and captured by the callbacks below.
        // Example: result 1 times candidate 1 gives 1.
        int resultado = Integer.parseInt(numerosResultado.get(posicion).getText().toString()) * Integer.parseInt(opcionElegida.getText().toString());

        // Colour spans do not change getText().toString(), so later parses of these views still
        // see only the digits.
        opcionElegida.setText(Html.fromHtml("<font color=#E67E22>"+  opcionElegida.getText().toString() + "</font>"));
        numerosResultado.get(posicion).setText(Html.fromHtml("<font color=#2ECC71>" + numerosResultado.get(posicion).getText().toString() + "</font>"));

        //Multiplicación de la pantalla
        Handler handler= new Handler();
        // At 2 s the operation appears as candidate * result = product.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                textoMultiplicacion.setAlpha(0);
                textoMultiplicacion.setText(Html.fromHtml("<font color=#E67E22>" + opcionElegida.getText().toString() + "</font>" +" * " +"<font color=#2ECC71>" + numerosResultado.get(posicion).getText().toString() + "</font> = " + "<font color=#2E8BCC>" + resultado+"</font>"));
                textoMultiplicacion.animate().alpha(1).setDuration(1000);
            }
        },(animaciones) ? 2000 : 0);


        // Posted on the same handler at 4 s, after the operation text has shown. It restores black
        // and writes the product into the next column.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                opcionElegida.setText(Html.fromHtml("<font color=#000000>" + opcionElegida.getText().toString() + "</font>"));
                numerosResultado.get(posicion).setText(Html.fromHtml("<font color=#000000>" + numerosResultado.get(posicion).getText().toString() + "</font>"));

                ponerNumeroSumar(posicion+1,resultado);
                textoMultiplicacion.animate().alpha(0).setDuration(2000);
            }
        },(animaciones) ? 2*(2000) : 0);



    }
    /**
     * Writes the product under the coefficient of column posicion, shows the plus sign after 1.5
     * s, and at 2.25 s adds the product and the top coefficient into the result row.
     */
    private void ponerNumeroSumar(int posicion, int resultado)
    {
        numerosSumar.get(posicion).setAlpha(0);
        numerosSumar.get(posicion).setText(Html.fromHtml("<font color=#2E8BCC>" + resultado + "</font>"));
        numerosSumar.get(posicion).animate().alpha(1).setDuration(1000);

        simbolosSuma.get(posicion).setAlpha(0);

        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simbolosSuma.get(posicion).setText("+");
                simbolosSuma.get(posicion).animate().alpha(1).setDuration(500);

            }
        }, (animaciones) ? 1500 : 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                numerosSumar.get(posicion).setText(Html.fromHtml("<font color=#000000>" + resultado + "</font>"));

                // Both operands are parsed from the views: for {1, -3, 2} with candidate 1, column
                // 1 gives 1 + -3 = -2.
                ponerSumado(posicion,Integer.parseInt(numerosSumar.get(posicion).getText().toString()) + Integer.parseInt(numerosTop.get(posicion).getText().toString()));
            }
        }, (animaciones) ? (long)(1.5*(1500)) : 0);



    }
    /**
     * Shows the sum of column posicion and decides the next step after 1 s: another multiplication
     * while columns remain, or the remainder check at the last column.
     */
    private void ponerSumado(int posicion, int resultado)
    {
        numerosResultado.get(posicion).setAlpha(0);
        numerosResultado.get(posicion).setText(resultado+"");
        numerosResultado.get(posicion).animate().alpha(1).setDuration(500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing posicion rather than posicion + 1 is needed because
                // multiplicarAbajoConPosibilidad reads this column and writes the next. For {1,
                // -3, 2} and candidate 1 the chain is: 1 brought down, 1×1 = 1, -3 + 1 = -2, -2×1
                // = -2, 2 + -2 = 0.
                if (posicion<(valores.length-1))
                {
                    multiplicarAbajoConPosibilidad(posicion);
                }
                else if (posicion==valores.length-1)
                {

                    // The remainder sits in the last column and is highlighted in orange.
                    numerosResultado.get(posicion).setText(Html.fromHtml("<font color=#FF4500>" + resultado+"</font>"));

                    //COMPROBAR SI ES RAIZ O NO

                    if (resultado==0)
                    {

                        // A zero remainder means the candidate is a root: the 0 = 0 check shows
                        // for 1.5 s and esRaiz runs at 2.5 s.
                        textoMultiplicacion.setAlpha(0);
                        textoMultiplicacion.setText(Html.fromHtml("<font color=#009900>" + 0 + " = " + 0+"</font>"));
                        textoMultiplicacion.animate().alpha(1).setDuration(500);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textoMultiplicacion.animate().alpha(0).setDuration(500);

                            }
                        }, (animaciones) ? ((long)(1.5*(1000))) : 0);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                numerosResultado.get(posicion).setText(Html.fromHtml("<font color=#000000>" + resultado+"</font>"));



                                // The root is parsed from opcionElegida, which still holds the
                                // tested candidate.
                                esRaiz(Integer.parseInt(opcionElegida.getText().toString()));
                            }
                        }, (animaciones) ? ((long)(2.5*(1000))) : 0);

                    }
                    else
                    {
                        // A non-zero remainder rejects the candidate; after 2 s the grid is
                        // cleared and the next divisor is tried.
                        textoMultiplicacion.setAlpha(0);
                        textoMultiplicacion.setText(Html.fromHtml("<font color=#FF4500>" + resultado + " != " + 0+"</font>"));
                        textoMultiplicacion.animate().alpha(1).setDuration(500);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textoMultiplicacion.animate().alpha(0).setDuration(500);

                                vaciarTabla();
                            }
                        }, (animaciones) ? 2000 : 0);

                    }

                }
            }
        }, (animaciones) ? 1000 : 0);


    }
    /**
     * Records the root and shows the reduced polynomial as the factors of all roots times the
     * quotient. It then relaunches the table for the quotient if the quotient still has degree one
     * or more.
     */
    private void esRaiz(int raizFinal)
    {
        // Appended after the roots inherited from earlier tables, so the factor list keeps the
        // order in which roots were found.
        raices.add(raizFinal);

        opcionElegida.setText(Html.fromHtml("<font color=#FF4500>" + raizFinal + "</font>"));


        String mensaje="";

        if (getIdioma().equals("Español"))
        {
            mensaje="POLINOMIO REDUCIDO: ";
        }
        else if (getIdioma().equals("Inglés"))
        {
            mensaje="REDUCED POLYNOMIAL: ";
        }
        else if (getIdioma().equals("Francés"))
        {
            mensaje="POLYNOMIEN RÉDUIT: ";
        }
        else if (getIdioma().equals("Alemán"))
        {
            mensaje="REDUZIERTER POLYNOM: ";
        }
        else if (getIdioma().equals("Portugués"))
        {
            mensaje="POLINOMIANO REDUZIDO: ";
        }
        else if (getIdioma().equals("Chino"))
        {
            mensaje="减少回教徒: ";
        }
        else if (getIdioma().equals("Japonés"))
        {
            mensaje="削減されたポリノミアン: ";
        }


        //Marca el polinomio por el que hemos dividido
        for (int i=0; i<raices.size(); i++)
        {
            // A negative root r is written as (x + |r|) and any other as (x - r): root -2 gives (x
            // + 2), root 3 gives (x - 3).
            if (raices.get(i)<0)
            {
                mensaje+="(x + <font color=#FF4500>"+Math.abs(raices.get(i)) + "</font>)";
            }
            else
            {
                mensaje+="(x - <font color=#FF4500>"+String.valueOf(raices.get(i)) + "</font>)";
            }
        }

        // Only the factors are shown for now; the quotient is appended 2 s later from the result
        // row.
        textoReducido.setText(Html.fromHtml(mensaje));
        textoReducido.animate().alpha(1).setDuration(500);


        // Posts made on this handler from inside its callbacks count from when that callback runs,
        // so the message appears at 2 + 3 = 5 s and the relaunch check runs at 2 + 4 = 6 s.
        Handler handler=new Handler();


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Colours the quotient coefficients blue: every result column except the last,
                // which holds the zero remainder.
                for (int i=0; i<valores.length-1; i++)
                {
                    numerosResultado.get(i).setText(Html.fromHtml("<font color=#2E8BCC>" + numerosResultado.get(i).getText().toString() + "</font>"));
                }



            }
        },(animaciones) ? 1000 : 0);


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getText().toString() drops the factor colours, so the earlier factors come
                    // back as plain text and only the new quotient is blue.
                    String polinomioReducido=textoReducido.getText().toString() + "(";

                    // The quotient has valores.length - 1 coefficients and degree valores.length -
                    // 2, so entry i gets exponent valores.length - 2 - i. For {1, -3, 2} and root
                    // 1 the text ends (x - 1)(1x + -2).
                    for (int i = 0; i < valores.length - 1; i++) {

                        if (i == valores.length - 2) {
                            polinomioReducido += "<font color=#2E8BCC>" + numerosResultado.get(i).getText().toString() + "</font>";
                        } else if (i == valores.length - 3) {
                            polinomioReducido += "<font color=#2E8BCC>" + numerosResultado.get(i).getText().toString() + "</font>" + "x" + " + ";
                        } else {
                            polinomioReducido += "<font color=#2E8BCC>" + numerosResultado.get(i).getText().toString() + "</font>" + "x" + superscript(valores.length - 1-1 - i) + " + ";
                        }
                    }

                    polinomioReducido+=")";
                    textoReducido.setText(Html.fromHtml(polinomioReducido));


                    //Poner opciones

                    opciones.setAlpha(0);

                    // With two coefficients the quotient is a constant, so the message states that
                    // the division is over; otherwise it announces the next table on the blue
                    // numbers.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (getIdioma().equals("Español"))
                            {
                                if (valores.length==2)
                                {
                                    opciones.setText("EL POLINOMIO INDIVISIBLE POR RUFFINI ES EL INFERIOR");
                                }
                                else
                                {
                                    opciones.setText("VOLVEMOS A APLICAR LA REGLA DE RUFFINI A LOS NÚMEROS AZULES");
                                }

                            }
                            else if (getIdioma().equals("Inglés"))
                            {
                                if (valores.length==2)
                                {
                                    opciones.setText("THE INDIVISIBLE POLYNOMIUM BY RUFFINI IS THE BELOW ONE");
                                }
                                else
                                {
                                    opciones.setText("WE RE-APPLY THE RUFFINI RULE TO BLUE NUMBERS");
                                }

                            }
                            else if (getIdioma().equals("Francés"))
                            {
                                if (valores.length==2)
                                {
                                    opciones.setText("LE POLYNOME INDIVISIBLE DE RUFFINI EST LE CI-DESSOUS");
                                }
                                else
                                {
                                    opciones.setText("NOUS RÉAPPLIQUONS LA RÈGLE DU RUFFINI AUX NOMBRES BLEUS");
                                }

                            }
                            else if (getIdioma().equals("Alemán"))
                            {

                                if (valores.length==2)
                                {
                                    opciones.setText("DAS UNTEILBARE POLYNOM VON RUFFINI IST DAS UNTEN");
                                }
                                else
                                {
                                    opciones.setText("WIR WENDEN DIE RUFFINI-REGEL AUF BLAUE ZAHLEN WIEDER AN");
                                }

                            }
                            else if (getIdioma().equals("Portugués"))
                            {
                                if (valores.length==2)
                                {
                                    opciones.setText("O POLINÔMIO INDIVISÍVEL DA RUFFINI É O ABAIXO");
                                }
                                else
                                {
                                    opciones.setText("REAPLICAMOS A REGRA DE RUFFINI AOS NÚMEROS AZUIS");
                                }


                            }
                            else if (getIdioma().equals("Chino"))
                            {
                                if (valores.length==2)
                                {
                                    opciones.setText("鲁菲尼的不可分割的多项式如下");
                                }
                                else
                                {
                                    opciones.setText("我们将RUFFINI规则重新应用到蓝色数字");
                                }

                            }
                            else if (getIdioma().equals("Japonés"))
                            {
                                if (valores.length==2)
                                {
                                    opciones.setText("RUFFINIによる不可分な多項式は以下のとおりです");
                                }
                                else
                                {
                                    opciones.setText("ブルーナンバーにルッフィーニールを再適用します");
                                }

                            }


                            opciones.animate().alpha(1).setDuration(1000);
                        }
                    }, (animaciones) ? 1000*3 : 0);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Relaunches only while the quotient has at least two coefficients,
                            // that is degree one or more. With two values the quotient is a
                            // constant and the process ends here, which matches the valores.length
                            // == 2 messages above. A table that was closed or recreated meanwhile
                            // starts none.
                            if (valores.length-1>1 && !isFinishing() && !isDestroyed()) {//Si sólo queda 1, ya no podemos solucionar más

                                solucionar();

                                }

                        }
                    }, (animaciones) ? 1000*4 : 0);
                }
            }, (animaciones) ? 1000*2 : 0);



    }
    //Crea una nueva activity recursiva al completo con los números más pequeños y sin la última posición de número. Le mandamos la nueva información necesaria para la recursividad, y cuando llegamos a 1 paramos porque no podemos resolver más.
    public void solucionar()
    {
        // Starts a fresh table whose coefficients are the quotient, so each run handles one root
        // and the degree drops by one per relaunch.
        Intent intent=new Intent(this,TablaRuffini.class);

        intent.putExtra("numeroValores",valores.length-1);
        intent.putExtra("numeroRaices",raices.size());
        intent.putExtra("animacion",animaciones);

        for (int i=0; i<valores.length-1; i++)
        {
            // Reads the quotient from the result row and leaves out the last column, which holds
            // the zero remainder. For {1, -3, 2} and root 1 the new table gets {1, -2}.
            intent.putExtra("valor"+i,Integer.parseInt(numerosResultado.get(i).getText().toString()));
        }

        for (int i=0; i<raices.size(); i++)
        {
            // All roots, old and new, are forwarded so that the next table's reduced polynomial
            // lists every factor.
            intent.putExtra("raiz"+i,raices.get(i));
        }


        startActivity(intent);
        // finish() removes this table, so Back does not step through each earlier one.
        finish();

    }

    //Permite poner la ecuación reducida con las raices encontradas anteriores separadas por paréntesis
    //La información se coge de los datos proporcionados por el Intent de la activity anterior.
    private void ponerReducido()
    {
        //Marca el polinomio por el que hemos dividido
        String equation="";
        // Uses the same factor format as esRaiz, without colours. On the first table raices is
        // empty and only the full polynomial appears in parentheses.
        for (int i=0; i<raices.size(); i++)
        {
            if (raices.get(i)<0)
            {
                equation+="(x + "+Math.abs(raices.get(i)) + ")";
            }
            else
            {
                equation+="(x - "+String.valueOf(raices.get(i)) + ")";
            }
        }

        String equationTwo="";

        // Repeats the layout of ponerEcuacion for the current coefficients.
        for (int i = 0; i <= (valores.length-1); i++) {
            if (i == (valores.length-1)) {
                // Último término (constante)
                equationTwo += valores[i];
            } else if (i == ((valores.length-1) - 1)) {
                // Término de grado 1 (x)
                equationTwo += valores[i] + "x + ";
            } else {
                // Términos de grado superior
                equationTwo += valores[i] + "x" + superscript((valores.length - 1) - i) + " + ";
            }
        }

        if (getIdioma().equals("Español"))
        {
            textoReducido.setText("POLINOMIO REDUCIDO: " + equation + "(" + equationTwo + ")");

        }
        else if (getIdioma().equals("Inglés"))
        {
            textoReducido.setText("REDUCED POLYNOMIAL: " + equation + "(" + equationTwo + ")");
        }
        else if (getIdioma().equals("Francés"))
        {
            textoReducido.setText("POLYNOMIEN RÉDUIT: " + equation + "(" + equationTwo + ")");

        }
        else if (getIdioma().equals("Alemán"))
        {
            textoReducido.setText("REDUZIERTER POLYNOM: " + equation + "(" + equationTwo + ")");
        }
        else if (getIdioma().equals("Portugués"))
        {
            textoReducido.setText("POLINOMIANO REDUZIDO: " + equation + "(" + equationTwo + ")");
        }
        else if (getIdioma().equals("Chino"))
        {
            textoReducido.setText("减少回教徒: " + equation + "(" + equationTwo + ")");

        }
        else if (getIdioma().equals("Japonés"))
        {
            textoReducido.setText("削減されたポリノミアン: " + equation + "(" + equationTwo + ")");
        }

    }
    //Cuando el divisor probado no es raíz, vacía la tabla y vuelve a probar con el siguiente divisor
    private void vaciarTabla()
    {
        // Only the candidate, products, signs and results fade; the top row of coefficients stays
        // for the next attempt.
        opcionElegida.animate().alpha(0).setDuration(500);
        // numerosTop.size() is six, the same as the other lists, so every column is cleared,
        // including those past the current degree.
        for (int i=0; i<numerosTop.size(); i++)
        {
            numerosSumar.get(i).animate().alpha(0).setDuration(500);
        }
        for (int i=0; i<numerosTop.size(); i++)
        {
            simbolosSuma.get(i).animate().alpha(0).setDuration(500);
        }
        for (int i=0; i<numerosTop.size(); i++)
        {
            numerosResultado.get(i).animate().alpha(0).setDuration(500);
        }




        // After 1 s, once the fades end, the texts are emptied so the next attempt starts from a
        // blank grid, and the next candidate is taken.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                opcionElegida.setText("");
                for (int i=0; i<numerosTop.size(); i++)
                {
                    numerosSumar.get(i).setText("");
                }

                for (int i=0; i<numerosTop.size(); i++)
                {
                    simbolosSuma.get(i).setText("");
                }
                for (int i=0; i<numerosTop.size(); i++)
                {
                    numerosResultado.get(i).setText("");
                }

                meterNumeroDePosibilidades();

            }
        }, (animaciones) ? 1000 : 0);


    }
    /**
     * Builds the candidate roots for the independent term; the order set here is the order in
     * which they are tested.
     */
    public ArrayList<Integer> calcularDivisores(int numero) {

        ArrayList<Integer> divisores = new ArrayList<>();

        // Positive and negative divisors are added in pairs, in increasing absolute value.
        // Example: 6 gives 1, -1, 2, -2, 3, -3, 6, -6. For 0 the loop does not run, and 0 is the
        // only candidate: with no independent term, x is a factor.
        // Math.abs(Integer.MIN_VALUE) stays negative, which gives an empty list. The loop runs
        // once per value up to the absolute value, so cost grows linearly with it.
        if (numero == 0) {
            divisores.add(0);
        }
        for (int i = 1; i <= Math.abs(numero); i++) {
            if (Math.abs(numero) % i == 0) {
                divisores.add(i);
                divisores.add(-i);
            }
        }

        return divisores;
    }
    private void calcularOpciones()
    {

        // Divisors of the last coefficient; for -2 the candidates are 1, -1, 2, -2.
        ArrayList<Integer> divisores= calcularDivisores(valores[valores.length-1]);


        // A new list is created on each call and the divisors are copied in, so
        // meterNumeroDePosibilidades can remove from it.
        posibilidades=new ArrayList<Integer>();

        for (Integer divisor: divisores)
        {
            posibilidades.add(divisor);
        }
    }
    /**
     * Opens Principal and finishes this table; the pending ad callbacks are cleared in onDestroy.
     */
    public void volver(View view)
    {
        Intent i=new Intent(this, Principal.class);
        startActivity(i);
        finish();
    }
    /**
     * Defaults to true. It gates the rewarded-video schedule and, together with
     * getAnunciosTemporales, the SDK init.
     */
    public boolean getAnuncios() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("Anuncios", true);
    }

    //Función para poner exponenciales a algún texto
    public static String superscript(int exponent) {
        // Maps 0 to 10 onto Unicode superscript digits: 3 gives ³ and 10 gives ¹⁰.
        if (exponent == 0) {
            return "⁰";
        } else if (exponent == 1) {
            return "¹";
        } else if (exponent == 2) {
            return "²";
        } else if (exponent == 3) {
            return "³";
        } else if (exponent == 4) {
            return "⁴";
        } else if (exponent == 5) {
            return "⁵";
        } else if (exponent == 6) {
            return "⁶";
        } else if (exponent == 7) {
            return "⁷";
        } else if (exponent == 8) {
            return "⁸";
        } else if (exponent == 9) {
            return "⁹";
        } else if (exponent == 10) {
            return "¹⁰";
        } else {
            // Any other exponent gives an empty string, so the term prints as a bare x; with at
            // most six columns the exponents used stay within 0 to 5.
            return "";
        }
    }
}
