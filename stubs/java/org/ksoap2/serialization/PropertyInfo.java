package org.ksoap2.serialization;

/** Stand-in for ksoap2-android's PropertyInfo, written for this project: one named value. */
public class PropertyInfo {

	public String name;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
