/*
 * Main menu that labels its buttons from the stored language and sends the user to either an
 * access screen or straight to the Ruffini solver, depending on two ad flags kept in default
 * shared preferences. "Anuncios" is cleared for good by a completed in-app purchase of
 * "noads_pack". "AnunciosTemporales" is reset to true on every onCreate and is cleared only when a
 * rewarded video pays out. onCreate starts the billing connection, which queries the product and
 * wires the purchase button once it is ready. It then initialises the Yodo1Mas ad SDK and posts
 * timed checks on handlerAnuncios that show the banner and reveal the video button once those ads
 * load.
 */
package com.caltadex.ruffinicalculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

import java.util.ArrayList;
import java.util.List;

public class Principal extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Built and connected in setUpBillingClient; purchase results also arrive here, because this
     * activity is its PurchasesUpdatedListener.
     */
    BillingClient billingClient;
    /**
     * Product IDs sent to the store query; entry i lines up with entry i of botonesCompra in
     * loadProductToButton.
     */
    List<String> skuList = new ArrayList<>();
    Button botonResolver;
    Button botonIdioma;
    Button botonSinAnuncios;
    Button botonDescargarApp;
    Button botonVideo;

    /**
     * Buttons that start a purchase, matched by index with the queried product details.
     */
    ArrayList<Button> botonesCompra = new ArrayList<>();
    // Runs the banner and video checks, so that onDestroy can drop the ones still pending.
    Handler handlerAnuncios = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        // Both lists must be filled before setUpBillingClient, because its asynchronous callbacks
        // read them. The purchase button added here is the same view that is later stored in
        // botonSinAnuncios.
        skuList.add("noads_pack");
        botonesCompra.add(findViewById(R.id.button));

        setUpBillingClient();

        // The ad checks are posted right after SDK init, and the first check runs one second
        // later, which gives the SDK time to load.
        inicializarAnuncios();
        verSiHaCargadoBanner();
        verSiHaCargadoVideo();
        // Resets the temporary reward each time this screen is created. A reward earned from a
        // video therefore lasts only until Principal is created again, for example after a visit
        // to the language screen.
        setAnunciosTemporales(true);

        botonResolver = findViewById(R.id.button3);
        botonIdioma = findViewById(R.id.button2);
        botonSinAnuncios = findViewById(R.id.button);
        botonDescargarApp = findViewById(R.id.button4);
        botonVideo = findViewById(R.id.button5);

        // Each comparison reads preferences again through getIdioma. A value that matches none of
        // these names leaves the texts defined in the layout.
        if(getIdioma().equals("Español")){
            botonResolver.setText("RESOLVER RUFFINI");
            botonIdioma.setText("IDIOMA");
            botonSinAnuncios.setText("VERSIÓN SIN ANUNCIOS");
            botonDescargarApp.setText("ELIMINAR ANUNCIOS DESCARGANDO UNA APP");
            botonVideo.setText("ELIMINAR ANUNCIOS PINCHANDO AQUÍ");
        }
        else if(getIdioma().equals("Inglés")){botonResolver.setText("SOLVE RUFFINI");botonIdioma.setText("IDIOM");botonSinAnuncios.setText("NO ADS");botonDescargarApp.setText("REMOVE ADS BY DOWNLOADING AN APP"); botonVideo.setText("REMOVE ADS BY CLICKING HERE");}
        else if(getIdioma().equals("Francés")){botonResolver.setText("RÉSOUDRE RUFFINI");botonIdioma.setText("LANGAGE");botonSinAnuncios.setText("PAS DE PUBS");botonDescargarApp.setText("SUPPRIMER DES ANNONCES EN TÉLÉCHARGEANT UNE APPLICATION"); botonVideo.setText("SUPPRIMER LES ANNONCES EN CLIQUANT ICI");}
        else if(getIdioma().equals("Alemán")){botonResolver.setText("LÖSEN SIE RUFFINI");botonIdioma.setText("IDIOM");botonSinAnuncios.setText("KEINE WERBUNG");botonDescargarApp.setText("LÖSCHEN SIE ANZEIGEN, indem Sie eine App herunterladen"); botonVideo.setText("LÖSCHEN SIE ANZEIGEN, indem Sie HIER KLICKEN");}
        else if(getIdioma().equals("Portugués")){botonResolver.setText("RESOLVER RUFFINI");botonIdioma.setText("IDIOMA");botonSinAnuncios.setText("SEM ANÚNCIOS");botonDescargarApp.setText("EXCLUA ANÚNCIOS FAZENDO O DOWNLOAD DE UM APLICATIVO"); botonVideo.setText("EXCLUA ANÚNCIOS CLICANDO AQUI");}
        else if(getIdioma().equals("Chino")){botonResolver.setText("解决鲁菲尼");botonIdioma.setText("成语");botonSinAnuncios.setText("无广告");botonDescargarApp.setText("通过下载应用程序删除广告"); botonVideo.setText("单击此处删除广告");}
        else if(getIdioma().equals("Japonés")){botonResolver.setText("SOLVE RUFFINI");botonIdioma.setText("熟語");botonSinAnuncios.setText("広告なし");botonDescargarApp.setText("アプリをダウンロードして広告を削除する"); botonVideo.setText("こちらをクリックして広告を削除してください");}
    }

    /**
     * Posts 25 checks, at 1 s, 2 s … 25 s after the call. Each check shows the banner if it has
     * loaded by then, so once it loads every later check calls showBannerAd again.
     */
    public void verSiHaCargadoBanner(){
        for(int i = 0; i<25;i++){
            handlerAnuncios.postDelayed(new Runnable() {
                public void run() {
                    if (Yodo1Mas.getInstance().isBannerAdLoaded()) {
                        // 34: posición del banner para Yodo1Mas
                        Yodo1Mas.getInstance().showBannerAd(Principal.this, 34);
                    }
                }
            }, (i+1) * 1000); // tiempo en milisegundos
        }
    }
    /**
     * Same polling for the rewarded video: 50 checks, one per second up to 50 s. The first check
     * that finds a loaded video makes botonVideo visible; only the reward listener hides it again.
     */
    public void verSiHaCargadoVideo(){
        for(int i = 0; i<50;i++){
            handlerAnuncios.postDelayed(new Runnable() {
                public void run() {
                    if (Yodo1Mas.getInstance().isRewardedAdLoaded()) {
                        botonVideo.setVisibility(View.VISIBLE);
                    }
                }
            }, (i+1) * 1000); // tiempo en milisegundos
        }
    }
    @Override
    protected void onDestroy() {
        // A null token removes every runnable and message queued on this handler, so no check
        // touches the activity after it is destroyed.
        handlerAnuncios.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * The result arrives in the RewardListener set in inicializarAnuncios, where only
     * onAdvertRewardEarned changes any state.
     */
    public void quitarAnuncios(View v){
        Yodo1Mas.getInstance().showRewardedAd(this);
    }

    public void descargarWord(View v){
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // ACTION_VIEW on a web URI opens whichever app handles it. If none is installed,
        // startActivity throws ActivityNotFoundException, which is caught to show a toast instead
        // of crashing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ez) {
            Toast.makeText(this, "No se ha podido encontrar la app", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Finishing here means that Idioma.irMain starts a new Principal, whose onCreate applies the
     * chosen language.
     */
    public void irIdioma(View v){
        Intent irIdiom = new Intent(this, Idioma.class);
        startActivity(irIdiom);
        finish();
    }

    public void irRuffini(View v){
        // The access screen opens only while both flags are true. Example: after a purchase,
        // getAnuncios returns false, the condition fails and Ruffini opens directly; an earned
        // reward has the same effect through the second flag.
        if(getAnuncios()&&getAnunciosTemporales()) {
            Intent irAcceso = new Intent(this, Acceso.class);
            startActivity(irAcceso);
        }
        else{startActivity(new Intent(this, Ruffini.class));}

    }

    /**
     * Defaults to "Español" when no language has been chosen yet, so a first launch gets the
     * Spanish labels.
     */
    public String getIdioma(){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getString("Idioma", "Español");
    }

    /**
     * Called from onBillingSetupFinished after an OK result; the isReady check turns any call made
     * before the connection is ready into a no-op.
     */
    public void asignarTiendaABoton(){
        if(billingClient.isReady()){
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Only an OK response passes the details on; otherwise the purchase
                            // button gets no listener from this code.
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                loadProductToButton(skuDetailsList);
                            }
                        }
                    });
        }
    }

    private void setUpBillingClient(){
        // The Billing Library requires enablePendingPurchases before build. Purchase results are
        // delivered to onPurchasesUpdated through setListener(this).
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // The connection is asynchronous, so the product query waits for the setup callback with
        // an OK code.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    asignarTiendaABoton();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only shows a toast. After this, isReady reports false, so a later
                // asignarTiendaABoton call would skip its query.
                Toast.makeText(Principal.this, "DESCONECTADO DEL BILLING", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK code, such as a cancelled purchase, or a null list ends processing with nothing
        // granted.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
            for(Purchase purchase : purchases){
                // Purchases still pending are skipped; they grant nothing until a later update
                // reports them as PURCHASED.
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    // The ad-free flag is written before the acknowledgement is sent, and the
                    // acknowledgement result is not used.
                    procesarPago(purchase.getSku(), purchase);
                    // Purchases that are already acknowledged are not acknowledged again; Google
                    // Play refunds purchases that stay unacknowledged.
                    if(!purchase.isAcknowledged()){
                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult ackResult) {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The loop covers index 0 only, so only the first purchase button is wired, to the first
     * returned product. The click handler reads skuDetailsList.get(0), which needs the query to
     * return the "noads_pack" details as its first entry. finalI is the effectively final copy
     * that the anonymous class requires.
     */
    private void loadProductToButton(List<SkuDetails> skuDetailsList){
        for(int i = 0;i<1;i++){
            int finalI = i;
            botonesCompra.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(finalI))
                            .build();

                    // The outcome of the purchase flow comes back through onPurchasesUpdated.
                    billingClient.launchBillingFlow(Principal.this, billingFlowParams);
                }
            });
        }
    }

    /**
     * Matches on the product ID; any ID other than "noads_pack" does nothing. The purchase
     * argument is not used here.
     */
    public void procesarPago(String SKU, Purchase purchase){
        switch (SKU){
            case "noads_pack":sinAnuncios();break;
        }
    }

    public void sinAnuncios(){
        setAnuncios(false);
    }

    /**
     * Persists the permanent ad flag. getAnuncios defaults to true, so ads count as active until a
     * purchase writes false.
     */
    public void setAnuncios(boolean activados){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Anuncios", activados);
        editor.commit();
    }

    public boolean getAnuncios(){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("Anuncios", true);
    }

    public void inicializarAnuncios(){

        // Both init callbacks are empty, so the result of initialisation is not acted on here.
        Yodo1Mas.getInstance().init(this, "YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {

            }

            @Override
            public void onMasInitFailed(Yodo1MasError yodo1MasError) {
            }
        });
        // The banner callbacks are empty; showing the banner is driven only by the checks in
        // verSiHaCargadoBanner.
        Yodo1Mas.getInstance().setBannerListener(new Yodo1Mas.BannerListener() {
            @Override
            public void onAdOpened(Yodo1MasAdEvent yodo1MasAdEvent) {

            }

            @Override
            public void onAdError(Yodo1MasAdEvent yodo1MasAdEvent, Yodo1MasError yodo1MasError) {

            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent yodo1MasAdEvent) {

            }
        });
        Yodo1Mas.getInstance().setRewardListener(new Yodo1Mas.RewardListener() {
            @Override
            public void onAdvertRewardEarned(Yodo1MasAdEvent yodo1MasAdEvent) {
                // Clearing the temporary flag makes irRuffini skip Acceso, and the video button is
                // hidden. The flag goes back to true on the next onCreate.
                setAnunciosTemporales(false);
                botonVideo.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened(Yodo1MasAdEvent yodo1MasAdEvent) {

            }

            @Override
            public void onAdError(Yodo1MasAdEvent yodo1MasAdEvent, Yodo1MasError yodo1MasError) {

            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent yodo1MasAdEvent) {

            }
        });

    }


    /**
     * Stores the temporary flag that irRuffini reads; getAnunciosTemporales treats a missing value
     * as true.
     */
    public void setAnunciosTemporales(boolean activados){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AnunciosTemporales", activados);
        editor.commit();
    }

    public boolean getAnunciosTemporales(){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("AnunciosTemporales", true);
    }
}
