package cn.ac.zentelin.tcse.isflow.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
* <b>Function:    </b> To change Stream Bytes to Stream <br>
*/

public class StreamUtil {
    
	static Logger logger=Logger.getLogger(StreamUtil.class.getName());

    /**
     * Transform a inputstream to bytes
     * @param in the inputstream resource
     * @return the bytes
     */
    public static byte[] StreamToBytes(InputStream in)
    {
        try{
        // available() gives only the bytes readable without blocking; it is not the total length,
        // so a partly buffered stream can return null or a truncated copy.
        int count = in.available();
        if(count==0) return null;
        byte[] results = new byte[count];
        int readbytes = in.read(results,0,count);
        // A short read is treated as failure and null is returned; there is no loop to read the
        // rest.
        if(readbytes!=count){
            logger.warn("The bytes read from InputStream is not equal to it's size");
            return null;
        }
        return results;
        }
        catch(IOException ex)
        {
            logger.error("InputStream has some problem!");
            return null;
        }
    }
    /**
     * Transform a bytes to stream.
     * @param inbytes the byte resource
     * @return the stream
     */
    public static InputStream BytesToStream(byte[] inbytes)
    {
          // Throws NullPointerException when inbytes is null.
          return new ByteArrayInputStream(inbytes);
    }
}
