/*
 * Collects a line of text from the user on a separate LCDUI Form, then hands control back to the
 * game canvas. The constructor turns a bit mask of allowed content into TextField constraints and
 * a hint ticker. show() locks the game and displays the form, and commandAction validates the
 * entry on OK, storing it in chars only when validate returns no message. getText then yields
 * either the initial characters or the last accepted entry. The static helpers check length,
 * phone-number prefix and allowed characters, counting CJK ideographs as two units.
 */
package util;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

import game.GameMain;
import lifeVenture.main.MainMIDlet;

public final class TextInput implements CommandListener
{
	private String title;
	private char[] chars;
	private String error=null;
	private short minLength=0;
	private short maxLength=255;		
	/**
	 * Bit mask: 0x1 digits, 0x2 Latin letters, 0x4 Chinese, 0x8 phone number, 0x10 email address.
	 */
	private int constraints;
	public static TextField textField;
	private int textConstraints=0;
	private String hint;
	public boolean keepText=false;
	Form form;
	
	public TextInput(String title,char[] chars,byte style,int minLength,int maxLength,int constraints,boolean isPassword)
	{
		this.title=title;
		this.chars=chars;
		this.minLength=(short)minLength;
		this.maxLength=(short)maxLength;
		this.constraints=constraints;
		this.hint=hintText(minLength, maxLength, constraints);
		// The first matching bit wins, checked from email down to digits, so 0x10 overrides all
		// others; letters or Chinese both fall back to ANY.
		if (constraints==0)
			this.textConstraints|=TextField.ANY;
		else if ((constraints & 0x10) != 0)
			this.textConstraints|=TextField.EMAILADDR;
		else if ((constraints & 0x8) != 0)
			this.textConstraints|=TextField.PHONENUMBER;
		else if ((constraints & 0x4) != 0)
			this.textConstraints|=TextField.ANY;
		else if ((constraints & 0x2) != 0)
		{
			this.textConstraints|=(TextField.ANY);
		}
		else if ((constraints & 0x1) != 0)
			this.textConstraints|=TextField.NUMERIC;

		if (isPassword)//强制使用password模式
			this.textConstraints|=TextField.PASSWORD;
	}
	
	public final void show()
	{
		textField=new TextField(title,null,maxLength,textConstraints);
		// With keepText set, the field starts empty instead of showing the current chars.
		if (!keepText)
		{
			textField.setChars(chars, 0, chars.length);
		}
		 if (hint!=null)
		 {
			 form=new Form("");
			 form.setTicker(new Ticker(hint));
			 form.append(textField);
		 }
		 Command cmdOK= new Command("确定", Command.OK, 1); 
		 Command cmdCancel=new Command("取消", Command.CANCEL, 1); 
		 form.addCommand(cmdOK); 
		 form.addCommand(cmdCancel); 
		 form.setCommandListener(this);
		GameMain.locked=true;
		MainMIDlet.setDisplay(form);
	}
	
	public final String getText()
	{
		return new String(chars);   
	}	
	
	public final void commandAction(Command c,Displayable d)
	{
		 switch(c.getCommandType()) 
		 {
		    case Command.OK: 	
		    {
		    	char[] input=new char[textField.size()];            
		    	textField.getChars(input);
		    	// A failed check clears the field and keeps the old chars; the form is still
		    	// dismissed below, and the message is kept only in error.
		    	error=validate(input, minLength, maxLength, constraints);
		    	if (error!=null)
		    	{
		    		textField.setString("");
		    	}
		    	else
		    	{
		    		chars=input;
		    		textField=null;
		    	}
		    	break;
		    }
		    case Command.CANCEL: 	
		     textField=null;
		    	break;
		    default: 
		    	break;
		 }
		 // Every command, including a rejected OK, unlocks the game and returns to the canvas.
		 GameMain.locked=false;
		 MainMIDlet.setDisplay(MainMIDlet.getInstance().getCanvas());
	}
	
	public static final String validate(char[] content,int minLen,int maxLen,int constraints)
	{
		String msg=null;
		if (content==null)
			content=new char[0];
		
		int tLen=0;
		// Each ideograph counts as two, so "ab中" measures 4.
		for(int i=0;i<content.length;i++)
		{
			if (isChinese(content[i]))
			{
				tLen+=2;
			}
			else
			{
				tLen++;
			}
		}
		
		if (tLen<minLen)//判断长度
		{
			if (((constraints&0x2)!=0)&&((constraints&0x04)!=0))
			{
				msg="长度不能低于"+minLen+"位,中文为"+(minLen/2)+"位";
			}
			else  if (((constraints&0x2)!=0))
			{
				msg="长度不能低于"+minLen+"位 ";
			}
			else  if (((constraints&0x4)!=0))
				msg="中文为"+(minLen/2)+"位";
			else if (((constraints & 0x8) != 0))
				msg="电话号码为"+minLen+"位";
			else
				msg="长度不能低于"+minLen+"位 ";
		}
		else if (((maxLen>=0)&&(tLen>maxLen)))  
		{
			if (((constraints&0x2)!=0)&&((constraints&0x04)!=0))
				msg="长度不能大于"+maxLen+"位,中文为"+(maxLen/2)+"位";
			else  if (((constraints&0x2)!=0))
				msg="长度不能大于"+maxLen+"位 ";
			else  if (((constraints&0x4)!=0))
				msg="中文为"+(maxLen/2)+"位";
		}
		
		if (msg!=null)
			return msg;
		
		// Character checks are skipped whenever Chinese is allowed.
		if ((constraints&0x04)==0)
		{
			if ((msg=TextInput.checkContent(content, constraints))!=null)
			{
				return msg;
			}
		}
		
		if (((constraints&0x8)!=0))//是电话号码
		{
			// A phone number must start with 1 followed by 3, 5 or 8.
			if ((content[0]!='1')||((content[1]!='3')&&(content[1]!='5')&&(content[1]!='8')))
			{
				msg="非法的手机号";
			}
		}
		
		return msg;
	}
	
