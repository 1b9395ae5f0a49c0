/*
 * Screen for adding a payment contact: it prefills the ID and phone fields and the phone-prefix,
 * nationality and bank spinners from intent extras. On save, the click handler copies the three
 * spinner choices into fields and checks that alias, phone and ID are filled. It then calls
 * Buscar_Contacto, which looks the alias up in the contactosbanco table. If the alias is free, it
 * inserts the contact through DBHelper and returns to Principal; otherwise it asks for another
 * alias.
 */
package com.dordeza.pagomovil;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class Agregar_Contacto extends AppCompatActivity {
    EditText txt_cedula,txt_tlf,txt_alias;
    Boolean Validocedula;
    Boolean ValidoTelefono;
    Spinner spiner_nacionalidad,spiner_codigo_tlf,spiner_banco;
    /**
     * Set by the save click handler and read by Buscar_Contacto when inserting, so that handler
     * must assign them before the lookup runs or null would be passed to InsertarContacto.
     */
    String nacionalidad_elegida,cod_tlf_elegido,banco_elegido;
    Boolean ValidoAlias;
    Button Btn_guardar,Btn_lista_contactos;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_contacto);
        txt_cedula = (EditText)findViewById(R.id.txt_cedula_contacto);
        txt_tlf = (EditText)findViewById(R.id.txt_telefono_contacto);
        txt_alias = (EditText)findViewById(R.id.txt_alias);
        Btn_guardar =(Button)findViewById(R.id.Btn_guardar_contacto);
        Btn_lista_contactos = (Button)findViewById(R.id.btn_lista_contactos);
        spiner_nacionalidad=(Spinner)findViewById(R.id.spinnernacionalidad);
        spiner_codigo_tlf=(Spinner)findViewById(R.id.spinnercodigotlf);
        spiner_banco=(Spinner)findViewById(R.id.spinner_banco);
        // Each extra may be absent; getStringExtra then gives null, setText(null) leaves the field
        // empty and obtenerPosicionItem falls back to position 0.
        String codigotlf= getIntent().getStringExtra("codigotlf");
        String tlf= getIntent().getStringExtra("tlf");
        String cedula= getIntent().getStringExtra("cedula");
        String nacionalidad= getIntent().getStringExtra("nacionalidad");
        String banco= getIntent().getStringExtra("banco");
        setTitle("Agregar Contacto");
        //codigo AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView adView=new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //fin codigo AdMob
        txt_cedula.setText(cedula);
        txt_tlf.setText(tlf);
        // Spinner items are compared by their full text, so a bank extra must equal a whole entry
        // such as "0134 Banesco", not just its numeric code, to be preselected.
        final String codigotlf1[]={"0424","0414","0416","0426","0412"};
        String nacionalidad1[]={"V","E","J"};
        String bancos[]={"0102 Banco de Venezuela","0003 Banco Industrial de Venezuela","0104 Venezolano de Crédito","0105 Banco Mercantil","0108 Banco Provincial","0114 Bancaribe","0115 Banco Exterior","0116 Banco Occidental de Descuento","0128 Banco Caroní","0134 Banesco","0137 Banco Sofitasa","0138 Banco Plaza","0146 Banco de la Gente Emprendedora","0149 Banco del Pueblo Soberano","0151 BFC Banco Fondo Común","0156 100% Banco","0157 DelSur Banco Universal","0163 Banco del Tesoro","0166 Banco Agrícola de Venezuela","0168 Bancrecer","0169 Mi Banco","0171 Banco Activo","0172 Bancamiga","0173 Banco Internacional de Desarrollo","0174 Banplus","0175 Banco Bicentenario","0176 Banco Espirito Santo","0177 Banco de la Fuerza Armada Nacional Bolivariana","0190 Citibank","0191 Banco Nacional de Crédito"};
        ArrayAdapter adaptador1=new ArrayAdapter(this,android.R.layout.simple_spinner_item,codigotlf1);
        spiner_codigo_tlf.setAdapter(adaptador1);
        ArrayAdapter adaptador2=new ArrayAdapter(this,android.R.layout.simple_spinner_item,nacionalidad1);
        spiner_nacionalidad.setAdapter(adaptador2);
        ArrayAdapter adaptador3=new ArrayAdapter(this,android.R.layout.simple_spinner_item,bancos);
        spiner_banco.setAdapter(adaptador3);
        //le da valor por defaul a los spinner
        spiner_codigo_tlf.setSelection(obtenerPosicionItem(spiner_codigo_tlf, codigotlf));
        spiner_nacionalidad.setSelection(obtenerPosicionItem(spiner_nacionalidad, nacionalidad));
        spiner_banco.setSelection(obtenerPosicionItem(spiner_banco,banco));
        Btn_lista_contactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent lista=new Intent(Agregar_Contacto.this,contactos.class);
                startActivity(lista);
            }
        });
        Btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selections are read at click time, so any change the user makes after the
                // preselection is what gets saved.
                cod_tlf_elegido=spiner_codigo_tlf.getItemAtPosition(spiner_codigo_tlf.getSelectedItemPosition()).toString();
            nacionalidad_elegida=spiner_nacionalidad.getItemAtPosition(spiner_nacionalidad.getSelectedItemPosition()).toString();
            banco_elegido= spiner_banco.getItemAtPosition(spiner_banco.getSelectedItemPosition()).toString();
             //valida alias
                if(txt_alias.getText().toString().isEmpty()){
                    txt_alias.setError("Nombre o alias vacio");
                    ValidoAlias=false;
                    return;
                }else
                {
                    ValidoAlias=true;
                }
                //valida telefono
                if(txt_tlf.getText().toString().isEmpty()){
                    txt_tlf.setError("Telefono vacio");
                    ValidoTelefono=false;
                    return;
                }else
                {

                    ValidoTelefono=true;
                }
                // valida cedula
                if(txt_cedula.getText().toString().isEmpty()){
                    txt_cedula.setError("Cedula vacia");
                    Validocedula=false;
                    return;
                }else
                {

                    Validocedula=true;
                }
            // Reaching this line means no check returned early, so all three flags are true here.
            if (ValidoAlias && Validocedula && ValidoTelefono){
                Buscar_Contacto(txt_alias.getText().toString());
            }
            }
        });
    }
    /**
     * Scans every item with a case-insensitive comparison and keeps the index of the last match.
     * When there is no match or dato is null, it returns 0, the first item; for example "J" in
     * {"V","E","J"} gives 2.
     */
    public static int obtenerPosicionItem(Spinner spinner, String dato) {
        //esta funcion sirve para posicionar el spiner en el valor que se desea
        int posicion = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(dato)) {
                posicion = i;
            }
        }
        return posicion;
    }
    /**
     * Inserts only when no row already has this alias; the insert uses the chosen-value fields and
     * the current text of the three fields.
     */
    public void Buscar_Contacto(String nombre_alias){//busca el alias en la tabla contacto y valida si no existe insertarlo
        String query;
        try{
        DBHelper admin=new DBHelper(getApplicationContext());
        SQLiteDatabase db=admin.getReadableDatabase();
        Cursor cuerpobanco;
        // The alias is bound as a query argument rather than joined into the SQL text.
        query = "SELECT cedula_destino FROM  " + "contactosbanco" + " WHERE nombre_alias=?";
        cuerpobanco=db.rawQuery(query,new String[]{nombre_alias});
        // A toast is shown once for every matching row, and nothing is inserted.
        if (cuerpobanco.moveToFirst()){
            do {
                Toast.makeText(getApplicationContext(),"Ese alias ya existe, escriba otro",Toast.LENGTH_SHORT).show();
            }while (cuerpobanco.moveToNext());
        }else
        {
            DBHelper adc=new DBHelper(getApplicationContext());
            adc.InsertarContacto(banco_elegido,cod_tlf_elegido,txt_tlf.getText().toString(),txt_cedula.getText().toString(),txt_alias.getText().toString(),nacionalidad_elegida);
            Toast.makeText(getApplicationContext(),"Contacto Agregado",Toast.LENGTH_SHORT).show();
            // The screen finishes and Principal is started only after a successful insert, so on a
            // duplicate alias the user stays here to edit the alias.
            Intent principal=new Intent(Agregar_Contacto.this,Principal.class);
            finish();
            startActivity(principal);
        }
        // The cursor and database are closed only on the normal path; if an exception is thrown
        // before this point, they are not closed.
        cuerpobanco.close();
        db.close();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

}
