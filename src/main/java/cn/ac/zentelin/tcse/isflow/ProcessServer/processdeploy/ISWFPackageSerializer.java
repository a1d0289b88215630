/*
 * Turns an XPDL Package object into Java-serialized bytes and back, either through a temporary
 * file in the working directory or through a pipe fed by a background thread. The file-based paths
 * share the tempFile field: getInputStream and getPackageObject(InputStream,int) each overwrite it
 * with a fresh Temp_ name built from a random int, and delTempFile removes whichever file was
 * named last. An export caller calls getInputStream, reads exactly getInputStreamLength() bytes,
 * closes the stream and then calls delTempFile. The receiving side passes those bytes and that
 * length to getPackageObject(InputStream,int), which deletes its own file on success. Failures are
 * printed and reported as null.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy;

import com.borland.jb.io.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Random;

public class ISWFPackageSerializer 
{
	/**方法{@link getInputStream(Package)}或{@link getPackageObject(InputStream,int)}执行时,
	 * 此成员记录序列化Package对象所用的临时文件名(由随机数命名,形如Temp_???),
	 * 该临时文件通过调用{@link delTempFile()}删除,
	 * 通过{@link getInputStreamLength()}返回文件大小*/
	private String tempFile;
	/**
	 * Byte size of the file written by getInputStream; it is reset to 0 when that method fails,
	 * and no other method changes it.
	 */
	private long tempLength;
	/**
	 * Buffer filled by the last getPackageObject(InputStream,int) call; it stays on the instance
	 * after the method returns.
	 */
	private byte [] bytes;
	/**
	 * 将输入流中序列化的Package对象数据写入临时文件,再反序列化为
	 * Package对象.
	 * */
	public cn.ac.zentelin.tcse.isflow.xpdl.Package getPackageObject(InputStream input,int inputLength)
	{
		if(input != null)
		{
			try
			{
				//创建临时byte数组,大小为inputStream流的大小
				bytes = new byte[inputLength];
				//创建随机数发生器
				Random tempID = new Random();
				//通过随机数发生器创建临时文件名(Temp_???)
				tempFile = new StringBuffer("Temp_").append(tempID.nextInt()).toString();
				//创建输出文件流,用来将内存不断组装成临时文件
				FileOutputStream outputFile = new FileOutputStream(tempFile);
				//将输入流数据获取至byte数组,read可能一次读不满,需循环读取
				int offset = 0;
				// The loop ends once inputLength bytes have arrived or read returns -1 at end of
				// stream; with inputLength 5000 and reads of 1024 bytes it takes five passes, and
				// the last pass reads 904.
				while(offset < inputLength)
				{
					int count = input.read(bytes, offset, inputLength - offset);
					if(count < 0)
						break;
					offset += count;
				}
				//输出byte数组至文件
				outputFile.write(bytes, 0, inputLength);
				//关闭输出流
				outputFile.close();
				//---
				//创建输入文件流
				FileInputStream inputFile = new FileInputStream(tempFile);
				//创建对象输入流
				ObjectInputStream packageInput = new ObjectInputStream(inputFile);
				//将输入文件流直接反序列化为Package对象
				cn.ac.zentelin.tcse.isflow.xpdl.Package xpdlPackage = (cn.ac.zentelin.tcse.isflow.xpdl.Package)packageInput.readObject();
				//关闭内存对象输入流
				packageInput.close();
				//关闭文件输入流
				inputFile.close();
				//删除临时生成的文件
				this.delTempFile();
				//返回反序列化得到的Package对象
				return xpdlPackage;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
		}
		else 
			return null;
		
	}
	
	/**
	 * 通过PipedOutputStream和PipedInputStream两者串联,来实现ObjectOutputStream
	 * 输出的数据以输入流的方式返回.
	 * @param xpdlPackage xpdl.jar包的package对象
	 * @return InputStream 序列化后的Package对象对应的输入流
	 * */
	public InputStream getInputStreamByPipe(cn.ac.zentelin.tcse.isflow.xpdl.Package xpdlPackage)
	{
		// A null package yields null and no thread is started.
		if(xpdlPackage != null)
		{
			try
			{
				//创建管道输出流
				PipedOutputStream pipedOutput = new PipedOutputStream();
				//创建管道输入流
				PipedInputStream pipedInput = new PipedInputStream();
				//连接管道输出流和管道输入流
				pipedOutput.connect(pipedInput);
				//在另一线程中序列化: 管道只缓冲1024字节, 其余由读取方取走后才能写入
				new Thread() {
					// The anonymous thread captures pipedOutput and xpdlPackage, which the
					// compiler allows because neither is reassigned.
					public void run() {
						try {
							//创建管道输出流对应的对象输出流
							ObjectOutputStream packageOutput = new ObjectOutputStream(pipedOutput);
							//进行对象序列化操作
							packageOutput.writeObject(xpdlPackage);
							//关闭流, 读取方读到流的末尾
							packageOutput.close();
						} catch (Exception ex) {
							// Errors during serialization are only printed on this thread;
							// getInputStreamByPipe has already returned and does not report them.
							ex.printStackTrace();
						}
					}
				}.start();
				//返回输入流
				return pipedInput;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
		}
		else
			return null;
		
	}
	/**
	 * 使用ObjectOutputStream将Package对象序列化到临时文件,并将文件名记录成
	 * 一个内部成员,而后,通过该临时文件返回InputStream.提供导出时在文件流和
	 * 程序之间传递数据.
	 * <font color="red">注意:</font>
	 * <em>读取返回的InputStream时,请使用{@link getInputStreamLength()}获得
	 * 正确的length,否则容易造成数据不完整而无法反序列化</em>
	 * @param xpdlPackage xpdl.jar包的package对象
	 * @return InputStream 临时文件对应的输入流
	 * 
	 * */
	public InputStream getInputStream(cn.ac.zentelin.tcse.isflow.xpdl.Package xpdlPackage)
	{
		if(xpdlPackage != null)
		{
			try
			{
				//创建随机数发生器
				Random tempID = new Random();
				//通过随机数发生器创建临时文件名(Temp_???)
				tempFile = new StringBuffer("Temp_").append(tempID.nextInt()).toString();
				//创建输出文件流
				FileOutputStream outputFile = new FileOutputStream(tempFile);
				//创建对象输出流
				ObjectOutputStream packageOutput = new ObjectOutputStream(outputFile);
				//进行对象序列化操作
				packageOutput.writeObject(xpdlPackage);
				//关闭对象输出流
				packageOutput.close(); 
				System.out.println("Package对象已经成功写入临时文件");
				outputFile.close(); 
				//获得临时生成的文件的大小
				File testLength = new File(tempFile);
				if(testLength != null)
				{
					// File.length gives the byte count of the file just closed; callers fetch it
					// through getInputStreamLength to know how many bytes to read.
					tempLength = testLength.length();
					System.out.println(new StringBuffer("Package对象的长度为").append(tempLength).toString());
					//生成输入流
					InputStream input = new FileInputStream(tempFile);
					//返回输入流
					return input;
				}
				//长度置零,并调用delTempFile()删除无用临时文件
				else
				{
					this.tempLength = 0;
					this.delTempFile();
					return null;
				}
				
			
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				// On failure the length is reset, so getInputStreamLength reports 0, while
				// tempFile keeps the new name and may point to a partly written file.
				this.tempLength = 0;
				return null;
			}
		}
		else
			return null;
		
	}
	
	/**
	 * 将Package对象序列化后得到的临时文件反序列化为Package对象,
	 * 并删除该临时文件.
	 * @param filename 使用Package对象序列化后的临时文件名称
	 * @return Package xpdl.jar包的对象
	 * */
	public cn.ac.zentelin.tcse.isflow.xpdl.Package getPackageObject(String  filename)
	{
		//创建空的Package
		cn.ac.zentelin.tcse.isflow.xpdl.Package xpdlPackage = null;
		// This overload neither uses nor changes tempFile; it deletes the named file only after a
		// successful read, and on any exception it returns null and leaves the file in place.
		try
		{
			//创建输入文件流
			FileInputStream input = new FileInputStream(filename);
			//创建对象输入流
			ObjectInputStream packageInput = new ObjectInputStream(input);
			//将输入文件流直接反序列化为Package对象
			xpdlPackage = (cn.ac.zentelin.tcse.isflow.xpdl.Package)packageInput.readObject();
			//关闭文件输入流
			input.close();
			//删除临时生成的文件
			FileUtil.deleteFile(filename);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return xpdlPackage;
	}
	/**
	 * 获得调用{@link getInputStream}后得到的内部成员tempLength的值
	 * 该值是已经生成的临时文件的大小
	 * 
	 * */
	public int getInputStreamLength()
	{
		// The cast keeps only the low 32 bits of the long, so a file larger than 2147483647 bytes
		// would not report its real size.
		return (int)(this.tempLength);
	}
	/**
	 * 删除内部成员tempFile所记录的临时文件
	 * 
	 * */
	public void delTempFile()
	{
		// Nothing happens until a file has been named; the name is not cleared after deletion, so
		// a repeated call targets the same path again.
		if(this.tempFile != null)
		{
			try
			{
				FileUtil.deleteFile(this.tempFile);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

}
