package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope, written for this project: writes a
 * SoapObject request with string properties and reads the answer back into SoapObjects.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Children of the request element in the method's namespace, as .NET services expect. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/** The first child of the answer element, or null when no answer was read. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		SoapObject answer = (SoapObject) bodyIn;
		return answer == null || answer.getPropertyCount() == 0 ? null : answer.getProperty(0);
	}

	@Override
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		String tag = dotNet ? request.name : "n0:" + request.name;
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		s.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body><").append(tag)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (PropertyInfo p : request.properties)
			s.append('<').append(p.name).append('>').append(escape(p.value == null ? "" : p.value.toString()))
					.append("</").append(p.name).append('>');
		return s.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	@Override
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		int event;
		do {
			event = parser.next();
			if (event == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("No soap Body");
		} while (event != XmlPullParser.START_TAG || !"Body".equals(parser.getName()) || !ENV.equals(parser.getNamespace()));
		if (parser.nextTag() != XmlPullParser.START_TAG)
			return;
		boolean fault = "Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace());
		Object body = read(parser);
		if (fault && body instanceof SoapObject) {
			SoapObject f = (SoapObject) body;
			bodyIn = new SoapFault(String.valueOf(f.getProperty("faultcode")), String.valueOf(f.getProperty("faultstring")));
		} else
			bodyIn = body;
	}

	/** Reads the element at the parser: its text when it holds text only, else a SoapObject. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				PropertyInfo child = new PropertyInfo();
				child.setName(parser.getName());
				child.setValue(read(parser));
				element.addProperty(child);
			} else if (event == XmlPullParser.TEXT)
				text.append(parser.getText());
			else if (event == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("Unexpected end of answer");
		}
		return element.getPropertyCount() == 0 && text.toString().trim().length() > 0 ? text.toString() : element;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
