// Stand-in for the Kwai AllIn SDK (kwai channel): a finished payment.
package com.kwai.opensdk.allin.client.model;

public class PayResultModel {
	private final String extension;

	public PayResultModel(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}
}
