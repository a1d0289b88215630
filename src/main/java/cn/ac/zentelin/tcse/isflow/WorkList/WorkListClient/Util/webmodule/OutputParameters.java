/*
 * Carries one Parameter on the output side, with the same XML round trip as InputParameters:
 * Castor's Marshaller writes it, the static unmarshal reads it, and Castor's Validator checks it.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule;

import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class OutputParameters implements Serializable {
	/**
	 * The only field; it stays null until setParameter or unmarshal assigns it.
	 */
	private Parameter _parameter;

	public OutputParameters() {
		super();
	}

	public Parameter getParameter() {
		return this._parameter;
	}

	/**
	 * Calls validate and reports any ValidationException as false instead of letting it escape.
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
	 * Reads XML from reader and returns a new OutputParameters; parsing or validation failures
	 * come back as the declared Castor exceptions.
	 */
	public static OutputParameters unmarshal(java.io.Reader reader)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (OutputParameters) Unmarshaller.unmarshal(
			cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.OutputParameters.class,
			reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator =
			new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
