/*
 * Checks the rules under the jobs with JobsTest's helpers: which candidates the table tries and in
 * what order, what a failed candidate clears, how unfilled letters and the arrows behave, and
 * which purchases turn ads off. Each test builds its own Ruffini or Principal and waits on the
 * paused clock, as JobsTest does.
 */
package com.caltadex.ruffinicalculator;

import static com.caltadex.ruffinicalculator.JobsTest.follow;
import static com.caltadex.ruffinicalculator.JobsTest.idle;
import static com.caltadex.ruffinicalculator.JobsTest.polinomio;
import static com.caltadex.ruffinicalculator.JobsTest.prefs;
import static com.caltadex.ruffinicalculator.JobsTest.start;
import static com.caltadex.ruffinicalculator.JobsTest.tap;
import static com.caltadex.ruffinicalculator.JobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.Collections;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void candidatesAreTheDivisorsOfTheConstantTermAndZeroIsTheRootOfAZeroConstant() {
        // For x² + x, whose constant is 0, the root 0 is found first, leaving 1x + 1; then -1
        // leaves the constant 1, and no further table starts.
        Ruffini ruffini = polinomio(2, 1, 1, 0);
        tap(ruffini, R.id.button4);
        TablaRuffini tabla = follow(ruffini, TablaRuffini.class);
        idle(1000);
        assertEquals("POLINOMIO REDUCIDO: (x - 0)(1x + 1)", text(tabla, R.id.textoReducido));
        tabla = follow(tabla, TablaRuffini.class);
        idle(1000);
        assertEquals("POLINOMIO REDUCIDO: (x - 0)(x + 1)(1)", text(tabla, R.id.textoReducido));
        assertNull(shadowOf(tabla).getNextStartedActivity());
        // Each divisor of |-4| comes in ascending order, positive before negative.
        assertEquals(Arrays.asList(1, -1, 2, -2, 4, -4), tabla.calcularDivisores(-4));
    }

    @Test
    public void aCandidateThatIsNoRootClearsTheTableAndTheNextIsTried() {
        // For x² + x - 6, candidate 1 gives 1, 2 and a remainder of -4 by 40 s.
        Ruffini ruffini = polinomio(2, 1, 1, -6);
        tap(ruffini, R.id.button5);
        TablaRuffini tabla = follow(ruffini, TablaRuffini.class);
        idle(40000);
        assertEquals("1", text(tabla, R.id.opcionElegida));
        assertEquals("-4", text(tabla, R.id.resultado2));
        assertEquals("-4 != 0", text(tabla, R.id.textoMultiplicacion));
        // Two seconds later the table is cleared and -1 is chosen; 1 has left the candidate list.
        idle(2000);
        assertEquals("-1", text(tabla, R.id.opcionElegida));
        assertEquals("", text(tabla, R.id.resultado2));
        assertEquals("", text(tabla, R.id.numeroSumar1));
        assertEquals("DIVISORES DE -6: -1 2 -2 3 -3 6 -6 ", text(tabla, R.id.textoPosibilidades));
    }

    @Test
    public void unfilledLettersCountAsZeroAndAnEmptyFieldKeepsTheLetter() {
        // Degree 3 with only A typed; the empty field at B keeps the letter when > moves on.
        Ruffini ruffini = polinomio(3, 2);
        tap(ruffini, ">");
        assertEquals("2x³ + Bx² + Cx + D", text(ruffini, R.id.textoEcuacion));
        tap(ruffini, R.id.button4);
        // Solving sends degree + 1 values, with the unfilled B, C and D as 0; the default -1 tells
        // a missing extra from a real 0.
        Intent tabla = shadowOf(ruffini).getNextStartedActivity();
        assertEquals(4, tabla.getIntExtra("numeroValores", 0));
        assertEquals(2, tabla.getIntExtra("valor0", -1));
        assertEquals(0, tabla.getIntExtra("valor2", -1));
        assertEquals(0, tabla.getIntExtra("valor3", -1));
    }

    @Test
    public void arrowsWrapBothWaysAndADegreeChangeRestartsAtA() {
        Ruffini ruffini = polinomio(3, 7);
        // From B, two taps back wrap past A round to D, and > from D wraps to A, where the typed 7
        // is kept.
        tap(ruffini, "<");
        tap(ruffini, "<");
        assertEquals("D = ", text(ruffini, R.id.letraRellenar));
        tap(ruffini, ">");
        assertEquals("A = ", text(ruffini, R.id.letraRellenar));
        assertEquals("7", text(ruffini, R.id.huecoValorLetra));
        tap(ruffini, "<");
        ((SeekBar) ruffini.findViewById(R.id.barraGrado)).setProgress(3);
        assertEquals("A = ", text(ruffini, R.id.letraRellenar));
        assertEquals("", text(ruffini, R.id.huecoValorLetra));
        assertEquals("Ax⁵ + Bx⁴ + Cx³ + Dx² + Ex + F", text(ruffini, R.id.textoEcuacion));
    }

    @Test
    public void onlyAPurchasedNoAdsPackTurnsAdsOff() {
        Principal principal = start(Principal.class, null);
        // A purchase in a state other than PURCHASED, and a purchased product with another id,
        // both leave ads on.
        principal.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase("noads_pack", 2, "pending", false)));
        principal.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase("other_pack", Purchase.PurchaseState.PURCHASED, "other", false)));
        assertTrue(prefs("Anuncios"));
    }
}
