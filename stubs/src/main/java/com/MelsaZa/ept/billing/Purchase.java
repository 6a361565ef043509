// Stand-in for the in-app billing helper's purchase, the Play billing service being out of reach
// here: the product bought.
package com.MelsaZa.ept.billing;

public class Purchase {

	private String sku;

	/**
	 * Takes the sku directly; the real Purchase parses it from purchase JSON.
	 */
	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
