/*
 * Creates or renames contact rows tagged 'BanCaribeWEB', which hold only an alias. The list button
 * loads those rows, and picking one stores its id in id_contacto_bancaribe and copies its alias
 * into the text field. Guardar then looks up that id: a match asks for confirmation and updates
 * the alias through Actualiza_Contacto_Bancaribe, while no match inserts a new tagged row with the
 * typed alias. Both paths finish this screen and open operaciones_bancaribe. The id stays set
 * after a pick, so each later save on this screen targets that row.
 */
package com.dordeza.pagomovil;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class agregar_contacto_bancaribe extends AppCompatActivity {
    EditText Alias;
    Button btn_lista_contacto,btn_guardar;
    /**
     * Id of the row that Guardar updates, set when a row is picked in MostrarLista.
     */
    String id_contacto_bancaribe;
    //Google publicidad
    private AdView mAdView;
    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_contacto_bancaribe);
        setTitle("Agregar contacto Bancaribe");
        Alias=(EditText)findViewById(R.id.txt_alias);
        btn_guardar=(Button)findViewById(R.id.btn_guardar_contacto_bancaribe);
        btn_lista_contacto=(Button)findViewById(R.id.btn_lista_contactos_bancaribe);
        //PUBLICIDAD
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Firebase Analytics
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected. The text is not trimmed, so an alias made only
                // of spaces is accepted.
                if(Alias.getText().toString().isEmpty())
                {
                    Alias.setError("Nombre o alias vacio");
                    return;
                }
                // Whether this inserts a new row or renames an existing one depends on
                // id_contacto_bancaribe, not on whether the typed alias already exists, so typing
                // a new alias with no prior pick always inserts.
                Buscar_Contacto(Alias.getText().toString());



            }
        });

        btn_lista_contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MostrarLista();
            }
        });
    }


    /**
     * Loads only 'BanCaribeWEB' rows. Picking one sets id_contacto_bancaribe to that row's id.
     */
    private void MostrarLista() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Contactos Registrados ");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_selectable_list_item);
        // This list runs parallel to the adapter: index i in both refers to the same row. The pick
        // handler relies on this to turn the chosen position into a row id.
        final ArrayList<String> ids = new ArrayList<>();

        try {

            DBHelper db = new DBHelper(getApplicationContext());
            Cursor fila = db.getReadableDatabase().rawQuery("SELECT nombre_alias,id FROM  contactosbanco where banco_destino='BanCaribeWEB'", null);
            if (fila.moveToFirst()) {
                do {
                    String alias = String.valueOf(fila.getString(fila.getColumnIndex("nombre_alias")));
                    ids.add(String.valueOf(fila.getString(fila.getColumnIndex("id"))));
                    //agregar cuando seleccione
                    arrayAdapter.add(alias);

                } while (fila.moveToNext());

            } else {
                // When there are no rows, the dialog still opens, but it has nothing to pick, so
                // the id stays unchanged.
                Toast.makeText(getApplicationContext(), "No ha registrado contactos", Toast.LENGTH_SHORT).show();
            }
            fila.close();
            db.close();

        } catch (Exception e) {

        }
        builderSingle.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            // Copies the chosen alias text into the field; Guardar then renames that row.
            Alias.setText(arrayAdapter.getItem(which).toString());
            // The id is taken at the same index as the chosen alias. After this, Guardar renames
            // this row, even if the alias text is edited first.
            id_contacto_bancaribe = ids.get(which);



            }
        });
        builderSingle.show();
    }

    /**
     * Looks up the tagged row whose id equals id_contacto_bancaribe. A match leads to the
     * confirmation that renames it; no match inserts a new row at once and navigates away.
     */
    public void Buscar_Contacto(String alias_destino) {



        try {
            DBHelper db = new DBHelper(getApplicationContext());
            // The id is concatenated straight into the SQL text. When no row has been picked, the
            // field is null, and the condition then contains the text null; if nothing matches,
            // the else branch inserts.
            Cursor fila = db.getReadableDatabase().rawQuery("SELECT cedula_destino FROM  contactosbanco WHERE id='" + id_contacto_bancaribe + "' and banco_destino='BanCaribeWEB'", null);
            if (fila.moveToFirst()) {
                // Each matching row calls actualizar_contacto, which opens one confirmation dialog
                // per row.
                do {

                    // indico que si existe asi evito duplicar un registro yapara guardado
                    actualizar_contacto();



                } while (fila.moveToNext());

            } else {

                // agrego el registro
                DBHelper ag = new DBHelper(getApplicationContext());
                // The new row has the 'BanCaribeWEB' tag, the typed alias, nationality "V" and
                // fixed zero-digit strings for the remaining values.
                ag.InsertarContacto("BanCaribeWEB","0000", "0000000", "00000000", Alias.getText().toString(), "V");
                //mensaje ejecucion
                Toast.makeText(getApplicationContext(), "Contacto Agregado", Toast.LENGTH_SHORT).show();

                Intent principal = new Intent(agregar_contacto_bancaribe.this,operaciones_bancaribe.class);
                // finish() only marks the screen to close, so the next screen is still started,
                // and this one is not kept underneath.
                finish();
                startActivity(principal);
            }
            // These close before the user answers the update dialog. That dialog's callback uses
            // only the id field and the field text, not the cursor.
            fila.close();
            db.close();


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks, in a non-cancelable dialog, before renaming the row chosen from the list. Only the
     * positive button writes and navigates; Cancelar leaves both the screen and the picked id as
     * they are.
     */
    public void actualizar_contacto() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Importante");
        alertDialogBuilder
                .setMessage("¿Esta seguro de Modificar este contacto?")
                .setCancelable(false)
                .setPositiveButton("Si editar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The alias is read when the button is pressed, and the row is chosen by
                        // id_contacto_bancaribe, which is set only by a pick in MostrarLista.
                        new DBHelper(getApplicationContext()).Actualiza_Contacto_Bancaribe(id_contacto_bancaribe, Alias.getText().toString());

                        //mensaje ejecucion
                        Toast.makeText(getApplicationContext(), "Contacto Agregado", Toast.LENGTH_SHORT).show();

                        Intent principal = new Intent(agregar_contacto_bancaribe.this,operaciones_bancaribe.class);

                        //debo usar finsh,
                        finish();
                        startActivity(principal);

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // muestro la alerta
        alertDialog.show();
    }


}
