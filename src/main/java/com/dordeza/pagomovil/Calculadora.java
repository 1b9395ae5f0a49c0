/*
 * Converts an amount typed in one field into a second amount by multiplying it by a factor shown
 * on screen, and spells the typed integer out in Spanish words. A text watcher on the input drives
 * everything. After each edit it strips separators and computes the product and the words. It then
 * rewrites the input with dot thousands separators while detached, so the rewrite does not trigger
 * it again. The static cantidadConLetra splits the integer into three-digit groups and hands each
 * to triTexto, which builds the words for 0 to 999.
 */
package com.dordeza.pagomovil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Calculadora extends AppCompatActivity {
    EditText txt_bf;
    Button btncalificacion;
    /**
     * lbl_factor supplies the multiplier as text and must parse as a double; lbl_bS shows the
     * product and txt_num_letras the spelled-out amount.
     */
    TextView lbl_bS,lbl_factor,txt_num_letras;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora);

        txt_bf=(EditText)findViewById(R.id.txt_bsf);
        lbl_bS=(TextView)findViewById(R.id.lbl_bsS);
        lbl_factor=(TextView)findViewById(R.id.lbl_factor);
        btncalificacion=(Button)findViewById(R.id.btn_calificar);

        txt_num_letras=(TextView)findViewById(R.id.txt_num_letras);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The ad shown is the layout's adView, requested once here with a default request.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        setTitle("Calculadora Conversion");

        txt_bf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Runs before each edit: if the field is empty at that moment, the words read
                // "Cero" before the new text is processed.
                if (txt_bf.getText().length()<1){
                    txt_num_letras.setText("Cero");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {

                    if (txt_bf.getText().length() > 0) {

                        // Both separators are stripped because this watcher inserts dots as
                        // thousands separators, so "12.345" is read back as 12345; a comma typed
                        // by the user is dropped too, so "1,5" becomes 15.
                        String valor = txt_bf.getText().toString().replace(",", "").replace(".", "");
                        // Two decimals in the default locale, e.g. 1500 with a factor of 2 gives
                        // 3000 with two decimal places; a factor that does not parse throws, the
                        // exception is swallowed below and the previous outputs stay.
                        String Monto = String.format(
                                "%.2f",
                                Double.parseDouble(valor)
                                        * Double.parseDouble(lbl_factor.getText().toString())
                        );
                        lbl_bS.setText(Monto);
                        // The words are built from the raw digit string, not from the product.
                        txt_num_letras.setText(cantidadConLetra(valor));
                    }else {

                        lbl_bS.setText("0");
                    }

                    // Empty input resets the words to "Cero"; the result label was already set to
                    // 0 in the branch above.
                    if (txt_bf.getText().length()<1){
                        txt_num_letras.setText("Cero");
                    }
                }catch (Exception e){

                }
                // Detached before setText below, because setText would call this watcher again and
                // recurse without end.
                txt_bf.removeTextChangedListener(this);

                try {
                    String givenstring = editable.toString().replace(".", "").replaceAll(",","");
                    Long longval;
                    // Empty text makes parseLong throw NumberFormatException, which is caught, so
                    // the field stays empty and the watcher is still reattached.
                    longval=Long.parseLong(givenstring);

                    // Grouping in the US locale produces commas, which are then swapped for dots:
                    // 1234567 becomes "1,234,567" and then "1.234.567".
                    DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    df.applyPattern("#,###,###,###");
                    String formattedString = df.format(longval);

                    formattedString=formattedString.replaceAll(",",".");


                    //setting text after format to EditText
                    txt_bf.setText(formattedString);
                    // setText puts the cursor at the start, so it is moved back to the end to let
                    // typing continue.
                    txt_bf.setSelection(txt_bf.getText().length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Reattached on every path, including after a failed parse.
                txt_bf.addTextChangedListener(this);
            }
        });

        btncalificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{

                    // Opens the app's store listing through a market URI; any exception, such as
                    // no app able to handle it, is ignored.
                    Intent goToNextActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dordeza.pagomovil"));
                    startActivity(goToNextActivity);
                }
                catch (Exception ex){

                }
            }
        });
    }


