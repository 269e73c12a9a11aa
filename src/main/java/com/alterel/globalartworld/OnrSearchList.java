/*
 * Immutable summary row for an order search: integer id and flag values, followed by invoice,
 * date, customer and driver text.
 */
package com.alterel.globalartworld;

public class OnrSearchList {
	
	private int onr_id;
	private int onr_print;
	private int onr_upload;
	private int onr_special;
	private int onr_valid;
	
	private String onr_invoice;
    private String onr_customer;
    private String onr_date;
    private String onr_driver;

    
    /**
     * All int arguments come first and all Strings after, with odate passed before ocustomer. A
     * swapped String argument compiles without error.
     */
    public OnrSearchList(int oid, int oprint, int oupload, int ospecial, int ovalid, String oinvoice, String odate, String ocustomer, String odriver){  
		this.onr_id=oid;
		this.onr_invoice=oinvoice;
		this.onr_customer=ocustomer;
		this.onr_date=odate;
		this.onr_print=oprint;
		this.onr_upload=oupload;
		this.onr_special=ospecial;
		this.onr_valid=ovalid;
		this.onr_driver=odriver;
	 } 
	
	public int getonrId(){  
		return onr_id; 
	} 
	
	public int getonrprint(){  
		return onr_print; 
	} 
	
	public int getonrupload(){  
		return onr_upload; 
	} 
	/**
	 * Returns onr_special; the getter name is spelled this way, so callers must use it as written.
	 */
	public int getonrsepecial(){  
		return onr_special; 
	}
	public int getonrvalid(){  
		return onr_valid; 
	} 
	
	public String getonrdriver(){  
		return onr_driver; 
	} 
	
	public String getonrinvoice(){  
		return onr_invoice; 
	} 
	
	public String getonrCustomerCode(){  
		return onr_customer; 
	}
	
	public String getonrdate(){  
		return onr_date; 
	}
	

    

}
