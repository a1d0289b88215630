/*
 * Wraps a single Parameter as an XML-bindable object: Castor's Marshaller writes it out, the
 * static unmarshal reads it back, and validate or isValid check it with Castor's Validator.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule;

import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class InputParameters implements Serializable {
	/**
	 * Null until setParameter runs or unmarshal fills it from XML.
	 */
	private Parameter _parameter;

	public InputParameters() {
		super();
	}

	public Parameter getParameter() {
		return this._parameter;
	}

	/**
	 * Turns the ValidationException thrown by validate into false, so callers get a plain yes or
	 * no instead of an exception.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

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

	public void setParameter(Parameter parameter) {
		this._parameter = parameter;
	}

	/**
	 * Builds a new instance from the XML on reader; the cast holds because this class is named as
	 * the target type.
	 */
	public static InputParameters unmarshal(java.io.Reader reader)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (InputParameters) Unmarshaller.unmarshal(
			cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.InputParameters.class,
			reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator =
			new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
