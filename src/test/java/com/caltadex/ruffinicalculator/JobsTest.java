/*
 * Drives the app under Robolectric as a user would, and checks what each screen shows, stores or
 * starts. start builds each screen through its controller and records it in the shared screens
 * list. follow reads the intent that a screen has just started and opens that screen.
 * destroyFinished later tears down the finished screens, so the tests can check that timers those
 * screens posted stay silent. idle advances the main looper in small steps while the paused
 * Choreographer keeps animations on the clock. Counter is registered with Yodo1Mas to count the
 * ads that screens open and the rewards they earn.
 */
package com.caltadex.ruffinicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** One test a job of shared/jobs.md, as a user runs it: start the screen, tap, read. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /** Animations take their real time, as on a device, instead of running to their end at once. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        // screens is static, so without this destroyFinished would also walk controllers left over
        // from earlier tests in the same run.
        screens.clear();
    }

    /**
     * Every controller built by start, in the order the screens started, including screens that
     * have since finished.
     */
    static final ArrayList<ActivityController<?>> screens = new ArrayList<>();

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its listeners and first
        // posted steps exist on return; polinomio passes a null intent here.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Destroys the screens that have finished, as the system does soon after finish(). */
    static void destroyFinished() {
        for (ActivityController<?> screen : screens) {
            // isDestroyed is checked so that a screen already taken down is not paused, stopped
            // and destroyed a second time.
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Starts the screen that {@code from} has just started, checking that it is {@code screen}. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // screen reads the next start, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getLocalClassName(), intent);
        // Only the class is compared; the intent, extras included, is handed on unchanged to the
        // new screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Lets {@code millis} pass in steps of 10 ms, so that each delay counts from when it was posted. */
    static void idle(long millis) {
        for (long step; millis > 0; millis -= step) {
            // For example, idle(25) advances 10, 10 and 5 ms, running whatever falls due after
            // each step before the next step is timed.
            step = Math.min(10, millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    static String text(Activity activity, int id) {
        // Buttons are TextViews too, so this reads button labels as well as plain texts.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so tapping a view without one
        // fails the test.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Taps the one button that shows {@code label}. */
    static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by case-insensitive substring among shown views, so the label must occur in
        // exactly one of them.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, found.size());
        assertTrue(found.get(0).performClick());
    }

    /** Ruffini with the degree set and the coefficients typed in, from A on. */
    static Ruffini polinomio(int grado, int... coeficientes) {
        Ruffini ruffini = start(Ruffini.class, null);
        ((SeekBar) ruffini.findViewById(R.id.barraGrado)).setProgress(grado - 2);
        for (int coeficiente : coeficientes) {
            ((EditText) ruffini.findViewById(R.id.huecoValorLetra)).setText(String.valueOf(coeficiente));
            tap(ruffini, ">");
        }
        return ruffini;
    }

    static boolean prefs(String key) {
        // A key that was never written reads as true, which is the state with ads on.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(key, true);
    }

    @Test
    public void job1_startShowsTheMenuInSpanishWithBillingConnected() {
        Principal principal = start(Principal.class, null);
        assertEquals("RESOLVER RUFFINI", text(principal, R.id.button3));
        assertEquals("IDIOMA", text(principal, R.id.button2));
        assertEquals("VERSIÓN SIN ANUNCIOS", text(principal, R.id.button));
        assertEquals("ELIMINAR ANUNCIOS DESCARGANDO UNA APP", text(principal, R.id.button4));
        // Billing has connected during Principal's start, and the no-ads button has a listener to
        // launch the purchase.
        assertTrue(principal.billingClient.isReady());
        assertTrue(principal.findViewById(R.id.button).hasOnClickListeners());
    }

    @Test
    public void job2_languageChosenChangesEveryScreen() {
        Principal principal = start(Principal.class, null);
        tap(principal, R.id.button2);
        Idioma idioma = follow(principal, Idioma.class);
        // Choosing a language finishes Idioma and starts a fresh Principal whose labels are
        // already in English.
        tap(idioma, "English");
        assertTrue(idioma.isFinishing());
        principal = follow(idioma, Principal.class);
        assertEquals("SOLVE RUFFINI", text(principal, R.id.button3));
        assertEquals("NO ADS", text(principal, R.id.button));

        // A Ruffini started directly, not from that Principal, also shows English, so the choice
        // outlives the screen that made it.
        Ruffini ruffini = polinomio(4);
        assertEquals("DEGREE:4", text(ruffini, R.id.textoGrado));
        assertEquals("SOLUTION", text(ruffini, R.id.button4));
        tap(ruffini, R.id.button4);
        assertEquals("Go back", text(follow(ruffini, TablaRuffini.class), R.id.button7));
    }

    @Test
    public void job3_solverOpensThroughAccesoWhileAdsAreOn() {
        Principal principal = start(Principal.class, null);
        tap(principal, R.id.button3);
        // With ads on, the solve button passes through Acceso, which hands straight on to Ruffini.
        Acceso acceso = follow(principal, Acceso.class);
        Ruffini ruffini = follow(acceso, Ruffini.class);
        assertEquals("Ax³ + Bx² + Cx + D", text(ruffini, R.id.textoEcuacion));
        assertEquals("SOLUCIÓN", text(ruffini, R.id.button4));
    }

    @Test
    public void job4_typedCoefficientsReplaceTheLetters() {
        // Typed values replace their letters in the equation; a negative value keeps the plus sign
        // before it, as in + -5x³.
        Ruffini ruffini = polinomio(4, 2, -5);
        assertEquals("GRADO:4", text(ruffini, R.id.textoGrado));
        assertEquals("2x⁴ + -5x³ + Cx² + Dx + E", text(ruffini, R.id.textoEcuacion));
        assertEquals("C = ", text(ruffini, R.id.letraRellenar));
    }

    @Test
    public void job5_solveAtOnceFindsEveryRootAcrossTheTables() {
        // x³ - 7x + 6 has the roots 1, 2 and -3; each table that finds a root starts the next
        // table on the quotient.
        Ruffini ruffini = polinomio(3, 1, 0, -7, 6);
        tap(ruffini, R.id.button4);
        TablaRuffini tabla = follow(ruffini, TablaRuffini.class);
        idle(1000);
        assertEquals("1x³ + 0x² + -7x + 6", text(tabla, R.id.textoEcuacion2));
        // Dividing by x - 1 leaves 1, 1, -6, so the quotient is x² + x - 6.
        assertEquals("POLINOMIO REDUCIDO: (x - 1)(1x² + 1x + -6)", text(tabla, R.id.textoReducido));
        tabla = follow(tabla, TablaRuffini.class);
        idle(1000);
        assertEquals("POLINOMIO REDUCIDO: (x - 1)(x - 2)(1x + 3)", text(tabla, R.id.textoReducido));
        tabla = follow(tabla, TablaRuffini.class);
        idle(1000);
        // The last table ends on the candidate -3 and the degree-zero quotient 1.
        assertEquals("-3", text(tabla, R.id.opcionElegida));
        assertEquals("EL POLINOMIO INDIVISIBLE POR RUFFINI ES EL INFERIOR", text(tabla, R.id.textoPosibilidades));
        assertEquals("POLINOMIO REDUCIDO: (x - 1)(x - 2)(x + 3)(1)", text(tabla, R.id.textoReducido));
        // No further table is started once the quotient cannot be divided.
        assertEquals(null, shadowOf(tabla).getNextStartedActivity());

        // Ruffini is finished and now destroyed, so the interstitial that a live Ruffini opens by
        // 61 s (job11) must not appear.
        destroyFinished();
        Counter interstitial = new Counter();
        Yodo1Mas.getInstance().setInterstitialListener(interstitial);
        idle(60000);
        assertEquals("a closed Ruffini shows no interstitial", 0, interstitial.opened);
    }

    @Test
    public void job6_stepByStepFindsTheRootInTime() {
        Ruffini ruffini = polinomio(3, 1, 0, -7, 6);
        tap(ruffini, R.id.button5);
        TablaRuffini tabla = follow(ruffini, TablaRuffini.class);

        // About 11 s in, the table lists the candidates for the constant term 6.
        idle(11000);
        assertEquals("DIVISORES DE 6", text(tabla, R.id.textoPosibilidades));
        idle(39000);
        // By 50 s, candidate 1 has been worked through to a remainder of 0, and the reduced form
        // is not yet updated.
        assertEquals("POLINOMIO REDUCIDO: (1x³ + 0x² + -7x + 6)", text(tabla, R.id.textoReducido));
        assertEquals("0", text(tabla, R.id.resultado3));
        // Half a second after the zero remainder, the factor x - 1 is written.
        idle(500);
        assertEquals("POLINOMIO REDUCIDO: (x - 1)", text(tabla, R.id.textoReducido));
        idle(6000);
        // About 6.5 s later, the next table is started with the quotient 1, 1, -6: three values,
        // valor2 holding the constant, the root 1 and the animation still on.
        Intent reducido = shadowOf(tabla).getNextStartedActivity();
        assertEquals(3, reducido.getIntExtra("numeroValores", 0));
        assertEquals(-6, reducido.getIntExtra("valor2", 0));
        assertEquals(1, reducido.getIntExtra("raiz0", 0));
        assertTrue(reducido.getBooleanExtra("animacion", false));
    }

    @Test
    public void job7_volverGoesBackToPrincipal() {
        Ruffini ruffini = polinomio(2, 1, -3, 2);
        tap(ruffini, R.id.button5);
        TablaRuffini tabla = follow(ruffini, TablaRuffini.class);
        // Volver starts Principal and finishes the table.
        tap(tabla, R.id.button7);
        follow(tabla, Principal.class);
        assertTrue(tabla.isFinishing());

        // The destroyed table's pending steps must start no next table and show no rewarded video,
        // which a live table shows at 45 s (job11).
        destroyFinished();
        Counter video = new Counter();
        Yodo1Mas.getInstance().setRewardListener(video);
        idle(60000);
        assertEquals("the table goes on after Volver", null, shadowOf(tabla).getNextStartedActivity());
        assertEquals("a closed table shows no video", 0, video.rewarded);
    }

    @Test
    public void job8_noAdsPackIsUnpaidUntilPurchased() {
        Principal principal = start(Principal.class, null);
        // The tap starts the billing flow, which here ends cancelled, so ads stay on.
        tap(principal, R.id.button);
        assertTrue(prefs("Anuncios"));
        // A purchased noads_pack, reported as the billing listener receives it, turns the Anuncios
        // key off.
        principal.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase("noads_pack", Purchase.PurchaseState.PURCHASED, "token", false)));
        assertFalse(prefs("Anuncios"));
        // With ads off, the solve button opens Ruffini directly, without Acceso in between.
        tap(principal, R.id.button3);
        follow(principal, Ruffini.class);
    }

    @Test
    public void job9_rewardedVideoRemovesAdsForTheSession() {
        Principal principal = start(Principal.class, null);
        View boton5 = principal.findViewById(R.id.button5);
        // The rewarded-ad button is hidden at start and shows about a second later.
        assertEquals(View.GONE, boton5.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, boton5.getVisibility());
        assertEquals("ELIMINAR ANUNCIOS PINCHANDO AQUÍ", text(principal, R.id.button5));
        // Watching the video hides the button and lets the solver open without Acceso, while
        // Anuncios itself stays true.
        tap(principal, R.id.button5);
        assertEquals(View.GONE, boton5.getVisibility());
        tap(principal, R.id.button3);
        follow(principal, Ruffini.class);
        assertTrue(prefs("Anuncios"));
        start(Principal.class, null);
        assertTrue(prefs("AnunciosTemporales"));
    }

    @Test
    public void job10_downloadOpensTheStoreOrSaysItCannot() {
        Principal principal = start(Principal.class, null);
        tap(principal, R.id.button4);
        Intent store = shadowOf(principal).getNextStartedActivity();
        // The store page opens through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp"), store.getData());

        // Robolectric now throws ActivityNotFoundException for intents that no installed activity
        // resolves, so the second tap shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(principal, R.id.button4);
        assertEquals("No se ha podido encontrar la app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job11_adsShowOnEachScreen() {
        Principal principal = start(Principal.class, null);
        Counter banner = new Counter();
        Yodo1Mas.getInstance().setBannerListener(banner);
        // The banner opens within the first second on Principal.
        idle(1000);
        assertEquals(1, banner.opened);

        tap(principal, R.id.button3);
        follow(follow(principal, Acceso.class), Ruffini.class);
        Counter interstitial = new Counter();
        Yodo1Mas.getInstance().setInterstitialListener(interstitial);
        // The interstitial opens once within 61 s on a Ruffini reached through Acceso.
        idle(61000);
        assertEquals(1, interstitial.opened);

        Ruffini ruffini = polinomio(2, 1, -3, 2);
        tap(ruffini, R.id.button5);
        follow(ruffini, TablaRuffini.class);
        Counter video = new Counter();
        Yodo1Mas.getInstance().setRewardListener(video);
        // The rewarded video plays between 44 and 45 s into a step-by-step table, and Counter sees
        // its reward.
        idle(44000);
        assertEquals(0, video.rewarded);
        idle(1000);
        assertEquals(1, video.rewarded);
    }

    /**
     * One class serves as all three Yodo1Mas listener kinds, so a single instance can be
     * registered for any ad type; it counts only openings and rewards and ignores errors and
     * closings.
     */
    static class Counter implements Yodo1Mas.BannerListener, Yodo1Mas.InterstitialListener, Yodo1Mas.RewardListener {
        /**
         * Both counts start at 0 in each new Counter, so each test registers a fresh one just
         * before it waits.
         */
        int opened, rewarded;

        @Override
        public void onAdOpened(Yodo1MasAdEvent event) {
            opened++;
        }

        @Override
        public void onAdvertRewardEarned(Yodo1MasAdEvent event) {
            rewarded++;
        }

        @Override
        public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
        }

        @Override
        public void onAdClosed(Yodo1MasAdEvent event) {
        }
    }
}
