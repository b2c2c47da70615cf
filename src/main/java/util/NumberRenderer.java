/*
 * Draws numbers and short numeric strings as glyphs from a bitmap-font Animation; each character's
 * glyph index comes from MiscUtil, and every glyph advances by the width of frame 0. Style 0
 * starts at x, style 1 centres on x and style 2 ends at x. drawNumber and drawText return the x
 * just past the last glyph and any trailing icon, so callers can chain drawing. drawLargeMoney
 * shortens large amounts before passing the text to drawText, and drawHud builds the status bar
 * from GameData state.
 */
package util;

import javax.microedition.lcdui.Graphics;

import game.GameData;
import lifeVenture.main.Screen;
import res.Animation;

public final class NumberRenderer 
{
	/**
	 * Cache for font 54 only; other font ids are loaded on every call.
	 */
	public static Animation font;
	public static int iconX=160;
	public static int iconY=1;
	public static int moneyX=232;
	public static int moneyY=5;
		
	public static final int drawNumber(Graphics g,int fontId,long value,int x,int y,int anchor,byte style,int iconIdx)
	{
		Animation font=null;
		if (fontId==54)
		{
			if (NumberRenderer.font==null)
				NumberRenderer.font=Animation.load(54);
			font=NumberRenderer.font;
		}
		else
			font=Animation.load(fontId);
		int width=Animation.frameWidth(font,0);		
		byte[] numbers=MiscUtil.toDigitBytes(value);
		int number_count=numbers.length;
		switch (style)
		{
			case 0:
			{
				for(int i=0;i<number_count;i++)
					Animation.draw(g,font,x+i*width,y,numbers[i],anchor,0,0,0);
				break;
			}
			case 1:
			{
				// Centring example: with a width of 8, three digits and x=100, drawing starts at
				// 88 and the value returned is 112.
				x-=(width*number_count)>>1;
				for(int i=0;i<number_count;i++)
					Animation.draw(g,font,x+i*width,y,numbers[i],anchor,0,0,0);
				break;
			}
			case 2:
			{
				x-=width*number_count;
				for(int i=0;i<number_count;i++)
					Animation.draw(g,font,x+i*width,y,numbers[i],anchor,0,0,0);
				break;
			}
		}
		// The returned x is measured from the shifted start, so for style 2 it comes back to the
		// original x.
		x+=number_count*width;
		if( iconIdx == 1 )
		{
			Animation.draw( g, font, x, y, 18, anchor, 0, 0,0);
			x += Animation.frameWidth( font, 18 );
		}
		return x;
	}
	
	public static final int drawTextOptional(Graphics g,int fontId,String text,int x,int y,int anchor,byte style,int iconIdx,boolean withIcon)
	{
		return drawText(g, fontId, text, x, y, anchor, style, withIcon?iconIdx:0);
	}
	
	public static final int drawText(Graphics g,int fontId,String text,int x,int y,int anchor,byte style,int iconIdx)
	{
		Animation font=null;
		if (fontId==54)
		{
			if (NumberRenderer.font==null)
				NumberRenderer.font=Animation.load(54);
			font=NumberRenderer.font;
		}
		else
			font=Animation.load(fontId);
		int width=Animation.frameWidth(font,0);	
		byte[] numbers=MiscUtil.encodeChars(text);		
		int number_count=numbers.length;		
		switch (style)
		{
			case 0:
			{
				for(int i=0;i<number_count;i++)
					Animation.draw(g,font,x+i*width+(numbers[i]==14?2:0),y,numbers[i],anchor,0,0,0);
				break;
			}
			case 1:
			{
				x-=(width*number_count)>>1;
				for(int i=0;i<number_count;i++)
					Animation.draw(g,font,x+i*width+(numbers[i]==14?2:0),y,numbers[i],anchor,0,0,0);
				break;
			}
			case 2:
			{
				x-=width*number_count;
				for(int i=0;i<number_count;i++)
					Animation.draw(g,font,x+i*width+(numbers[i]==14?2:0),y,numbers[i],anchor,0,0,0);
				break;
			}
		}
		// Two extra pixels separate the text from the optional icon; icons 2 and 3 both draw glyph
		// 15, one pixel further right.
		x+=number_count*width+2;
		if( iconIdx == 1 )
		{
			Animation.draw( g, font, x, y, 18, anchor, 0, 0,0);
			x += Animation.frameWidth( font, 18 );
		}
		else if( iconIdx == 2 )
		{
			Animation.draw( g, font, x+1, y, 15, anchor, 0, 0,0);
			x += Animation.frameWidth( font, 15);
		}
		else if( iconIdx == 3 )
		{
			Animation.draw( g, font, x+1, y, 15, anchor, 0, 0,0);
			x += Animation.frameWidth( font, 15 );
		}
		return x;
	}
	
