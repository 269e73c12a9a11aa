/*
 * Holds one company's details, read through plain getters, with no setters, so values are fixed at
 * construction. build_print_preview in DeviceListActivity uses them for the invoice header, the
 * terms lines and the GST percentage.
 */
package com.alterel.globalartworld;

public class CompanyInfo {
    /**
     * GST rate kept as a percentage; build_print_preview divides it by 100 before applying it, so
     * 6.0 means 6%.
     */
    private double companyGST;
    private String companyName, companyRegNo, companyGstNo, companyPhone, companyAddress, companyFax, companyEmail, companyImageType, companyTC1, companyTC2;

    /**
     * The parameter order differs from the field order: name is third, address fourth and phone
     * ninth. Callers must pass arguments by position in exactly this order, or values land in the
     * wrong fields.
     */
    public CompanyInfo(double gst, String cRegCode, String cName, String cAdd, String cGstNo, String cfax, String cEmail, String cImageType, String cPhone, String tc1, String tc2) {
        this.companyGST = gst;
        this.companyName = cName;
        this.companyRegNo = cRegCode;
        this.companyGstNo = cGstNo;
        this.companyPhone = cPhone;
        this.companyAddress = cAdd;
        this.companyFax = cfax;
        this.companyEmail = cEmail;
        this.companyImageType = cImageType;
        this.companyTC1 = tc1;
        this.companyTC2 = tc2;
    }

    public double getcompanyGST() {
        return this.companyGST;
    }

    public String getcompanyName() {
        return this.companyName;
    }

    public String getcompanyRegNo() {
        return this.companyRegNo;
    }

    public String getcompanyEmail() {
        return this.companyEmail;
    }
    public String getcompanyImageType() {
        return this.companyImageType;
    }

    public String getcompanyPhone() {
        return this.companyPhone;
    }

    public String getcompanyGstNo() {
        return this.companyGstNo;
    }

    public String getcompanyAddress() {
        return this.companyAddress;
    }
    public String getcompanyFax() {
        return this.companyFax;
    }
    public String getcompanyTC1() {
        return this.companyTC1;
    }
    public String getcompanyTC2() {
        return this.companyTC2;
    }
}
