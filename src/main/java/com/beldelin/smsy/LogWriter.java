/*
 * Writes text log lines to files in two ways. The instance way uses one shared FileWriter, opened
 * once by open and reused by every later call whatever path it is given; the instance methods put
 * a timestamp before each entry and flush. The static way opens the named file, appends to it and
 * closes it on each call, and writeLog2 writes to the path stored by open. Every error is
 * swallowed, so a failure shows only as missing output or a false return.
 */
package com.beldelin.smsy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter 
{

	private static String mPath;
	private static Writer mWriter;
	private static SimpleDateFormat df;
	public static LogWriter mLogWriter;

	private LogWriter(String file_path)
	{
		mPath = file_path;
		mWriter = null;
		fw = null;
	}
	  
	static FileWriter fw;  
	  
	public static LogWriter open(String file_path,boolean bAppend)
	{  
		// Only the first call creates the writer and opens the file. Later calls return the same
		// instance and ignore their arguments.
		if(null==mLogWriter)
		{
			mLogWriter = new LogWriter(file_path);
			
			new File(mPath);
			try
			{  
				fw = new FileWriter(mPath,bAppend);  
				df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
			}
			catch(Throwable t) 
			{
				
			}
			  
		}
		return mLogWriter;
	}

	public void close()  
	{  
		try {
			fw.close();
			fw=null;
		}
			catch (Throwable t){}
	}
	
	void writeTxt(String strTxt)
	{
		try
		{
			fw.append(strTxt);
		}
		catch(Throwable t)
		{
			
		}
	}
	
	public void writeLog(String log)
	{
		try
		{
		writeTxt(df.format(new Date()));// new Date()为获取当前系统时间，也可使用当前时间戳
		writeTxt(log);
		writeTxt("\n");
		fw.flush();
		}catch(Throwable t)
		{
			
		}
	}
	
	public void writeLog(Class cls,String log)
	{
		try
		{
			String strDT;
			Date dt =new Date() ;
			// getYear counts from 1900 and getMonth from 0, hence the offsets. Fields are not
			// zero-padded, so 09:07:03 prints as 9:7:3.
			strDT = String.format("\r\n[%d-%d-%d %d:%d:%d] ",dt.getYear()+1900,dt.getMonth()+1,dt.getDate(),dt.getHours(),dt.getMinutes(),dt.getSeconds());
			writeTxt(strDT);
			writeTxt(cls.getSimpleName()+" ");
			writeTxt(log);
			fw.flush();
		}catch(Throwable t)
		{
			
		}
	}

	public static boolean writeTxt(String strFilePath, String strTxt) 
	{
		boolean bRet = false;
		
		if(null != strTxt)
		{
			// getBytes encodes with the platform's default charset.
			byte[] b = strTxt.getBytes();
			if(!(bRet=writeBytes(strFilePath, b, b.length,false)) )
			{
				
			}
		}
		
		return bRet;		
	}
	
	public static boolean writeLog2( String strTxt) 
	{
		String strDT;
		Date dt =new Date() ;
		
		strDT = String.format("\r\n[%d-%d-%d %d:%d:%d] ",dt.getYear()+1900,dt.getMonth()+1,dt.getDate(),dt.getHours(),dt.getMinutes(),dt.getSeconds());
		writeTxt(mPath, strDT);
		writeTxt(mPath, strTxt);
		return true;		
	}


	public static boolean writeLog( String strFilePath, String strTxt) 
	{
		String strDT;
		Date dt =new Date() ;
		
		strDT = String.format("\r\n[%d-%d-%d %d:%d:%d] ",dt.getYear()+1900,dt.getMonth()+1,dt.getDate(),dt.getHours(),dt.getMinutes(),dt.getSeconds());
		writeTxt(strFilePath, strDT);
		writeTxt(strFilePath, strTxt);
		return true;		
	}
	
	
	public static boolean writeBytes(String strFilePath, byte[] data, int iLen,boolean bTruncate) 
	{
		boolean bRet = true;
		try
		{
		File ff = new File(strFilePath);
	    
    	 // With bTruncate set, an existing file is deleted so the append stream below starts a
    	 // fresh file. Otherwise the data is added to the end.
    	 if(ff.exists())
         {
    		 if(bTruncate)
    			 ff.delete();
         }
         else
         {
        	 ff.createNewFile();
         }
		
		FileOutputStream fos = new FileOutputStream(strFilePath,true);
		try
		{
		fos.write(data,0,iLen);
		fos.flush();
		}
		finally
		{
		fos.close();
		}
		}
		catch(Throwable t)
		{
			bRet = false;
		}
		
		return bRet;		
	}
  
}
