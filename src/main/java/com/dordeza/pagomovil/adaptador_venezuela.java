/*
 * Holds one history entry as eight strings: id, name, phone, cédula, amount, destination bank,
 * date and time. The values are fixed by the constructor and exposed only through getters.
 */
package com.dordeza.pagomovil;

public class adaptador_venezuela {
    private  String id;
    private String nombre;
    private String monto;
    private String bancodestino;
    private String tlf;
    private String cedula;
    private String fecha;
    private String hora;

    /**
     * The parameter order differs from the field order: tlf and cedula come before monto, and
     * fecha and hora come last. Because every parameter is a String, passing them in the wrong
     * order swaps values without any compile error.
     */
    public adaptador_venezuela(String id, String nombre, String tlf, String cedula, String monto, String bancodestino,String fecha,String hora) {

        this.id = id;
        this.monto=monto;
        this.nombre = nombre;
        this.fecha = fecha;
        this.tlf= tlf;
        this.cedula = cedula;
        this.bancodestino=bancodestino;
        this.hora = hora;
    }

    public String getNombre() {
        return nombre;
    }

    public String getId() {
        return id;
    }

   public String getTlf() {
        return tlf;
    }
    public String getCedula() {
        return cedula;
    }
    public String getMonto() {
        return monto;
    }

    public String getBancodestino() {
        return bancodestino;
    }
    public String getFecha () {
        return fecha;
    }

    public String getHora () {
        return hora;
    }
}
