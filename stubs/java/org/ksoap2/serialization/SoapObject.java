package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Stand-in for ksoap2-android's SoapObject, written for this project: an element with its
 * namespace, name and ordered child values (Strings or SoapObjects).
 */
public class SoapObject {

	final String namespace, name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** The value of the first child called name, or null. */
	Object getProperty(String name) {
		for (PropertyInfo p : properties)
			if (p.name.equals(name))
				return p.value;
		return null;
	}
}