///Funcion pasar de numero a caracteres
    public static String cantidadConLetra(String numero) {
        StringBuilder sb = new StringBuilder();
        // numero must parse as a BigDecimal, otherwise the exception reaches the caller; only the
        // integer part is spelled, because ROUND_DOWN and toBigInteger discard the decimals.
        BigDecimal number = new BigDecimal(numero);
        number = number.setScale(2, BigDecimal.ROUND_DOWN);
        long entero = number.toBigInteger().longValue();

        // The integer is split into three-digit groups: 2021345 gives unidades 345, miles 21,
        // millones 2, millardos 0; each group is taken modulo 1000, so digits above the billions
        // group are dropped.
        int tri_unidades = (int) (entero % 1000L);
        int tri_miles = (int) (entero / 1000L % 1000L);
        int tri_millones = (int) (entero / 1000000L % 1000L);
        int tri_millardos = (int) (entero / 1000000000L % 1000L);

        // Handled first because every group would be zero and the builder would otherwise stay
        // empty.
        if (entero == 0) {
            return sb.append("Cero ").toString();
        }

        ///Tri Millardos

        if (tri_millardos > 0) {
            // The billions group is spelled as a count of thousands followed by the millions word
            // added below: 1000000000 yields "Un Mil Millones ".
            sb.append(triTexto(tri_millardos).toString() + "Mil ");
        }

        //TriMillones

        if (tri_millones > 0) {
            sb.append(triTexto(tri_millones).toString());
        }
        // Singular only for exactly one million with no billions group: 1000000 gives "Un Millón
        // ", 2000000 "Dos Millones "; any nonzero billions group forces the plural.
        if (tri_millardos == 0 && tri_millones == 1) {
            sb.append("Millón ");
        } else if (tri_millardos > 0 || tri_millones > 0) {
            sb.append("Millones ");
        }


        //TriMil

        if (tri_miles > 0) {
            // Trace for 2021345: "Dos Millones ", then "VeintiUn Mil ", then "Trescientos Cuarenta
            // y Cinco "; every word ends in a space, so the result has a trailing space.
            sb.append(triTexto(tri_miles).toString() + "Mil ");
        }

        //Tri Unidades

        if (tri_unidades > 0) {
            sb.append(triTexto(tri_unidades).toString());
        }

        return sb.toString();
    }

    //Unidades, Decenas, Centenas
    private static StringBuilder triTexto(int n) {
        StringBuilder Resultado = new StringBuilder();

        // n is expected in 0 to 999; its three digits select the hundreds, tens and units words in
        // three passes.
        int centena = n / 100;
        int decena = n % 100 / 10;
        int unidad = n % 10;

        switch (centena) {
            case 1:
                // Exactly 100 is "Cien " and returns at once; 101 to 199 start with "Ciento ".
                if (decena == 0 && unidad == 0) {
                    return Resultado.append("Cien ");
                }
                Resultado.append("Ciento ");
                break;

            case 2:
                Resultado.append("Doscientos ");
                break;

            case 3:
                Resultado.append("Trescientos ");
                break;

            case 4:
                Resultado.append("Cuatrocientos ");
                break;

            case 5:
                Resultado.append("Quinientos ");
                break;

            case 6:
                Resultado.append("Seiscientos ");
                break;

            case 7:
                Resultado.append("Setecientos ");
                break;

            case 8:
                Resultado.append("Ochocientos ");
                break;

            case 9:
                Resultado.append("Novecientos ");
        }
        // Ten to fifteen have their own words and return early; 16 to 19 and 21 to 29 emit a
        // prefix joined to the units word, e.g. 17 gives "DieciSiete " and 21 "VeintiUn ".
        switch (decena) {
            case 1:
                if (unidad == 0) {
                    return Resultado.append("Diez ");
                }
                if (unidad == 1) {
                    return Resultado.append("Once ");
                }
                if (unidad == 2) {
                    return Resultado.append("Doce ");
                }
                if (unidad == 3) {
                    return Resultado.append("Trece ");
                }
                if (unidad == 4) {
                    return Resultado.append("Catorce ");
                }
                if (unidad == 5) {
                    return Resultado.append("Quince ");
                }
                Resultado.append("Dieci");
                break;
            case 2:
                if (unidad == 0) {
                    return Resultado.append("Veinte ");
                }
                Resultado.append("Veinti");
                break;
            case 3:
                Resultado.append("Treinta ");
                break;
            case 4:
                Resultado.append("Cuarenta ");
                break;
            case 5:
                Resultado.append("Cincuenta ");
                break;
            case 6:
                Resultado.append("Sesenta ");
                break;
            case 7:
                Resultado.append("Setenta ");
                break;
            case 8:
                Resultado.append("Ochenta ");
                break;
            case 9:
                Resultado.append("Noventa ");
        }
        // Only from 31 upward are tens and units joined with "y": 345 gives "Trescientos Cuarenta
        // y Cinco ".
        if ((decena > 2) && (unidad > 0)) {
            Resultado.append("y ");
        }
        switch (unidad) {
            case 1:
                // One is always "Un ", also inside compounds and before "Mil".
                Resultado.append("Un ");
                break;
            case 2:
                Resultado.append("Dos ");
                break;
            case 3:
                Resultado.append("Tres ");
                break;
            case 4:
                Resultado.append("Cuatro ");
                break;
            case 5:
                Resultado.append("Cinco ");
                break;
            case 6:
                Resultado.append("Seis ");
                break;
            case 7:
                Resultado.append("Siete ");
                break;
            case 8:
                Resultado.append("Ocho ");
                break;
            case 9:
                Resultado.append("Nueve ");
        }
        // For n = 0 the builder stays empty; cantidadConLetra never passes a zero group.
        return Resultado;
    }

}
