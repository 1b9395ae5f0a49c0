/*
 * Holds one saved contact as five strings (id, alias, phone, cédula and bank), set by the
 * constructor and read through getters. Setters exist for every field except the bank.
 */
package com.dordeza.pagomovil;

public class adaptador_contactos {
    private  String id;
    private String alias;
    private String tlf;
    private String banco;
    private String cedula;

    /**
     * The parameter order (id, alias, tlf, cedula, banco) puts the cédula before the bank, so
     * all-String callers must follow exactly this order.
     */
    public adaptador_contactos(String id, String alias, String tlf, String cedula, String banco) {

        this.id = id;
        this.alias = alias;
        this.tlf= tlf;
        this.cedula = cedula;
        this.banco = banco;
    }


    public String getBanco() {
        return banco;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getTlf() {
        return tlf;
    }

    public String getCedula() {
        return cedula;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTlf(String tlf) {
        this.tlf = tlf;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

}
