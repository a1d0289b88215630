/*
 * Describes one parameter by a name string and a type string, and moves it to and from XML with
 * Castor's Marshaller and Unmarshaller, checking it with Castor's Validator.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule;

import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class Parameter implements Serializable {
	/**
	 * Both strings start null and are set only through the setters or by unmarshalling.
	 */
	private String _paraName;
	private String _paraType;

	public Parameter() {
		super();
	}

	public String getParaName() {
		return this._paraName;
	}

	public String getParaType() {
		return this._paraType;
	}

	/**
	 * Returns false exactly when validate throws a ValidationException, and true otherwise.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Writes this object as XML to out; the signature lets a ValidationException escape as well as
	 * a MarshalException.
	 */
	public void marshal(Writer out)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
		throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void setParaName(String paraName) {
		this._paraName = paraName;
	}

	public void setParaType(String paraType) {
		this._paraType = paraType;
	}

	/**
	 * Parses XML from reader into a new Parameter and casts the result, which matches because
	 * Parameter.class is the requested type.
	 */
	public static Parameter unmarshal(java.io.Reader reader)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (Parameter) Unmarshaller.unmarshal(
			cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.Parameter.class,
			reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator =
			new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
