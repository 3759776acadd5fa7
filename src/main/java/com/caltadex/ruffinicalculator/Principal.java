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

    BillingClient billingClient;
    List<String> skuList = new ArrayList<>();
    Button boton1;
    Button boton2;
    Button boton3;
    Button boton4;
    Button boton5;

    ArrayList<Button> imagenes = new ArrayList<>();
    // Runs the banner and video checks, so that onDestroy can drop the ones still pending.
    Handler handlerAnuncios = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        skuList.add("noads_pack");
        imagenes.add(findViewById(R.id.button));

        setUpBillingClient();

        inicializarAnuncios();
        verSiHaCargadoBanner();
        verSiHaCargadoVideo();
        setAnunciosTemporales(true);

        boton1 = findViewById(R.id.button3);
        boton2 = findViewById(R.id.button2);
        boton3 = findViewById(R.id.button);
        boton4 = findViewById(R.id.button4);
        boton5 = findViewById(R.id.button5);

        if(getIdioma().equals("Español")){
            boton1.setText("RESOLVER RUFFINI");
            boton2.setText("IDIOMA");
            boton3.setText("VERSIÓN SIN ANUNCIOS");
            boton4.setText("ELIMINAR ANUNCIOS DESCARGANDO UNA APP");
            boton5.setText("ELIMINAR ANUNCIOS PINCHANDO AQUÍ");
        }
        else if(getIdioma().equals("Inglés")){boton1.setText("SOLVE RUFFINI");boton2.setText("IDIOM");boton3.setText("NO ADS");boton4.setText("REMOVE ADS BY DOWNLOADING AN APP"); boton5.setText("REMOVE ADS BY CLICKING HERE");}
        else if(getIdioma().equals("Francés")){boton1.setText("RÉSOUDRE RUFFINI");boton2.setText("LANGAGE");boton3.setText("PAS DE PUBS");boton4.setText("SUPPRIMER DES ANNONCES EN TÉLÉCHARGEANT UNE APPLICATION"); boton5.setText("SUPPRIMER LES ANNONCES EN CLIQUANT ICI");}
        else if(getIdioma().equals("Alemán")){boton1.setText("LÖSEN SIE RUFFINI");boton2.setText("IDIOM");boton3.setText("KEINE WERBUNG");boton4.setText("LÖSCHEN SIE ANZEIGEN, indem Sie eine App herunterladen"); boton5.setText("LÖSCHEN SIE ANZEIGEN, indem Sie HIER KLICKEN");}
        else if(getIdioma().equals("Portugués")){boton1.setText("RESOLVER RUFFINI");boton2.setText("IDIOMA");boton3.setText("SEM ANÚNCIOS");boton4.setText("EXCLUA ANÚNCIOS FAZENDO O DOWNLOAD DE UM APLICATIVO"); boton5.setText("EXCLUA ANÚNCIOS CLICANDO AQUI");}
        else if(getIdioma().equals("Chino")){boton1.setText("解决鲁菲尼");boton2.setText("成语");boton3.setText("无广告");boton4.setText("通过下载应用程序删除广告"); boton5.setText("单击此处删除广告");}
        else if(getIdioma().equals("Japonés")){boton1.setText("SOLVE RUFFINI");boton2.setText("熟語");boton3.setText("広告なし");boton4.setText("アプリをダウンロードして広告を削除する"); boton5.setText("こちらをクリックして広告を削除してください");}
    }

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
    public void verSiHaCargadoVideo(){
        for(int i = 0; i<50;i++){
            handlerAnuncios.postDelayed(new Runnable() {
                public void run() {
                    if (Yodo1Mas.getInstance().isRewardedAdLoaded()) {
                        boton5.setVisibility(View.VISIBLE);
                    }
                }
            }, (i+1) * 1000); // tiempo en milisegundos
        }
    }
    @Override
    protected void onDestroy() {
        handlerAnuncios.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public void quitarAnuncios(View v){
        Yodo1Mas.getInstance().showRewardedAd(this);
    }

    public void descargarWord(View v){
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ez) {
            Toast.makeText(this, "No se ha podido encontrar la app", Toast.LENGTH_LONG).show();
        }
    }
    public void irIdioma(View v){
        Intent irIdiom = new Intent(this, Idioma.class);
        startActivity(irIdiom);
        finish();
    }

    public void irRuffini(View v){
        if(getAnuncios()&&getAnunciosTemporales()) {
            Intent irAcceso = new Intent(this, Acceso.class);
            startActivity(irAcceso);
        }
        else{startActivity(new Intent(this, Ruffini.class));}

    }

    public String getIdioma(){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getString("Idioma", "Español");
    }

    public void asignarTiendaABoton(){
        if(billingClient.isReady()){
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                loadProductToRecyclerView(skuDetailsList);
                            }
                        }
                    });
        }
    }

    private void setUpBillingClient(){
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    asignarTiendaABoton();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(Principal.this, "DESCONECTADO DEL BILLING", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
            for(Purchase purchase : purchases){
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    procesarPago(purchase.getSku(), purchase);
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

    private void loadProductToRecyclerView(List<SkuDetails> skuDetailsList){
        for(int i = 0;i<1;i++){
            int finalI = i;
            imagenes.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(finalI))
                            .build();

                    billingClient.launchBillingFlow(Principal.this, billingFlowParams);
                }
            });
        }
    }

    public void procesarPago(String SKU, Purchase purchase){
        switch (SKU){
            case "noads_pack":sinAnuncios();break;
        }
    }

    public void sinAnuncios(){
        setAnuncios(false);
    }

    public void setAnuncios(boolean since){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Anuncios", since);
        editor.commit();
    }

    public boolean getAnuncios(){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("Anuncios", true);
    }

    public void inicializarAnuncios(){

        Yodo1Mas.getInstance().init(this, "YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {

            }

            @Override
            public void onMasInitFailed(Yodo1MasError yodo1MasError) {
            }
        });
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
                setAnunciosTemporales(false);
                boton5.setVisibility(View.GONE);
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


    public void setAnunciosTemporales(boolean since){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AnunciosTemporales", since);
        editor.commit();
    }

    public boolean getAnunciosTemporales(){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("AnunciosTemporales", true);
    }
}
