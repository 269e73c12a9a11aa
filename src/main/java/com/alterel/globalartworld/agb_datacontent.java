/*
 * Holds four public values set once by the constructor; agb_data keeps a list of these in
 * contentAttach.
 */
package com.alterel.globalartworld;

public class agb_datacontent {

	public int cath_id;
	public String cath_linked_with;
	public int cath_number;
	public String cath_link;

	public agb_datacontent(int ccath_id, String ccath_linked_with, int ccath_number, String ccath_link) {
		cath_id = ccath_id;
		cath_linked_with = ccath_linked_with;
		cath_number = ccath_number;
		cath_link = ccath_link;
	}
}
