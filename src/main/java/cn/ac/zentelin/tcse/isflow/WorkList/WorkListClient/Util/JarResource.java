/*
 * Deploys resource files into a target directory given at construction, copying either from a
 * plain source directory or from a jar or zip opened through a URL. deployResource picks the mode
 * from the source string. The directory mode walks the tree recursively with
 * copyDir(String,String) and copyFile. The jar mode streams each entry through isInsideDir and
 * createFile. deployResource trims jarURL and copyDir() may strip a prefix from it, so the field
 * keeps the altered value afterwards.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * JarResouce负责Web资源文件部署
 */
public class JarResource{
	/**
	 * 用户自定义的资源存放路径，这个路径是一个绝对路径
	 * 此路经包括盘符在内
	 */
	private String path=null;

	/**
	 * 存放jar包存放的路径
	 */
	private String jarURL=null;

	/**
	 * 存放读文件时的buffer空间大小
	 */
	static final int BUFSIZE = 1024;

	/**
	 * 存放jar包里所有条目的大小
	 */
	private Hashtable htSizes=new Hashtable();

	/**
	 * 构造函数
	 * @param jarURL
	 * @param path
	 */
	public JarResource(String jarURL,String path) {
	    this.path = path;
	    this.jarURL=jarURL;

	}

	/**
	 * 连接路径
	 * @param path
	 * @param name
	 * @return
	 */
	private String composeFileName(String path,String name){
		// A null base returns the name unchanged. Otherwise a backslash is inserted unless the
		// path ends with a slash or backslash or the name starts with a backslash. For example,
		// "C:\res" plus "a.txt" gives "C:\res\a.txt", while "dir/" plus "a.txt" gives "dir/a.txt".
		if(path==null){
			return name;
		}
		if(path.endsWith("\\")||path.endsWith("/")||name.startsWith("\\")){
			return path+name;
		}else{
			return path+"\\"+name;
		}
	}

	/**
	 * 文件夹拷贝
	 * @param srcPath
	 * @param dstPath
	 * @throws Exception
	 */
	private void copyDir(String srcPath,String dstPath)throws Exception{
		if(srcPath==null||dstPath==null){
			return ;
		}
		File srcFile=new File(srcPath);
		if(!srcFile.isDirectory()){
			return ;
		}

		// 递归拷贝所有目录和文件
		File[] allFiles =srcFile.listFiles();
		String fileName=null;
		// Each child is mirrored under dstPath: directories are created and recursed into, and
		// files are created and then filled by copyFile. Any failure stops the whole copy.
		for(int i=0;i<allFiles.length;i++){
			fileName=allFiles[i].getName();
			String newDst=composeFileName(dstPath,fileName);
			String newSrc=composeFileName(srcPath,fileName);

			File newDstFile=new File(newDst);
			if(allFiles[i].isDirectory()){
				try{
					newDstFile.mkdir();
    				copyDir(newSrc,newDst);
				}catch(Exception ex){

					throw ex;
				}

			}else{
				try{
					newDstFile.createNewFile();
    				copyFile(allFiles[i],newDstFile);
				}catch(Exception ex){

					throw ex;
				}
			}

		}

	}

