/*
 * Holds one customer's details, read through getters, with no setters. The driver list is kept as
 * the very list object passed in, not a copy.
 */
package com.alterel.globalartworld;

import java.util.ArrayList;

public class CustomerInfo {
    private int customerId;
    private String customerName, customerCode, customerRoute ,customerPayment, customerPhone,  customerAddress, customerBranch, customerPic, customerPicPhone;
    /**
     * Package-private and stored by reference, so changes made to the caller's list, or to the
     * list returned by getcustomerDriverList, show through this object.
     */
    ArrayList<String> customerDriver;

    /**
     * Arguments are taken by position in this order: id, code, name, address, payment, branch,
     * pic, pic phone, phone, route, driver list. DeviceListActivity builds a walk-in customer this
     * way with id 0, code "Others" and payment "Cash".
     */
    public CustomerInfo(int cid, String cCode, String cName, String cAdd,
                        String cPay, String cBra, String cPic, String cPicp, String cPhone, String cRoute, ArrayList<String> cDriver) {
        this.customerId     = cid;
        this.customerName   = cName;
        this.customerCode   = cCode;
        this.customerDriver = cDriver;
        this.customerRoute  = cRoute;
        this.customerPayment= cPay;
        this.customerPhone  = cPhone;
        this.customerAddress= cAdd;
        this.customerBranch = cBra;
        this.customerPic    = cPic;
        this.customerPicPhone= cPicp;

    }

    /**
     * Returns the stored list itself, so callers that modify it change this customer's data.
     */
    public ArrayList<String> getcustomerDriverList() {
        return this.customerDriver;
    }
    public String getcustomerRoute() {
        return this.customerRoute;
    }
    public int getcustomerId() {
        return this.customerId;
    }

    public String getcustomerName() {
        return this.customerName;
    }

    public String getcustomerCode() {
        return this.customerCode;
    }

    public String getcustomerPic() {
        return this.customerPic;
    }

    public String getcustomerPicPhone() {
        return this.customerPicPhone;
    }

    public String getcustomerPhone() {
        return this.customerPhone;
    }

    public String getcustomerPayment() {
        return this.customerPayment;
    }

    public String getcustomerAddress() {
        return this.customerAddress;
    }

    public String getcustomerBranch() {
        return this.customerBranch;
    }
}
