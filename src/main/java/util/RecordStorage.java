/*
 * Wraps one named private MIDP record store and addresses data by record id, starting at 1; open()
 * must run before writeRecord or readRecord, which use the store it leaves open.
 */
package util;

import javax.microedition.rms.RecordStore;

public final class RecordStorage 
{
	private RecordStore store=null;
	private String name;
	public static final byte [] EMPTY_RECORD=new byte[0];
	
	public RecordStorage(String name)
	{
		this.name=name;
	}

	public final boolean exists()
	{
		try
		{
			store=RecordStore.openRecordStore(name,false,RecordStore.AUTHMODE_PRIVATE,true);
			// A next id above 1 means at least one record has been added; a missing store throws,
			// which is reported as false.
			if (store.getNextRecordID()>1)
			{
				store.closeRecordStore();
				return true;
			}
			else
			{
				store.closeRecordStore();
				return false;
			}	
		}
		catch (Exception e) 
		{
			return false;
		}
	}
	
	public final void open()
	{
		try
		{
			store=RecordStore.openRecordStore(name,true,RecordStore.AUTHMODE_PRIVATE,true);			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 		
	}

	public final void writeRecord(int rsid,byte[] data)
	{
		try
		{
			if (store.getNumRecords()==0)
				store.addRecord(EMPTY_RECORD,0,EMPTY_RECORD.length);
			if (rsid>store.getNumRecords())
			{
				// Pads with empty records until id rsid exists, relying on ids running from 1 to
				// the record count, so writing id 3 into an empty store adds three records and
				// then overwrites the third.
				while(store.getNumRecords()<rsid)
				{
					store.addRecord(EMPTY_RECORD,0,EMPTY_RECORD.length);
				}
				store.setRecord(rsid, data, 0, data.length);
			}
			else
			{
				store.setRecord(rsid, data, 0, data.length);
			}	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		 
	}
	
	/**
	 * Returns null when rsid is past the record count or the read fails.
	 */
	public final byte[] readRecord(int rsid)
	{
		try
		{
			if (rsid<=store.getNumRecords())
				return store.getRecord(rsid);
			else
				return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		} 
	}
}
