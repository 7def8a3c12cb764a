package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2-android's SoapEnvelope, written for this project: the SOAP version and the
 * two bodies of one call.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request, and the answer read back (a SoapObject or a SoapFault). */
	public Object bodyOut, bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request as a SOAP 1.1 document. */
	public abstract String write();

	/** Reads an answer document into bodyIn. */
	public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
