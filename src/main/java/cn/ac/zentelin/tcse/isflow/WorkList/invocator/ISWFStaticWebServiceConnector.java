/*
 * Calls a web service operation through Axis dynamic invocation. The constructor records the WSDL
 * location, the service and port names written as {namespace}local, and the operation name. It
 * then reads the WSDL once to take its target namespace, which later qualifies the operation name.
 * Each invoke builds a Service and Call from the WSDL, passes IN and INOUT values in order as
 * arguments, writes the result back into OUT and INOUT parameters, and returns those parameters.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;

import java.net.URL;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class ISWFStaticWebServiceConnector implements ApplicationConnector{

    /**
     * construsctor
     * @param docURL    the wsdl url of the web service
     * @param serviceName   web service name
     * @param portName   web service port name
     * @param operation   the operation in wsdl to invoke
     *
     */
    public ISWFStaticWebServiceConnector(String docURL,String serviceName,String portName,
            String operation){
       this.setDocURL(docURL);
       this.setServiceName(serviceName);
       this.setPortName(portName);
       this.setOperation(operation);
       System.out.println(docURL);
       System.out.println(serviceName);
       System.out.println(portName);
       System.out.println(operation);
       // A parsing failure is only printed, and the namespace field then stays null when the
       // operation QName is built.
       try{

        WSDLFactory fac =WSDLFactory.newInstance();
        WSDLReader reader = fac.newWSDLReader();
        Definition def = reader.readWSDL(docURL);
        namespace=def.getTargetNamespace();

    }
    catch (Exception e)
    {
        System.out.println("fail to parse wsdl");
    }

     }

    public List invoke( Parameter[] parameters) throws Exception{

        java.util.ArrayList returnValues=new java.util.ArrayList();

            Call cal = null;

        Service serv=null;


            URL wsdlurl = new URL(docURL);

         //create service instance
         serv = new Service(wsdlurl, serviceName);

         System.out.println("successuflly creates service instance:"+serviceName);

               //create call instance
         Object result= new Object();
         try {
            // A JAXRPCException while creating the call or setting its operation is printed and
            // not rethrown, so invoke carries on.
            cal = (Call)serv.createCall(portName);

              System.out.println("successuflly creates call instance for port:"+portName);

       cal.setOperationName(new QName(namespace,operation));

      }catch (JAXRPCException e) {
             System.out.println("Catch a Exception Here.");
             e.printStackTrace();
         }

         //invoke
            //@ key point, find the params for the announced method
            java.util.ArrayList values = new java.util.ArrayList();
            // Argument order follows the parameter array; the service receives only IN and INOUT
            // values.
            for ( int i = 0; i < parameters.length; i++) {
                if (parameters[i].getMode().getValue() == ParameterMode.IN.getValue() ||
                    parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()){
                    values.add(parameters[i].getValue());
                }
            }
            values.trimToSize();
            result = cal.invoke(values.toArray(new Object[values.size()]));

            System.out.println("successuflly get result:"+result);

       //set return value
            for (int i = 0; i < parameters.length; i++) {
               // A Map result fills each OUT or INOUT parameter by its name; any other result goes
               // only to the first such parameter, and then the loop stops.
               if (parameters[i].getMode().getValue() == ParameterMode.OUT.getValue() ||
                    parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()) {
                    if (!(result instanceof java.util.Map)) {
                        parameters[i].setValue(result);
                        returnValues.add(parameters[i]);
                        break;
                    }
                    String name = parameters[i].getName();
                    Object value = ( (java.util.Map) result).get(name);
                    parameters[i].setValue(value);
                    returnValues.add(parameters[i]);
                }
            }

            returnValues.trimToSize();
            return returnValues;

    }

    private void setDocURL(String name)
    {
        docURL = name;
    }

    private void setOperation(String name)
    {
        operation = name;
    }

    /**
     * Service and port names are stored as QNames; a name without braces becomes null.
     */
    private void setServiceName(String name)
    {
        serviceName = toQName(name);
    }

    private void setPortName(String name)
    {
        portName =toQName(name);
    }

    /**
     * String to QName Convertet
     *
     * @param str
     * @return QName
     */
    private static QName toQName(String str) {

        // Splits "{uri}local": the text between the first { and the first } is the namespace, and
        // everything after } is the local part, e.g. {urn:demo}Echo gives namespace urn:demo and
        // local name Echo; a missing brace returns null.
        int start = str.indexOf("{");

        int end = str.indexOf("}");

        if ((start == -1) || (end == -1)) {
            return null;
        }

        String uri = str.substring(start + 1, end);
        String local = str.substring(end + 1);

        return new QName(uri, local);
    }

    private String docURL=null;
    private QName serviceName = null;
    private QName portName = null;
    private String operation = null;
    private String namespace = null;
}
