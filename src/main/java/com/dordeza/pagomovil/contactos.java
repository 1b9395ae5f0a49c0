/*
 * Lists saved contacts from contactosbanco, leaving out the web bank entry, in descending alias
 * order, and opens Modificar_Contacto for the tapped row. Buscar joins each phone prefix with its
 * number, and each ID type with its number, for display. The click handler splits those display
 * strings back apart at fixed offsets and sends the parts as extras.
 */
package com.dordeza.pagomovil;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class contactos extends AppCompatActivity{
    ArrayList<adaptador_contactos> arrayList;
    ListView lv;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactos);
        setTitle("Contactos guardados");

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Buscar fills this list and binds the adapter, so the list and the ListView must exist
        // before Buscar is called.
        arrayList=new ArrayList<>();
        lv = (ListView) findViewById(R.id.Lista_contactos);
        Buscar();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView txtid=(TextView) view.findViewById(R.id.txt_id);
            TextView txtalias=(TextView) view.findViewById(R.id.txt_alias);
            TextView txttlf=(TextView) view.findViewById(R.id.txt_telefono);
            TextView txtcedula=(TextView) view.findViewById(R.id.txt_cedula);
            TextView txtbanco=(TextView) view.findViewById(R.id.txt_banco);

                String valor=txttlf.getText().toString();
                String valorcedula=txtcedula.getText().toString();
                // Expects a four-character prefix followed by a seven-digit number, so
                // "04141234567" gives "0414" and "1234567". Text shorter than 11 characters
                // throws.
                String codtlf=valor.substring(0,4);
                String tlfnom=valor.substring(4,11);
                // The ID text is the type letter plus the number, for example "V12345678" gives
                // "V" and "12345678", and "V9123456" gives "V" and "9123456".
                String naciona=valorcedula.substring(0,1);
                String cedulanum=valorcedula.substring(1);
                String nombrebanco=txtbanco.getText().toString();

                Intent modificar = new Intent(getApplication(), Modificar_Contacto.class);
                modificar.putExtra("id",txtid.getText().toString());
                modificar.putExtra("alias_editar",txtalias.getText().toString());
                modificar.putExtra("cedula",cedulanum);
                modificar.putExtra("codigotlf",codtlf);
                modificar.putExtra("tlf",tlfnom);
                modificar.putExtra("nacionalidad",naciona);
                modificar.putExtra("banco",nombrebanco);

                // This list finishes before the edit screen starts, so going back from the edit
                // screen does not return here.
                finish();
                startActivity(modificar);
            }
        });
    }

    /**
     * Reads every row on the calling thread, which is inside onCreate.
     */
    public void Buscar(){
        DBHelper admin=new DBHelper(this);
        SQLiteDatabase BD=admin.getReadableDatabase();
        Cursor FILA = BD.rawQuery("SELECT id,nombre_alias,operador_tlf_destino , tlf_destino ,nacionalidad_destino,cedula_destino,banco_destino FROM  contactosbanco where banco_destino<>'BanCaribeWEB' order by nombre_alias desc", null);

        if (FILA.moveToFirst()){
            do{
                String id= String.valueOf(FILA.getString(FILA.getColumnIndex("id")));
                String alias= String.valueOf(FILA.getString(FILA.getColumnIndex("nombre_alias")));
                String tlf1= String.valueOf(FILA.getString(FILA.getColumnIndex("operador_tlf_destino")));
                String tlf2= String.valueOf(FILA.getString(FILA.getColumnIndex("tlf_destino")));
                String nacio= FILA.getString(FILA.getColumnIndex("nacionalidad_destino"));
                String numcedula= FILA.getString(FILA.getColumnIndex("cedula_destino"));
                String nombrelugarbanco= FILA.getString(FILA.getColumnIndex("banco_destino"));
                // These joined forms are what the click handler splits apart again: "0414" and
                // "1234567" become "04141234567", and "V" and "12345678" become "V12345678".
                String tlf=tlf1+tlf2;
                String cedula=nacio+numcedula;

                arrayList.add(new adaptador_contactos(id,alias,tlf,cedula,nombrelugarbanco));
                // A new adapter over the growing list is built and set for every row, so after the
                // last row the list shows all rows. With no rows, no adapter is set.
                CustomListAdapter_contactos adaptador_contactos=new CustomListAdapter_contactos(getApplicationContext(),R.layout.card_contactos,arrayList);

                lv.setAdapter(adaptador_contactos);
                Log.e("Error","error en el adaptador");



            }
            while(FILA.moveToNext());
        }
        FILA.close();
        BD.close();


    }

}
