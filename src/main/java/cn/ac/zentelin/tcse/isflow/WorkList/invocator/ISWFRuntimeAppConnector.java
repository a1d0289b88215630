/*
 * Runs an external command as a child process. The command string is split on whitespace, and the
 * string form of each IN or INOUT parameter value is appended as a further argument. The child's
 * error and output streams are copied to standard output by two daemon threads, which keeps the
 * child from stalling on full pipes. In synchronous mode the call waits for the child to exit. No
 * output parameters are produced, so invoke always returns an empty list.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ISWFRuntimeAppConnector implements ApplicationConnector{

    /**
     * ISFlow command line constructor
     * @param command    command line command or shell script
     * @param env    array of string for setting environment variables.each var="..."
     * @param dir   working directory of the sub process
     * on  <code>null</code> in order to inherit the settings of the current process
     *
     */
    public ISWFRuntimeAppConnector(String command,String executeType, String[] env, String dir){
        setCommand(command);
        setExecutionType(executeType);
        setEnvironment(env);
        setWorkingDirectory(dir);
    }


    public String getCommand(){
        return command;
    }

    private void setCommand(String command){
        this.command = command;
    }


    public String[] getEnvironment(){
        return environment;
    }


    /**
     * An empty array is turned into null, so the child inherits this process's environment, as
     * Runtime.exec does for a null array.
     */
    private void setEnvironment(String[] env) {
        if (env != null && env.length == 0) {
            environment = null;
        } else {
            environment = env;
        }
    }

    public File getWorkingDirectory(){
        return workingDirectory;
    }

    /**
     * Null or empty gives a null directory, so the child starts in this process's working
     * directory.
     */
    private void setWorkingDirectory(String workingDirectory){
        if (workingDirectory == null || workingDirectory.equals("")) {
            this.workingDirectory = null;
        } else {
            File directoryFile = new File(workingDirectory);

            this.workingDirectory = directoryFile;
        }
    }

    public ExecutionType getExecutionType(){
        return executionType;
    }

    /**
     * Names match case-insensitively; null or empty falls back to SYNCHRONOUS and anything else is
     * rejected, so the constructor fails on an unknown type.
     */
    private void setExecutionType(String execType){
        if (execType == null||execType.equals("")) {
            executionType = DEFAULT_EXECUTION_TYPE;
        } else if (execType.equalsIgnoreCase("SYNCHRONOUS")) {
            executionType = ExecutionType.SYNCHRONOUS;
        } else if (execType.equalsIgnoreCase("ASYNCHRONOUS")) {
            executionType = ExecutionType.ASYNCHRONOUS;
        } else {
            throw new IllegalArgumentException("Execution type can not be other than SYNCHRONOUS and ASYNCHRONOUS");
        }
    }


    public List invoke(Parameter[] parameters) throws Exception{

      ArrayList arguments = new ArrayList();
      // Splitting uses default whitespace tokens and treats quotes as ordinary characters: command
      // "run.sh a b" with IN value 3 becomes [run.sh, a, b, 3].
      StringTokenizer tokenizer = new StringTokenizer(command);
      while (tokenizer.hasMoreTokens()) {
        arguments.add(tokenizer.nextToken());
      }
      for ( int i = 0; i < parameters.length; i++) {
            if (parameters[i].getMode().getValue() == ParameterMode.IN.getValue() ||
                parameters[i].getMode().getValue() == ParameterMode.INOUT.getValue()){

                arguments.add(parameters[i].getValue().toString());
            }

      }
      String[] commandArray = (String[]) arguments.toArray(new String[arguments.size()]);
      java.lang.Runtime rt = java.lang.Runtime.getRuntime();
      java.lang.Process p = rt.exec(commandArray, environment ,workingDirectory);
      ISWFRuntimeAppConnector.ThreadedStreamReader errorStreamReader =new
              ISWFRuntimeAppConnector.ThreadedStreamReader(this, p.getErrorStream());
      errorStreamReader.setDaemon(true);
      errorStreamReader.start();

      ISWFRuntimeAppConnector.ThreadedStreamReader inputStreamReader =new
              ISWFRuntimeAppConnector.ThreadedStreamReader(this, p.getInputStream());
      inputStreamReader.setDaemon(true);
      inputStreamReader.start();

      // Only synchronous mode waits and prints the exit code; asynchronous mode returns at once
      // while the daemon readers keep copying output, and those threads do not keep the JVM alive.
      if (executionType.equals(ExecutionType.SYNCHRONOUS))
      {
          p.waitFor();
          System.out.println("subprocess exit with exitCode:"+p.exitValue());
      }

      ArrayList result = new ArrayList();

        result.trimToSize();
        return result;
   }





   public static final ExecutionType DEFAULT_EXECUTION_TYPE = ExecutionType.SYNCHRONOUS;


   private String command=null;
   private String[] environment = null;
   private File workingDirectory = null;
   private ExecutionType executionType = DEFAULT_EXECUTION_TYPE;

   /**
    * Copies one process stream to standard output byte by byte, casting each byte to a char; it
    * ends at end of stream, and a read error is printed and ends the copy.
    */
   static class ThreadedStreamReader extends Thread
   {
       private InputStream in;
       final ISWFRuntimeAppConnector connector;

       public ThreadedStreamReader(ISWFRuntimeAppConnector connector, InputStream in)
       {
           this.connector = connector;
           this.in = in;
       }

       public void run()
       {
           try
           {
               int i = -1;
               while ((i = in.read() )!= -1)
               {
                   System.out.print((char) i);
               }
           }
           catch(Exception e)
           {
               e.printStackTrace();
           }
       }
   }
}
