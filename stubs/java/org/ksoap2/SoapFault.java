package org.ksoap2;

import java.io.IOException;

/** Stand-in for ksoap2-android's SoapFault, written for this project: a soap Fault answer. */
public class SoapFault extends IOException {

	public String faultcode, faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
