/*
 * Immutable product record holding name, code, id, image type, price, GST, unit of measure and
 * remark, set once and read through getters.
 */
package com.alterel.globalartworld;

public class ProductInfo {
	
    private String productName;
    private String productCode;
    private int productId;
    private String productImageType;
    private int ProductGST;
    private double ProductPrice;
    private String ProductUom;
    private String ProductRemark;
    
	/**
	 * Price, a double, comes before GST, an int, and pImageT before both. pCode, pName, puom and
	 * prmk are all Strings, so swapping them still compiles.
	 */
	public ProductInfo(int pid, String pCode, String pName, String pImageT, double sprice, int pgst, String puom, String prmk){  
		this.productName=pName;
		this.productCode=pCode;
		this.productId=pid;
		this.productImageType=pImageT;
		this.ProductGST=pgst;
		this.ProductPrice=sprice;
		this.ProductUom=puom;
		this.ProductRemark=prmk;
		
	 } 
	
	public String getproductName(){  
		return productName; 
	} 
	public String getproductCode(){  
		return productCode; 
	} 
	public String getproductImageType(){  
		return productImageType; 
	} 
	public int getproductId(){  
		return productId; 
	} 
	public String getProductUOM(){  
		return ProductUom; 
	} 
	public String getProductRemark(){  
		return ProductRemark; 
	} 
	public double getProductPrice(){  
		return ProductPrice; 
	}
	public int getProductGST(){  
		return ProductGST; 
	}
	

    

}
