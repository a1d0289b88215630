/*
 * Concatenates files 1.txt through 60.txt, in numeric order, into all.txt, copying at most the
 * first 10240 bytes of each.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class NewConcept{
	public static void main(String[] Args){
		new NewConcept();
		try{
			byte[]    buf=new byte[10240];
			int        num=0;
			FileOutputStream    fos=new    FileOutputStream("all.txt");
			for(int    i=1;i<61;++i){
				FileInputStream    fis=new    FileInputStream(i+".txt");
				num=fis.read(buf,0,10240);
				if(num>0)fos.write(buf,0,num);
			}
		}catch(Exception    ee){}
	}
}
