package cn.ac.zentelin.tcse.isflow.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
        // Read until the end of the stream, since available() is not the total length.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int readbytes;
        while((readbytes = in.read(buffer, 0, buffer.length)) != -1){
            out.write(buffer, 0, readbytes);
        }
        if(out.size()==0) return null;
        return out.toByteArray();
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
