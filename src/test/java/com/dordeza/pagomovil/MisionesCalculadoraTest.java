/*
 * Robolectric tests for the Misiones balance query and the Calculadora converter.
 * Calculadora.cantidadConLetra is also called directly to check how numbers are written out in
 * words.
 */
package com.dordeza.pagomovil;

import static com.dordeza.pagomovil.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MisionesCalculadoraTest {

    @Test
    public void misionesPideElSaldoYRecuerdaLaTarjeta() {
        Misiones_Venezuela pantalla = desdePrincipal(R.id.btn_misiones, Misiones_Venezuela.class);
        // Fewer than ten digits are rejected, so no SMS is sent.
        escribir(pantalla, R.id.txt_numero_misiones, "123");
        tocar(pantalla, R.id.btn_perdir_saldo_misiones);
        assertEquals("Debe colocar los 10 ultimos numeros de la tarjeta a consultar", error(pantalla, R.id.txt_numero_misiones));
        assertNull(ultimoSms());

        escribir(pantalla, R.id.txt_numero_misiones, "1234567890");
        tocar(pantalla, R.id.btn_perdir_saldo_misiones);
        assertSms("2662", "STPC 1234567890");
        // The card number is still there when the screen is opened again.
        Misiones_Venezuela otraVez = desdePrincipal(R.id.btn_misiones, Misiones_Venezuela.class);
        assertEquals("1234567890", texto(otraVez, R.id.txt_numero_misiones));
    }

    @Test
    public void calculadoraConvierteYEscribeEnLetras() {
        Calculadora pantalla = desdePrincipal(R.id.btn_calculadora, Calculadora.class);
        escribir(pantalla, R.id.txt_bsf, "1234567");
        assertEquals("1.234.567", texto(pantalla, R.id.txt_bsf));
        // The field is reformatted with dots for thousands, and 1234567 divided by 100000 gives
        // 12.34567, shown rounded to 12.35. The words end with a trailing space.
        assertEquals("12.35", texto(pantalla, R.id.lbl_bsS));
        assertEquals("Un Millón Doscientos Treinta y Cuatro Mil Quinientos Sesenta y Siete ",
                texto(pantalla, R.id.txt_num_letras));
        // A lone dot is kept as typed and does not break the formatting.
        escribir(pantalla, R.id.txt_bsf, ".");
        assertEquals(".", texto(pantalla, R.id.txt_bsf));

        tocar(pantalla, R.id.btn_calificar);
        Intent tienda = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("market://details?id=com.dordeza.pagomovil", tienda.getDataString());
    }

    @Test
    public void cantidadConLetraCubreCeroCienQuinceVeintiunoYMillardos() {
        assertEquals("Cero ", Calculadora.cantidadConLetra("0"));
        // Exactly 100 is "Cien", while 115 uses "Ciento". 21 joins into "VeintiUn", and two
        // billion is written as "Dos Mil Millones".
        assertEquals("Cien ", Calculadora.cantidadConLetra("100"));
        assertEquals("Ciento Quince ", Calculadora.cantidadConLetra("115"));
        assertEquals("VeintiUn ", Calculadora.cantidadConLetra("21"));
        assertEquals("Dos Mil Millones ", Calculadora.cantidadConLetra("2000000000"));
    }
}
