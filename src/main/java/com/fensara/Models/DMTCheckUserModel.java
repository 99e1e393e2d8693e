/*
 * Holds nxt, mobile, fname, three bank slots and stateresp, with no status field; any value the
 * reply omits reads back as null.
 */
package com.fensara.Models;

public class DMTCheckUserModel {
    private String nxt;
    private String mobile;
    private String fname;
    private String bank1;
    private String bank2;
    private String bank3;
    private String stateresp;

    public String getNxt() {
        return nxt;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFname() {
        return fname;
    }

    public String getBank1() {
        return bank1;
    }

    public String getBank2() {
        return bank2;
    }

    public String getBank3() {
        return bank3;
    }

    public String getStateresp() {
        return stateresp;
    }
}