	/**
	 * 拷贝文件
	 * @param src
	 * @param dst
	 * @throws Exception
	 */
	private void copyFile(File src,File dst)throws Exception{
		if(src==null||dst==null){
			return ;
		}
		try{
			if(!dst.exists()){
				dst.createNewFile();
			}
			FileInputStream fin=new FileInputStream(src);
			FileOutputStream fout=new FileOutputStream(dst);
			byte[] buf=new byte[BUFSIZE];
			int chunk=0;
			while(fin.available()>0){
				chunk=fin.read(buf,0,BUFSIZE);
				fout.write(buf,0,chunk);
			}
			fin.close();
			fout.close();

		}catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * 部署资源文件
	 * @throws Exception
	 */
	public void deployResource()throws Exception{
		System.out.println("jar resource deploy resource");
		if(jarURL==null||path==null){
			return ;
		}
		jarURL=jarURL.trim();
		// "C:\web\res" has no '.', so the -1 from lastIndexOf('.') is below the backslash index
		// and the directory copy runs. "file:/lib/app.jar" has its last '/' before the '.' and no
		// backslash, so copyJarFile runs.
		try{
			// 最后一个路径分隔符在最后一个'.'之后时，按目录拷贝，否则按jar包处理
			if(jarURL.lastIndexOf('\\')>=jarURL.lastIndexOf('.')||
			   jarURL.lastIndexOf('/')>=jarURL.lastIndexOf('.')){
				copyDir();
			}else{
				copyJarFile();
			}

		}catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * 读取没有经过Jar包的Web资源文件到用户自定义目录下
	 * @throws Exception
	 */
	protected void copyDir()throws Exception{
		if(jarURL==null||path==null){
			throw new Exception("参数错误");
		}

		// 如果是以"file:\"开头，去掉这部分字符
		if(jarURL.startsWith("file:\\")){
			// Drops the six characters of the "file:\" prefix so that the rest works as a local
			// directory path.
			jarURL=jarURL.substring(6);
		}


		System.out.println("jarUrl"+jarURL);
		// 在jar包目录的下的用户自定义路径将不拷贝
		if(path.startsWith(jarURL)){
			// A target inside the source tree would be reached by the recursive walk and copied
			// into itself, so such a target is refused before any copying.
			throw new Exception("请确定原文件夹不在目标文件夹路径中");
		}
		copyDir(jarURL,path);
	}

	/**
	 * 记录jar包中所有条目的大小
	 * @param jarFileName
	 * @throws Exception
	 */
	private void init(String jarFileName)throws Exception{
		ZipFile zf=null;
		try{
			zf=new ZipFile(jarFileName);
			Enumeration e=zf.entries();
			while(e.hasMoreElements()){
				ZipEntry ze=(ZipEntry)e.nextElement();
				htSizes.put(ze.getName(),new Integer((int)ze.getSize()));
			}
		}catch(Exception ex){
			throw ex;
		}finally{
			if(zf!=null){
				zf.close();
			}
		}
	}

	/**
	 * 读取有的经过Jar包的资源文件到用户自定义目录下
	 * @throws Exception
	 */
	protected void copyJarFile()throws Exception{
		if(jarURL==null||path==null){
			throw new Exception("参数错误");
		}
		try {
			URL url = new URL(jarURL);
			InputStream in = url.openStream();
			ZipInputStream zis = new ZipInputStream(in);
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					continue;
				}
				int size=(int)ze.getSize();
				// An entry name must resolve under the target; a name such as "../x" stops the
				// deployment before that entry is written.
				if(!isInsideDir(path,ze.getName())){
					throw new Exception("文件"+ze.getName()+"不在目标路径中");
				}
				FileOutputStream fout=createFile(path+"/"+ze.getName());
				if(fout==null){
					throw new Exception("创建文件"+ze.getName()+"出错");
				}
				int rb=0;
				int chunk=0;
				byte[] buf=new byte[BUFSIZE+1];
				int leavesize=0;
				// Reads only the current entry's bytes; read returns -1 at the entry's end, which
				// ends the loop before getNextEntry moves on.
				while ( (chunk = zis.read(buf,0,BUFSIZE)) > 0) {
					fout.write(buf, 0, chunk);
				}
				fout.close();

			}

		}
		catch (NullPointerException e) {
			System.out.println("null");
			e.printStackTrace();
			throw e;
		}catch (FileNotFoundException e) {
			System.out.println("file not fond");
			e.printStackTrace();
			throw e;
		}catch (IOException e) {
			System.out.println("io");
			e.printStackTrace();
			throw e;
		}catch (Exception ex) {
			System.out.println("ex");
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * 判断条目名连接到目录后是否仍位于该目录之下
	 * @param dir
	 * @param name
	 * @return
	 * @throws IOException
	 */
	private boolean isInsideDir(String dir,String name)throws IOException{
		// Both paths are canonicalized so ".." segments are resolved before comparing. The added
		// trailing separator keeps a sibling such as "/out2" from passing as inside "/out".
		String base=new File(dir+"/").getCanonicalPath();
		String target=new File(dir+"/"+name).getCanonicalPath();
		if(!base.endsWith(File.separator)){
			base=base+File.separator;
		}
		return target.startsWith(base);
	}

	/**
	 * 创建文件
	 * @param name
	 * @return
	 */
	private FileOutputStream createFile(String name){

		if(name==null){
			return null;
		}
		String dir=null;
		// The parent directory is everything before the last '/' and is created with any missing
		// ancestors. A name with no '/' leaves dir null, so the File constructor throws and null
		// is returned.
		int index=name.lastIndexOf("/");
		if(index>=0){
			dir=name.substring(0,index);
		}
		try{
			File f=new File(dir);
			if(!f.exists()){
				f.mkdirs();
			}
			File fi=new File(name);
			return new FileOutputStream(fi);
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
}
