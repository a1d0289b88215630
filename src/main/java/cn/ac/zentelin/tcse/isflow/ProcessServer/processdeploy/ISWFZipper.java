/*
 * Extracts the first two entries of a zip stream into files named after the entries, relative to
 * the working directory. It records their names so that getXpdlFileName can report the one not
 * ending in .isf and delTempFiles can delete both.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy;

import com.borland.jb.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ISWFZipper 
{
	/**zip包中(仅含有两个文件的iswfx包)含有xpdl文件的名字**/
	private String xpdlFileName = null;
	/**记录被解压的两个文件**/
	private String[] outFilename = new String[2]; 
	
	/**
	 * Returns false if fewer than two entries exist, if an entry resolves outside the working
	 * directory, or on an I/O error; in the first two cases the stream is closed first, and
	 * entries beyond the second are never read.
	 */
	public boolean decompressZipInputStream(ZipInputStream in) 
	{
		try 
		{
			
            for(int i = 0; i < 2; i ++)
            {
                ZipEntry entry = in.getNextEntry(); //取出条目
                if(entry == null)
                {
                    in.close();
                    return false;
                }
                File baseDir = new File(".").getCanonicalFile();
                String basePath = baseDir.getPath().endsWith(File.separator) ? baseDir.getPath() : baseDir.getPath() + File.separator;
                // An entry is accepted only if its canonical path starts with the working
                // directory path plus a trailing separator, so a name such as ../x is refused
                // before any file is opened.
                if(new File(entry.getName()).getCanonicalPath().startsWith(basePath) == false)
                {
                    in.close();
                    return false;
                }
     
                outFilename[i] = entry.getName();
                OutputStream out = new FileOutputStream(outFilename[i]);
                /**不以".isf"结束的文件即为xpdl文件**/
                if(outFilename[i].endsWith(".isf") == false)
                	xpdlFileName = entry.getName();
                byte[] buf = new byte[1024];
                int len;
                // ZipInputStream.read stops returning data at the end of the current entry, so
                // this loop copies exactly one entry per pass of the outer loop.
                while ((len = in.read(buf)) > 0) 
                {
                    out.write(buf, 0, len);
                }
                
                out.close();
            }
            
            in.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * @return 返回内部成员变量xpdlFileName,即返回xpdl文件的抽象文件名
	 */
	public String getXpdlFileName() 
	{
		if(this.xpdlFileName != null)
			return this.xpdlFileName;
		else 
			return null;
			
	}
	
	/**
	 * 删除从ZipInputStream中生成的内部成员outFilename[]记录的临时文件名
	 */
	void delTempFiles() 
	{
		try 
		{
			for(int i = 0; i < 2; i++)
			{
				// Slots left null by an early return are skipped, while files extracted before
				// that return are still deleted.
				if(this.outFilename[i] != null)
				{
					FileUtil.deleteFile(this.outFilename[i]);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
