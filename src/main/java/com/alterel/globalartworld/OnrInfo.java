/*
 * Groups one order record's header values with the list of its line entries, the OnrManInfo
 * objects. Values are set once in the constructor and read through getters.
 */
package com.alterel.globalartworld;

import java.util.ArrayList;

public class OnrInfo {
	
	private int onrid;
	private int onrcounter;
	private int onrspecial;
    private int onrprintcount;
    private String onrprefix;
    private String onrdriver;
    private String onrcustomer;
    private String onrroute;
    
    private String onrinvoice;
    private String onrdate;
    /**
     * Holds the caller's list itself, not a copy, so changes made through getOnrManList show up
     * here too.
     */
    private ArrayList<OnrManInfo> OnrManData;  
    
	/**
	 * The argument order differs from the field order: ospec comes first, and oprintcount sits
	 * between ocustomer and odriver. Swapped same-typed arguments would still compile, so check
	 * each call against this order.
	 */
	public OnrInfo(int ospec, int oid, int ocounter, String oprefix, String OnrRoute, String oinvoice, String odate, String ocustomer, int oprintcount, String odriver, ArrayList<OnrManInfo> OnrMan){  
		
		this.onrid=oid; 
		this.onrcounter=ocounter;
		this.onrprintcount=oprintcount;
		this.onrprefix=oprefix;
		this.onrdriver=odriver;
		
		this.onrinvoice=oinvoice;
		this.onrdate=odate;
		this.onrcustomer=ocustomer;
		this.OnrManData=OnrMan;
		this.onrspecial=ospec;
		this.onrroute=OnrRoute;
	 }
	
	public int getOnrid(){  
		return onrid; 
	}
	
	public int getOnrSpecial(){  
		return onrspecial; 
	}
	
	public int getOnrCounter(){  
		return onrcounter; 
	}
	
	public int getOnrPrintCount(){  
		return onrprintcount; 
	}
	
	public String getOnrPrefix(){  
		return onrprefix; 
	}
	
	public String getOnrRoute(){  
		return onrroute; 
	}
	
	public String getOnrDriver(){  
		return onrdriver; 
	}
	
	public String getOnrCustomer(){  
		return onrcustomer; 
	}
	
	public String getOnrInvoice(){  
		return onrinvoice; 
	}
	
	public String getOnrDate(){  
		return onrdate; 
	}
	
	public ArrayList<OnrManInfo> getOnrManList(){ 
		
		return OnrManData; 
		
	}

}
