/*
 * Binds each contact item to a row of the contact card layout, copying its cedula, phone, alias,
 * id and bank into the row's text views. Rows are recycled by the list, and a new row is inflated
 * only when no view is offered for reuse.
 */
package com.dordeza.pagomovil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListAdapter_contactos extends ArrayAdapter<adaptador_contactos> {
    Context context;
    int resource;
    ArrayList<adaptador_contactos> adaptador_contactos;

    public CustomListAdapter_contactos(Context context, int resource, ArrayList<adaptador_contactos> adaptar) {
        super(context, resource, adaptar);
        this.adaptador_contactos = adaptar;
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
            convertView = vi.inflate(R.layout.card_contactos, parent, false);

        }
        // A reused row still holds the previous item's text, so every text view below is set on
        // each call to overwrite it.
        adaptador_contactos p = getItem(position);
        TextView cedula = (TextView)convertView.findViewById(R.id.txt_cedula);
        cedula.setText(p.getCedula());

        TextView tlf = (TextView)convertView.findViewById(R.id.txt_telefono);
        tlf.setText(p.getTlf());

        TextView alias = (TextView)convertView.findViewById(R.id.txt_alias);
        alias.setText(p.getAlias());

        TextView id = (TextView)convertView.findViewById(R.id.txt_id);
        id.setText(p.getId());

        TextView banco = (TextView)convertView.findViewById(R.id.txt_banco);
        banco.setText(p.getBanco());


        return convertView;
    }
}
