// Stand-in for the Kwai AllIn SDK (kwai channel): a payment request carrying the server's pay data.
package com.kwai.opensdk.allin.client.model;

public class PayModel {
	public String serverInfo;

	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}
}