	public static final String hintText(int minLen,int maxLen, int constraints)
	{
		StringBuffer sb=new StringBuffer();			
		if (constraints!=0)
		{
			if ((constraints & 0x10) != 0)
			{
				sb.append("格式为邮箱格式.");
			}
			else
			{
				sb.append("输入内容可以包含");	
				if ((constraints & 0x01) != 0)
					sb.append("数字");
				if ((constraints & 0x8) != 0)
					sb.append("数字");
				if ((constraints & 0x2) != 0)
					sb.append("英文字符");
				if ((constraints & 0x4) != 0)
					sb.append("中文字符");
				sb.append(".");	
			}
		}
		// Equal limits produce a single exact-length sentence instead of separate minimum and
		// maximum ones.
		if (minLen==maxLen)
			sb.append("长度为必须为").append(minLen).append("位.");	
		else
		{
			if (minLen>0)
				sb.append("最小长度为").append(minLen).append("位.");
			if (maxLen>=0)
				sb.append("最大长度为").append(maxLen).append("位.");
		}

		return sb.toString();
	}
	
	public static final String checkContent(char[] content,int constraints)
	{
		if (constraints==0) 
			return null;
		if ((constraints&0x10)!=0)
		{
			int atIndex=-1;
			int dotIndex=-1;
			boolean parseAt=false;
			boolean dot=false;
			for(int i=0;i<content.length;i++)
			{
				boolean isDigit=TextInput.isDigit(content[i]);
				boolean isLetter=TextInput.isLetter(content[i]);
				if (isDigit||isLetter)
				{
					continue;
				}
				else if ((content[i]=='@')&&(!parseAt)&&(i>0))
				{
					parseAt=true;
					atIndex=i;
					continue;
				}
				else if ((content[i]=='.')&&(parseAt)&&((i-dotIndex)>1)&&((i-atIndex)>1))
				{
					dot=true;
					dotIndex=i;
					continue;
				}
				else if ((content[i]=='-')&&(i!=0)&&((i-dotIndex)>1)&&((i-atIndex)>0))
				{
					continue;
				}
				else
					return "邮箱格式不正确";
			}
			if ((!parseAt)||(!dot))
				return "邮箱格式不正确";

		}
		else
		{
			for(int i=0;i<content.length;i++)
			{
				boolean isDigit=TextInput.isDigit(content[i]);
				boolean isLetter=TextInput.isLetter(content[i]);
				boolean isChinese=TextInput.isChinese(content[i]);
				if ((!isDigit)&&(!isLetter)&&(!isChinese))
					return "输入中有非法字符，请重新输入";
				else if ((isDigit)&&((constraints&0x9)==0))
					return "不能含有数字";
				else if ((isLetter)&&((constraints&0x2)==0))
					return "不能含有英文字符";
				else if ((isChinese)&&((constraints&0x4)==0))
					return "不能含有中文字符";
			}
		}
		return null;
	}
	
	 static final boolean isDigit(int ch) 
	 {
	    // The OR of the two differences has its sign bit clear only when both are non-negative,
	    // that is when ch lies between '0' and '9' inclusive.
	    if((ch-'0'|'9'-ch)>=0) 
	    {
	    	return true;
	    }
	    return false;
	 }
	
	 static final boolean isLetter(int ch) 
	 {
	    if(isLowerLetter(ch)||isUpperLetter(ch)) 
	    {
	      	return true;
	    }
	    	return false;
	 }
	
	 static final boolean isLowerLetter(int ch) 
	 {
	    if((ch-'a'|'z'-ch)>=0) 
	    {
	    	return true;
	    }
	    	return false;
	 }
	 
	 static final boolean isUpperLetter(int ch) 
	 {
	    if((ch-'A'|'Z'-ch)>=0) 
	    {
	    	return true;
	    }
	    	return false;
	 }
	 
	 static final boolean isChinese(int ch) 
	 {
	    // The same range test over U+4E00 to U+9FA5, the main CJK Unified Ideographs block.
	    if((ch-0x4e00|0x9fa5-ch)>=0) 
	    {
	    	return true;
	    }
	    	return false;
	 }
}
