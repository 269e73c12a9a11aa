/*
 * Immutable row pairing an order id with order and return counts, a product code and id, and a
 * customer code.
 */
package com.alterel.globalartworld;

public class OnrTableList {
	
	private int onr_id;
	private int onr_order;
	private int onr_return;
	private int onr_product_id;
	
	private String onr_product_code;
    private String onr_customer;
    
    /**
     * oproduct_id comes last although it is read by getproductId. onr_pcode and ocustomer are both
     * Strings, so swapping them still compiles.
     */
    public OnrTableList(int oid, int oorder, int oreturn, String onr_pcode, String ocustomer, int oproduct_id){  
		this.onr_id=oid;
		this.onr_order=oorder;
		this.onr_return=oreturn;
		this.onr_product_code=onr_pcode;
		this.onr_customer=ocustomer;
		this.onr_product_id=oproduct_id;
	 } 
	
	public int getonrId(){  
		return onr_id; 
	}
	
	public int getproductId(){  
		return onr_product_id; 
	}
	
	public int getonrOrder(){  
		return onr_order; 
	} 
	
	public int getonrReturn(){  
		return onr_return; 
	} 
	
	public String getonrProductCode(){  
		return onr_product_code; 
	} 
	
	public String getonrCustomerCode(){  
		return onr_customer; 
	} 
	

    

}
