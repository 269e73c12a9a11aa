/*
 * Immutable record of one driver, filled once through the constructor and read back through
 * getters only.
 */
package com.alterel.globalartworld;

public class DriverInfo {
	
    private String driverName;
    private String driverCode;
    private int driverId;
    private String driverPcode;
    private String driverLorryno;
    private String driverPhone;
    private String driverLprefix;
    private int driverPcounter;
    private int driverBranch;
    
	/**
	 * Arguments arrive in a different order from the fields: dbr, fourth, lands in driverBranch;
	 * LN, lp and pcount back getdriverLorryNo, getdriverLoginPrefix and getdriverPrefixCounter.
	 * Same-typed String arguments swapped here would still compile.
	 */
	public DriverInfo(int did, String dCode, String dName, int dbr, String dPcode, String LN, String Ph, String lp, int pcount){  
		
		this.driverName=dName;  
		this.driverCode=dCode;
		this.driverId=did;
		this.driverPcode=dPcode;
		this.driverLorryno=LN;
		this.driverPhone=Ph;
		this.driverLprefix=lp;
		this.driverPcounter=pcount;
		this.driverBranch=dbr;
		
	 } 
	
	public String getdriverName(){  
		return driverName; 
	} 
	public String getdriverCode(){  
		return driverCode; 
	} 
	public int getdriverId(){  
		return driverId; 
	}
	public String getdriverPcode(){  
		return driverPcode; 
	}
	public String getdriverLorryNo(){  
		return driverLorryno; 
	}
	public String getdriverPhone(){  
		return driverPhone; 
	}
	public String getdriverLoginPrefix(){  
		return driverLprefix; 
	}
	public int getdriverPrefixCounter(){  
		return driverPcounter; 
	}
	public int getdriverBranch(){  
		return driverBranch; 
	}

}
