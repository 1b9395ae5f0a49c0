/*
 * Lets the user edit or delete one saved payment contact whose current values arrive as Intent
 * extras. onCreate fills three text fields and three spinners from those extras, selecting each
 * spinner entry by matching the passed string, and keeps the contact id in a field that both
 * confirmation dialogs use. Saving first checks that the alias is not empty, then asks for
 * confirmation; only on "Si editar" are the spinner labels and field texts read and written
 * through DBHelper.ActualizaContacto. Deleting also asks first, then calls DBHelper.BorraContacto.
 * Both finish this screen and open the contactos list.
 */
package com.dordeza.pagomovil;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Modificar_Contacto extends AppCompatActivity {

    EditText txt_alias, txt_tlf, txt_cedula;
    Button Btn_guardar,Btn_lista_contactos, btn_borrar;
    Spinner spiner_nacionalidad, spiner_codigo_tlf, spiner_banco;
    /**
     * Set only inside the save confirmation handler, just before the update call, so they are null
     * until the user confirms an edit.
     */
    String nacionalidad_elegida, cod_tlf_elegido, banco_elegido;
    Boolean ValidoTelefono, Validocedula, ValidoAlias;
    /**
     * Read from the "id" extra and passed to DBHelper by both the update and the delete handlers;
     * if the sender omits that extra it is null.
     */
    String id_contacto;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modificar_contacto);
        txt_cedula              = (EditText) findViewById(R.id.txt_cedula_contacto);
        txt_tlf                 = (EditText) findViewById(R.id.txt_telefono_contacto);
        txt_alias               = (EditText) findViewById(R.id.txt_alias);
        Btn_guardar             = (Button)   findViewById(R.id.Btn_guardar_contacto);
        Btn_lista_contactos     = (Button)   findViewById(R.id.btn_lista_contactos);
        btn_borrar              = (Button)   findViewById(R.id.btn_eliminar);
        spiner_nacionalidad     = (Spinner)  findViewById(R.id.spinnernacionalidad);
        spiner_codigo_tlf       = (Spinner)  findViewById(R.id.spinnercodigotlf);
        spiner_banco            = (Spinner)  findViewById(R.id.spinner_banco);

        final String alias_editar, codigotlf_editar, tlf_editar, cedula_editar, nacionalidad_editar, banco_editar;
        // Each key must match the one the sending screen used, otherwise getStringExtra returns
        // null for that value.
        alias_editar = getIntent().getStringExtra("alias_editar");
        codigotlf_editar = getIntent().getStringExtra("codigotlf");
        tlf_editar = getIntent().getStringExtra("tlf");
        cedula_editar = getIntent().getStringExtra("cedula");
        nacionalidad_editar = getIntent().getStringExtra("nacionalidad");
        banco_editar = getIntent().getStringExtra("banco");
        id_contacto = getIntent().getStringExtra("id");

        setTitle("Modificar Contacto");

        // The Mobile Ads SDK is initialised before the banner in the layout's adView requests its
        // ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txt_alias.setText(alias_editar);
        txt_cedula.setText(cedula_editar);
        txt_tlf.setText(tlf_editar);

        // These arrays are the only choices the spinners offer. A bank is stored as its whole
        // label, code and name together, such as "0134 Banesco", so a saved value must match one
        // of these labels exactly.
        String[] tiposdetlf = new String[] {"0424", "0414", "0416", "0426", "0412" };
        String[] tipodenacionalidad = new String[] {"V", "E", "J" };
        String[] tiposdebancos = {"0102 Banco de Venezuela", "0003 Banco Industrial de Venezuela", "0104 Venezolano de Crédito", "0105 Banco Mercantil", "0108 Banco Provincial", "0114 Bancaribe", "0115 Banco Exterior", "0116 Banco Occidental de Descuento", "0128 Banco Caroní", "0134 Banesco", "0137 Banco Sofitasa", "0138 Banco Plaza", "0146 Banco de la Gente Emprendedora", "0149 Banco del Pueblo Soberano","0151 BFC Banco Fondo Común", "0156 100% Banco", "0157 DelSur Banco Universal", "0163 Banco del Tesoro", "0166 Banco Agrícola de Venezuela", "0168 Bancrecer", "0169 Mi Banco", "0171 Banco Activo", "0172 Bancamiga", "0173 Banco Internacional de Desarrollo", "0174 Banplus", "0175 Banco Bicentenario", "0176 Banco Espirito Santo", "0177 Banco de la Fuerza Armada Nacional Bolivariana", "0190 Citibank", "0191 Banco Nacional de Crédito"};
        ArrayAdapter<String> adaptador_cod_tlf = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tiposdetlf);
        ArrayAdapter<String> adaptador_nacionalidad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tipodenacionalidad);
        ArrayAdapter<String> adaptador_bancos = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tiposdebancos);


        spiner_codigo_tlf.setAdapter(adaptador_cod_tlf);
        spiner_nacionalidad.setAdapter(adaptador_nacionalidad);
        spiner_banco.setAdapter(adaptador_bancos);

        // The helper maps the stored text to a spinner position so the form opens with the
        // contact's values; for example "0414" in tiposdetlf sits at position 1.
        spiner_codigo_tlf.setSelection(Agregar_Contacto.obtenerPosicionItem(spiner_codigo_tlf, codigotlf_editar));
        spiner_nacionalidad.setSelection(Agregar_Contacto.obtenerPosicionItem(spiner_nacionalidad, nacionalidad_editar));
        spiner_banco.setSelection(Agregar_Contacto.obtenerPosicionItem(spiner_banco, banco_editar));


        Btn_lista_contactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intento = new Intent(Modificar_Contacto.this, contactos.class);
                startActivity(intento);
            }
        });

        btn_borrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This only opens a confirmation dialog; nothing is deleted until the user presses
                // "Si Borrar".
                borrarcontacto(id_contacto);

            }
        });

        Btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

