/*
 * Models a web module as an ordered list of InputParameters, an ordered list of OutputParameters
 * and a welcome file string, with add, insert, replace, remove, clear, count, array and
 * enumeration access for each list. The same Castor calls as the parameter classes convert the
 * whole object to and from XML and validate it.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule;

import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class WebModule implements Serializable {
	/**
	 * Raw ArrayLists; every add method is typed, and readers cast elements back to InputParameters
	 * or OutputParameters.
	 */
	private ArrayList _inputParametersList;
	private ArrayList _outputParametersList;
	private String _welcomeFile;

	public WebModule() {
		super();
		// Both lists are created here, so counts start at 0 and the add methods never meet a null
		// list.
		this._inputParametersList = new ArrayList();
		this._outputParametersList = new ArrayList();
	}

	public void addInputParameters(InputParameters vInputParameters)
		throws java.lang.IndexOutOfBoundsException {
		this._inputParametersList.add(vInputParameters);
	}

	/**
	 * Inserts at index and shifts later entries right; an index equal to the count appends, and
	 * anything below 0 or above the count throws IndexOutOfBoundsException from the list.
	 */
	public void addInputParameters(int index, InputParameters vInputParameters)
		throws java.lang.IndexOutOfBoundsException {
		this._inputParametersList.add(index, vInputParameters);
	}

	public void addOutputParameters(OutputParameters vOutputParameters)
		throws java.lang.IndexOutOfBoundsException {
		this._outputParametersList.add(vOutputParameters);
	}

	public void addOutputParameters(
		int index,
		OutputParameters vOutputParameters)
		throws java.lang.IndexOutOfBoundsException {
		this._outputParametersList.add(index, vOutputParameters);
	}

	public void clearInputParameters() {
		this._inputParametersList.clear();
	}

	public void clearOutputParameters() {
		this._outputParametersList.clear();
	}

	/**
	 * The enumeration walks the live list, so adding or removing entries while it is in use makes
	 * the underlying iterator fail on its next step.
	 */
	public java.util.Enumeration enumerateInputParameters() {
		return new IteratorEnumeration(this._inputParametersList.iterator());
	}

	public java.util.Enumeration enumerateOutputParameters() {
		return new IteratorEnumeration(this._outputParametersList.iterator());
	}

	public InputParameters getInputParameters(int index)
		throws java.lang.IndexOutOfBoundsException {
		// Rejects negative indexes here; an index equal to the count passes this test and is then
		// rejected by ArrayList.get, e.g. with 2 entries, index 2 still throws
		// IndexOutOfBoundsException.
		if (index < 0 || index > _inputParametersList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (InputParameters) _inputParametersList.get(index);
	}

	/**
	 * Copies the entries into a new array, so changes to the array do not alter the list, though
	 * the elements themselves are shared.
	 */
	public InputParameters[] getInputParameters() {

		int size = _inputParametersList.size();
		InputParameters[] mArray = new InputParameters[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = (InputParameters) _inputParametersList.get(index);
		}

		return mArray;
	}

	public int getInputParametersCount() {
		return this._inputParametersList.size();
	}

	public OutputParameters getOutputParameters(int index)
		throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _outputParametersList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (OutputParameters) _outputParametersList.get(index);
	}

	public OutputParameters[] getOutputParameters() {

		int size = _outputParametersList.size();
		OutputParameters[] mArray = new OutputParameters[size];

		for (int index = 0; index < size; index++) {
			mArray[index] = (OutputParameters) _outputParametersList.get(index);
		}

		return mArray;
	}

	public int getOutputParametersCount() {
		return this._outputParametersList.size();
	}

	public String getWelcomeFile() {
		return this._welcomeFile;
	}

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

	/**
	 * Removes the first entry equal to the argument and reports whether one was found; the shown
	 * classes do not override equals, so that means the same instance.
	 */
	public boolean removeInputParameters(InputParameters vInputParameters) {
		return _inputParametersList.remove(vInputParameters);
	}

	public boolean removeOutputParameters(OutputParameters vOutputParameters) {
		return _outputParametersList.remove(vOutputParameters);
	}

	public void setInputParameters(
		int index,
		InputParameters vInputParameters)
		throws java.lang.IndexOutOfBoundsException {
		// As in the getter, an index equal to the count passes here but ArrayList.set then throws,
		// so this replaces only existing entries and never appends.
		if (index < 0 || index > _inputParametersList.size()) {
			throw new IndexOutOfBoundsException();
		}

		_inputParametersList.set(index, vInputParameters);
	}

	/**
	 * Clears first, then copies the array in order; a null array throws NullPointerException after
	 * the list is already empty.
	 */
	public void setInputParameters(InputParameters[] inputParametersArray) {
		_inputParametersList.clear();

		for (int i = 0; i < inputParametersArray.length; i++) {
			_inputParametersList.add(inputParametersArray[i]);
		}
	}

	public void setOutputParameters(
		int index,
		OutputParameters vOutputParameters)
		throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _outputParametersList.size()) {
			throw new IndexOutOfBoundsException();
		}

		_outputParametersList.set(index, vOutputParameters);
	}

	public void setOutputParameters(OutputParameters[] outputParametersArray) {
		_outputParametersList.clear();

		for (int i = 0; i < outputParametersArray.length; i++) {
			_outputParametersList.add(outputParametersArray[i]);
		}
	}

	public void setWelcomeFile(String welcomeFile) {
		this._welcomeFile = welcomeFile;
	}

	public static WebModule unmarshal(java.io.Reader reader)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (WebModule) Unmarshaller.unmarshal(
			cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.WebModule.class,
			reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator =
			new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
