/*
 * Plays one background track at a time through a static MMAPI Player shared by all instances.
 * playIndex picks a path from musicPaths and does nothing while music is disabled or a player is
 * already started. playFile skips a request for the track that is already current, stops the old
 * player, and lets loadPlayer build and realize the new one before prefetching and starting it.
 * stopMusic releases the player and clears currentMusic so the same track can be requested again.
 */
package util;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer 
{
	public static Player player;
	public static String mimeTypes[]={"audio/x-tone-seq","audio/midi","audio/x-wav"};
	public static String currentMusic="";	
	public static boolean musicEnabled;
	/**
	 * Indexed by playIndex's musicIdx, so index 0 plays /music/1.
	 */
	private String[] musicPaths={"/music/1","/music/2","/music/0"};
	public int musicIndex;
	public int loopCount;
	
	public final void playIndex(int musicIdx,boolean playLoop,int mimeTypesIdx,int loopcount)
	{
		try 
		{
			if (musicEnabled&&(!isPlaying()))
			{
				musicIndex=musicIdx;
				loopCount=loopcount;
				playFile(musicPaths[musicIdx], playLoop, mimeTypesIdx,loopcount);
			}		
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public final void playFile(String name,boolean playLoop,int whichTypes,int loopcount)
	{
		if (currentMusic.equals(name))
			return;
		stopMusic();
		loadPlayer(name, playLoop, whichTypes,loopcount);	   
	  
		try 
		{
			if (player!=null)
			{
				currentMusic=name;
				player.realize();
				player.prefetch();
				player.start();
			}
		}
		catch (Exception e) 
		{
			System.out.println("出错的音乐是"+name);
			e.printStackTrace();
		}
	}
	
	public final void loadPlayer(String music,boolean playLoop,int whichTypes,int loopcount)
	{
		  try
		  {
			  
			  // The resource name always gets .mid appended, whichever MIME type index is passed.
			  InputStream is=getClass().getResourceAsStream(music+".mid");
			  // A missing resource leaves player null, so playFile neither records currentMusic
			  // nor starts anything.
			  if (is!=null)
			  {
				  player=Manager.createPlayer(is,mimeTypes[whichTypes]);
				  player.realize();
				  			 
				  if (playLoop)
				  {
					  player.setLoopCount(loopcount);
				  }
			  }
			  MiscUtil.sleep(30);
			  System.gc();
		   }
		   catch ( Exception e )
		   {
			
			e.printStackTrace();
		   }
	}
	
	public static final boolean isPlaying()
	{
		if ((player!=null)&&(player.getState()==Player.STARTED))		
			return true;
		return false;
	}
		
	public static final int getState()
	{
		if (player!=null)
			return player.getState();
		// 0 equals Player.CLOSED, so having no player reads the same as having a closed one.
		return 0;
	}
	
	public static final void stopMusic()
	{
		try 
		{
			if (player!=null)
			{
				player.stop();
				player.deallocate();
				player.close();
				player=null;
				currentMusic="";
				System.gc();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();			
		}
	}
	
	public final  void setVolume(int vol)
	{
		VolumeControl vc= (VolumeControl) player.getControl("VolumeControl");
		vc.setLevel(vol);
	}	
}
