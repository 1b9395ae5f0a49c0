/*
 * Checks the app's entry screen under Robolectric. One test finds the launcher activity through
 * the package manager, starts it and draws its window into a PNG file. The other taps each menu
 * button of Principal through Pruebas.desdePrincipal and checks that the screen it opens carries
 * an ad view.
 */
package com.dordeza.pagomovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    /** The README's start: the launcher's activity opens and its screen is written to a PNG. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arrancaDesdeElLanzador() throws Exception {
        // Limiting the query to the app's own package keeps other packages' launcher activities
        // out of the count.
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dordeza.pagomovil");
        List<ResolveInfo> encontradas = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(lanzador, 0);
        // Exactly one launcher entry must be declared; none or several fail here, before the class
        // lookup.
        assertEquals(1, encontradas.size());
        // The class comes from the resolved manifest entry, so the instanceof check below proves
        // that the declared launcher is Principal; asSubclass throws ClassCastException for a
        // class that is not an Activity.
        Class<? extends Activity> nombrada = Class.forName(encontradas.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity principal = Robolectric.buildActivity(nombrada, lanzador).setup().get();
        assertTrue(principal instanceof Principal);
        assertTrue(principal.findViewById(R.id.btn_venezuela).isShown());

        View pantalla = principal.getWindow().getDecorView();
        // The decor view has a size only because setup laid it out, and createBitmap rejects a
        // zero width or height.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The relative path is resolved against the working directory, so FileOutputStream throws
        // if that directory has no target folder.
        File png = new File("target/principal.png");
        try (FileOutputStream salida = new FileOutputStream(png)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        assertTrue(png.length() > 0);
    }

    @Test
    public void cadaBotonAbreSuPantalla() {
        // The two arrays are paired by index, so button i must open screen i; a new button needs
        // its screen at the same position below.
        int[] botones = {R.id.btn_venezuela, R.id.btn_banesco, R.id.btn_banfanb, R.id.btn_bicentenario,
                R.id.btn_bancaribe, R.id.btn_misiones, R.id.btn_calculadora, R.id.btn_contactos};
        Class<?>[] pantallas = {operaciones_venezuela.class, banesco.class, banfan.class, Bicentenario.class,
                operaciones_bancaribe.class, Misiones_Venezuela.class, Calculadora.class, Agregar_Contacto.class};
        for (int i = 0; i < botones.length; i++) {
            // The unchecked cast only satisfies the generic signature; siguiente compares the
            // started intent's class name with the expected screen.
            @SuppressWarnings("unchecked")
            Activity pantalla = Pruebas.desdePrincipal(botones[i], (Class<Activity>) pantallas[i]);
            assertNotNull(pantalla.findViewById(R.id.adView));
        }
    }
}
