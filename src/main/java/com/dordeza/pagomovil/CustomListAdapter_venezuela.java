/*
 * Binds each history record to a row of the history card layout, copying cedula, phone, name,
 * destination bank, amount, date and time into its text views. The list passed to the constructor
 * is the adapter's data source, and a row is inflated only when the list offers no view to reuse.
 */
package com.dordeza.pagomovil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListAdapter_venezuela extends ArrayAdapter<adaptador_venezuela> {
    Context context;
    int resource;
    ArrayList<adaptador_venezuela> adap_det;

    public CustomListAdapter_venezuela(Context context, int resource, ArrayList<adaptador_venezuela> adaptar) {
        super(context, resource, adaptar);
        this.adap_det = adaptar;
        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The layout is fixed here; the resource argument reaches only the superclass and the
        // field.
        if (convertView == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.card_historial, parent, false);

        }
        // Every text view is set on each call so a reused row shows nothing of the record it held
        // before.
        adaptador_venezuela p = getItem(position);
        TextView cedula = (TextView)convertView.findViewById(R.id.txtcedula);
        cedula.setText(p.getCedula());

        TextView tlf = (TextView)convertView.findViewById(R.id.txttlf);
        tlf.setText(p.getTlf());

        TextView nombre = (TextView)convertView.findViewById(R.id.txtnombre);
        nombre.setText(p.getNombre());

        TextView banco = (TextView)convertView.findViewById(R.id.txtbanco);
        banco.setText(p.getBancodestino());

        TextView monto = (TextView)convertView.findViewById(R.id.txt_monto);
        monto.setText(p.getMonto());

        TextView fecha = (TextView)convertView.findViewById(R.id.txtfecha);
        fecha.setText(p.getFecha());

        TextView hora = (TextView)convertView.findViewById(R.id.txt_hora);
        hora.setText(p.getHora());


        return convertView;
    }
}
