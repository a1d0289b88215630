/*
 * Builds its element through EmptyElement's marshal and then adds the two attributes. unmarshal
 * lets EmptyElement fill a fresh instance and then copies the two attribute values into it.
 * validate builds a list that nothing ever fills, so it always returns null.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * Empty element binding an activity's formal parameter (FormalPara) to a data field (IDRef).
 */
public class ActualParameter extends EmptyElement {
	static public String _tagName = "ActualParameter";

	public String getFormalPara() {
		return FormalPara.getValue();
	}

	public String getIDRef() {
		return IDRef.getValue();
	}

	public Attribute FormalPara = new Attribute("FormalPara", "NMTOKEN", "REQUIRED", "");

	public Attribute IDRef = new Attribute("IDRef", "NMTOKEN", "REQUIRED", "");

	public ActualParameter() {
	}

	public Element marshal() {
		Element elem = super.marshal();
		elem.addAttribute(FormalPara.marshal());
		elem.addAttribute(IDRef.marshal());
		return elem;
	}

	static public cn.ac.zentelin.tcse.isflow.xpdl.ActualParameter unmarshal(Element elem) {
		// EmptyElement.unmarshal fills the instance passed in. When it returns null, the
		// attributes are never read.
		cn.ac.zentelin.tcse.isflow.xpdl.ActualParameter object = (cn.ac.zentelin.tcse.isflow.xpdl.ActualParameter) EmptyElement
				.unmarshal(elem, new cn.ac.zentelin.tcse.isflow.xpdl.ActualParameter());
		if (object != null) {
			object.FormalPara.setValue(elem.getAttribute("FormalPara"));
			object.IDRef.setValue(elem.getAttribute("IDRef"));
		}
		return object;
	}

	public ErrorList validate(boolean firstErrorOnly) {
		// Nothing is added to the list, so the size check below always takes the null branch.
		ErrorList valList = new ErrorList();
		return (valList.size() == 0) ? null : valList;
	}

	public String get_TagName() {
		return _tagName;
	}

}
