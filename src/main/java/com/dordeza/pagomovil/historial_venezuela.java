/*
 * Shows the saved payment history for one issuing bank, highest id first. onCreate takes the bank
 * name from the intent's "banco" extra and puts it in the title. It then calls Buscar, which reads
 * the historial table through DBHelper and builds one adaptador_venezuela per row for the list
 * view.
 */
package com.dordeza.pagomovil;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class historial_venezuela extends AppCompatActivity {
    String banco;
    ListView lv;
    Activity activity;
    ArrayList<adaptador_venezuela>arrayList;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial_venezuela);
        banco= getIntent().getStringExtra("banco");
        setTitle("Historial Banco "+banco);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        arrayList=new ArrayList<>();
        lv= (ListView) findViewById(R.id.listahistoriavenezuela);
        Buscar();
    }

    public void Buscar()
    {
        // Rows are filtered only by bancoemisor and sorted by id descending; bancoemisor is
        // selected but never read below.
        String selectQuery = "SELECT id,bancoemisor ,bancodestino ,cedula ,nombre ,tlf ,monto,fecha,hora FROM  historial where bancoemisor=? order by id desc";
        DBHelper dbHelper=new DBHelper(this);
        SQLiteDatabase db=dbHelper.getReadableDatabase();

        // String.valueOf turns a missing extra into the text "null", which then becomes the query
        // argument.
        Cursor cursor=db.rawQuery(selectQuery,new String[]{String.valueOf(banco)});
        if (cursor.moveToFirst()){
            do {
                // A NULL column wrapped in String.valueOf becomes the text "null" for id,
                // bancodestino, cedula and nombre, while tlf, monto, fecha and hora stay null.
                String id= String.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                String bancodestino= String.valueOf(cursor.getString(cursor.getColumnIndex("bancodestino")));
                String cedula= String.valueOf(cursor.getString(cursor.getColumnIndex("cedula")));
                String nombre= String.valueOf(cursor.getString(cursor.getColumnIndex("nombre")));
                String tlf= cursor.getString(cursor.getColumnIndex("tlf"));
                String monto= cursor.getString(cursor.getColumnIndex("monto"));
                String fecha= cursor.getString(cursor.getColumnIndex("fecha"));
                String hora= cursor.getString(cursor.getColumnIndex("hora"));

                // The constructor order differs from the column order: id, nombre, tlf, cedula,
                // monto, bancodestino, fecha, hora.
                arrayList.add(new adaptador_venezuela(id,nombre,tlf,cedula,monto,bancodestino,fecha,hora));



                // The adapter over the growing list is replaced on every row, so after the loop
                // the view shows all rows; with no rows, no adapter is set.
                CustomListAdapter_venezuela adapter = new CustomListAdapter_venezuela(getApplicationContext(), R.layout.card_historial,arrayList);
                lv.setAdapter(adapter);
                Log.e("Error","error en el adaptador");

            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

    }




}