// The alias is the only field checked here; an empty alias shows an error on that field and the
// dialog is not opened.
if(txt_alias.getText().toString().isEmpty()){

    txt_alias.setError("Nombre o alias vacio");

}else {

    Preguntas_modificar();

    }
            }
        });
    }

    public void borrarcontacto(String id){

        // With setCancelable(false), Back or a tap outside does not close the dialog, so the user
        // must press one of its two buttons.
        AlertDialog.Builder mensaje = new AlertDialog.Builder(Modificar_Contacto.this);
        mensaje.setTitle("Importante");
        mensaje.setMessage("¿Esta seguro de Eliminar este contacto?");
        mensaje.setCancelable(false);
        mensaje.setPositiveButton("Si Borrar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {


                // A new DBHelper is created for each confirmed action using the application
                // context.
                DBHelper mydatabase = new DBHelper(getApplicationContext());
                mydatabase.BorraContacto(id_contacto);
                Toast.makeText(getApplicationContext(), "Contacto Eliminado", Toast.LENGTH_SHORT).show();
                Intent intento = new Intent(Modificar_Contacto.this, contactos.class);
                // Finishing before starting the list removes this form from the back stack, so
                // Back from the list does not return to the deleted contact.
                finish();
                startActivity(intento);
            }

        });

        // The empty handler leaves the contact unchanged; pressing the button closes the dialog.
        mensaje.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
            }

        }).show();

    }

    /**
     * Builds the same kind of non-cancelable dialog as borrarcontacto, but its positive button
     * saves the edited values instead of deleting.
     */
    public void Preguntas_modificar(){

        AlertDialog.Builder mensaje = new AlertDialog.Builder(Modificar_Contacto.this);
        mensaje.setTitle("Importante");
        mensaje.setMessage("¿Esta seguro de Modificar este contacto?");
        mensaje.setCancelable(false);
        mensaje.setPositiveButton("Si editar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {

                // Reading the item at the selected position gives the label text; for example,
                // choosing position 2 of the phone codes yields "0416".
                cod_tlf_elegido = spiner_codigo_tlf.getItemAtPosition(spiner_codigo_tlf.getSelectedItemPosition()).toString();
                nacionalidad_elegida = spiner_nacionalidad.getItemAtPosition(spiner_nacionalidad.getSelectedItemPosition()).toString();
                banco_elegido = spiner_banco.getItemAtPosition(spiner_banco.getSelectedItemPosition()).toString();

                DBHelper mydatabase = new DBHelper(getApplicationContext());
                // The argument order is id, bank, phone code, phone, cedula, alias, nationality,
                // and it has to stay in step with ActualizaContacto's parameter order or values
                // land in the wrong columns.
                mydatabase.ActualizaContacto(id_contacto, banco_elegido, cod_tlf_elegido,
                        txt_tlf.getText().toString(), txt_cedula.getText().toString() , txt_alias.getText().toString(), nacionalidad_elegida);
                Toast.makeText(getApplicationContext(), "Contacto Modificado", Toast.LENGTH_SHORT).show();
                Intent intento = new Intent(Modificar_Contacto.this, contactos.class);
                // As with delete, finishing first keeps the edit form off the back stack once the
                // list opens.
                finish();
                startActivity(intento);
            }

        });

        // Cancelling leaves the database untouched and keeps the user's unsaved edits in the form.
        mensaje.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
            }

        }).show();

    }

}
