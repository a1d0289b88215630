package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;

import java.util.List;

/**
 * Contract for running an external application: input Parameters go in, output Parameter objects
 * come back.
 */
public interface ApplicationConnector {

    /**
     *  this method sends data to application ,then executes the corresponding application.
     * @param parameters an array of Parameter object that will exchange between ISFlow and applications
     * @throws Exception
     * @return   List  a list of the output Parameter objects
     */
    public List invoke(Parameter[] parameters) throws Exception;
}
