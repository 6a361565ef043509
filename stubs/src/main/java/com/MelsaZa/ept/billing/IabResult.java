// Stand-in for the in-app billing helper's result, the Play billing service being out of reach
// here: a response code (0 is success) and a message.
package com.MelsaZa.ept.billing;

public class IabResult {

	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isFailure() {
		return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
