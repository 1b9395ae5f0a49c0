package com.dordeza.pagomovil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher and main menu. Each button opens one bank or tool screen; the transfer screens,
 * Agregar_Contacto and the push notification come back here.
 */
public class Principal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        setTitle("Pago Móvil");
        abrir(R.id.btn_venezuela, operaciones_venezuela.class);
        abrir(R.id.btn_banesco, banesco.class);
        abrir(R.id.btn_banfanb, banfan.class);
        abrir(R.id.btn_bicentenario, Bicentenario.class);
        abrir(R.id.btn_bancaribe, operaciones_bancaribe.class);
        abrir(R.id.btn_misiones, Misiones_Venezuela.class);
        abrir(R.id.btn_calculadora, Calculadora.class);
        // Agregar_Contacto's list button leads on to contactos.
        abrir(R.id.btn_contactos, Agregar_Contacto.class);
    }

    private void abrir(int boton, final Class<?> pantalla) {
        findViewById(boton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Principal.this, pantalla));
            }
        });
    }
}
