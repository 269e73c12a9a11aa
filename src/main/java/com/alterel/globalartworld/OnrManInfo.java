/*
 * Immutable line entry tying an id, a code and an invoice to order and return amounts, a GST value
 * and a final price.
 */
package com.alterel.globalartworld;

public class OnrManInfo {
	
	private int onrmanid;
    private String onrmanpcode;
    private String onrmaninvoice;
    private int onrman_order_amount;
    private int onrman_return_amount;
    private int onrman_gst;
    private double onrman_final_price;
    
	/**
	 * Final price, a double, comes before GST, an int, though the fields are declared the other
	 * way round. Amounts and GST are whole numbers, and only the final price carries fractions.
	 */
	public OnrManInfo(int omanid, String omanpcode, String omaninvoice, int oman_order_amount, int oman_return_amount, double oman_final_price, int oman_gst){  
		this.onrmanid=omanid;
		this.onrmanpcode=omanpcode;
		this.onrmaninvoice=omaninvoice;
		this.onrman_order_amount=oman_order_amount;
		this.onrman_return_amount=oman_return_amount;
		this.onrman_gst=oman_gst;
		this.onrman_final_price=oman_final_price; 		
	 } 
	
	public int getOnrManid(){  
		return onrmanid; 
	} 
	
	public String getOnrManPcode(){  
		return onrmanpcode; 
	}
	
	public String getOnrManInvoice(){  
		return onrmaninvoice; 
	}
	
	public int getOnrManOrderAmount(){  
		return onrman_order_amount; 
	}
	
	public int getOnrManReturnAmount(){  
		return onrman_return_amount; 
	}
	
	public int getOnrManGst(){  
		return onrman_gst; 
	}
	
	public double getOnrManFinalPrice(){  
		return onrman_final_price; 
	}
	
}