	public static final void drawString( Graphics g, String str, int x, int y, int anchor )
	{
		if( str != null )
		{
			g.drawString( str, x, y, anchor );
		}
	}
	 
	public static final void drawHud( Graphics g )
	{
		g.setClip(0, 0, Screen.width, Screen.height );
		if( GameData.hudFlashing )
		{
			// While flashing, the background switches every five frames, giving a ten-frame cycle.
			if( GameData.frameCounter%10 < 5 )
				Animation.draw( g, GameData.hudBackground, 0, 0, -1, 0,0, 0,0 );
			else
				Animation.draw( g, GameData.hudBackgroundAlt, 0, 0, -1, 0,0, 0,0 );
		}
		else
		{
			Animation.draw( g, GameData.hudBackground, 0, 0, -1, 0,0, 0,0 );
		}
		NumberRenderer.drawMoney( g, GameData.money, 25, 6, (byte)0, false );	
		// Drawn after the money, so the overlay covers it wherever the two overlap.
		Animation.draw( g, GameData.hudOverlay, 0, 0, -1, 0, 0,0,0 );
		Animation.draw( g, GameData.hudIcon, iconX, iconY, -1, 0,0, 0,0 );	
		// Style 2 right-aligns the number so it ends at moneyX.
		drawNumber( g, 54, GameData.hudNumber, moneyX, moneyY, 0, (byte)2, 0 );
	}
	
	public static final void drawMoney( Graphics g, long money, int x, int y, byte style, boolean iconNeeded )
	{	
		// Glyphs are drawn with anchor 0, and icon 2 appears only when iconNeeded.
		drawLargeMoney( g, (short)54, money, x, y, 0, style, 2, iconNeeded );
	 }
	
	//按万亿/亿/万为单位显示,小数保留两位
	public static final void drawLargeMoney( Graphics g, short fontId, long money, int x, int y, int anchor, byte style, int iconIdx, boolean iconNeeded )
	{
		String digits=null;
		if( money >= 100000000000000L )
		{
			long small = money % 1000000000000L/10000000000L ;
			digits=(money/1000000000000L)+(small>0? (","+(small>=10?""+small:"0"+small)):"")+"万亿";
		}
		else if( money >= 10000000000L )
		{
			// Example: 12345678901 falls in this band, giving 123 whole units and small =
			// 45678901/1000000 = 45, so the text is "123,45亿".
			long small = money % 100000000/1000000;
			digits=(money/100000000)+(small>0? (","+(small>=10?""+small:"0"+small)):"")+"亿";
		}
		else if( money >= 1000000 )
		{
			// For 123456789: 6789/100 = 67 and 123456789/10000 = 12345, giving "12345,67万"; a
			// fraction below 10 is zero-padded to two digits and a zero fraction is dropped.
			long small = money % 10000/100;
			digits=(money/10000)+(small>0? (","+(small>=10?""+small:"0"+small)):"")+"万";
		}
		else
		{
			// Below one million the plain digits are drawn.
			digits=""+money+"";
		}
		drawTextOptional( g, fontId, digits, x, y, anchor, style, iconIdx, iconNeeded );
	}
}
