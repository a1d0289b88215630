/*
 * Builds a Castor-bound WebModule in memory, with one input parameter named result of type Boolean
 * and welcome file index1.jsp, and marshals it as XML into a file, producing the webmodule.xml
 * form that testPerformProcess reads back with WebModule.unmarshal.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.test;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.InputParameters;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.WebModule;

import java.io.FileWriter;
import java.io.IOException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class testCastor {
  public testCastor() {
  }


  public static void main(String[] args) {
    WebModule wm=new WebModule();
    Parameter p=new Parameter();
    p.setParaName("result");
    p.setParaType("Boolean");
    InputParameters inps=new InputParameters();
    inps.setParameter(p);
    wm.addInputParameters(inps);
    wm.setWelcomeFile("index1.jsp");
    try {
      FileWriter fw=new FileWriter("c:/WebModule.xml");
      // Castor raises ValidationException when the object graph fails its checks and
      // MarshalException when writing fails; each is only printed.
      wm.marshal(fw);
      fw.close();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    catch (ValidationException ex) {
      ex.printStackTrace();
    }
    catch (MarshalException ex) {
      ex.printStackTrace();
    }
  }
}
