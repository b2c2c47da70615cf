/*
 * Static helpers that close streams and sleep while discarding exceptions, load images, turn
 * numbers and strings into glyph indices for a bitmap font, split strings, and draw random numbers
 * from one shared Random.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MiscUtil 
{
	/**
	 * A single generator shared by every randomInRange call.
	 */
	static Random random=new Random();
	
	/**
	 * Null is ignored and close failures are discarded.
	 */
	public static final void closeStream(DataInputStream in)
	{
		try
		{
			if(in!=null)
				in.close();
		}
		catch(Exception e)
		{}
	}
	
	public static final void closeStream(DataOutputStream out)
	{
		try
		{
			if(out!=null)
				out.close();
		}
		catch(Exception e)
		{}
	}
	
	public static final void closeStream(ByteArrayOutputStream out)
	{
		try
		{
			if(out!=null)
				out.close();
		}
		catch(Exception e)
		{}
	}
	
	public static final void closeStreams(ByteArrayOutputStream byteArrayStream,DataOutputStream dataOutputStream)
	{
		closeStream(byteArrayStream);
		closeStream(dataOutputStream);	
	}
	
	public static final void sleep(long time)
	{
		try 
		{
			Thread.sleep(time);
		}
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * Returns null when loading fails, after printing the stack trace and the resource name.
	 */
	public static final Image createImage(String name)
	{
		Image image=null;
		try 
		{
			image=Image.createImage(name);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			System.out.println(name);
		}
		
		return image;
	}
	
	public static final byte[] toDigitBytes(long value)
	{
		// Each decimal character becomes its digit value, so 305 gives {3,0,5}; a leading '-'
		// yields '-'-'0' = -3 and is replaced by 19, so -42 gives {19,4,2}.
		final char[] chars=String.valueOf(value).toCharArray();
		final byte[] result=new byte[chars.length];
		
		for(int i=0,size=chars.length;i<size;i++)
		{
			result[i]=(byte)(chars[i]-'0');
			if(result[0]==-3)
				result[0]=19;
		}
		
		return result;
	}
	
	public static final byte[] encodeChars(final String value)
	{
		final char[] chars=value.toCharArray();
		final byte[] bytes=new byte[chars.length];
		// Maps digits to 0-9 and a few symbols to fixed glyph indices; any other character stays
		// 0.
		for(int i=0,size=chars.length;i<size;i++)
		{
			if(chars[i]>='0'&&chars[i]<='9')
				bytes[i]=(byte)(chars[i]-'0');
			else if(chars[i]=='*')
				bytes[i]=17;
			else if(chars[i]==',')
				bytes[i]=13;
			else if(chars[i]==':')
				bytes[i]=14;
			else if(chars[i]=='亿')
				bytes[i]=12;
			else if(chars[i]=='万')
				bytes[i]=11;
		}
		return bytes;
	}
	
	
	public static final String[] split(String s,String splitstr) 
	{		
		int startindex=0;	       
        String temp=null;
        Vector v=new Vector();
        int endindex=-1;
        String[] result=null;
        
        if (s!=null)
        {
        	endindex=s.indexOf(splitstr);
			// Each piece between separators is kept, including empty ones, so "a,,b" split on ","
			// gives {"a","","b"}; text with no separator gives a single element.
			while(endindex<s.length()&&endindex!=-1)
			{
				temp=s.substring(startindex,endindex);
				System.out.println(" "+endindex);
				v.addElement(temp);
				startindex=endindex+splitstr.length();
				endindex=s.indexOf(splitstr,startindex);			
			}
			// The remainder after the last separator is always added as the final piece.
			v.addElement(s.substring(startindex));
			result=new String[v.size()];
			for(int i=0;i<v.size();i++)
				result[i]=(String)v.elementAt(i);
	     
			return result;	
		}
			
		return null;
	}
	
	/**
	 * Yields minimum to minimum+range-1, so (1, 6) gives 1..6. A range of 0 throws
	 * ArithmeticException.
	 */
	public static final int randomInRange(int minimum,int range)
	{
		return Math.abs(random.nextInt()%range)+minimum;
	}
}
