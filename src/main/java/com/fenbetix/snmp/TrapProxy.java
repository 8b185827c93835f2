/*
 * Forwards each trap that a receiver delivers for one id to a configured target through the
 * sending agent. run starts a receiver for the id and registers this object as its listener, and
 * the receiver then calls handleMsg for each message; ids already in a shared static table are
 * skipped.
 */
package com.fenbetix.snmp;

import com.fenbetix.session.Message;
import com.fenbetix.session.MessageListener;
import com.fenbetix.util.IntHashTable;
import com.fenbetix.util.Log;

class TrapProxy extends Thread implements MessageListener
{
	// ids that already have a running TrapReceiver
	static IntHashTable activeTraps = new IntHashTable();

	int trapId;

	SnmpConfig target;

	SnmpAgent sender;

	public TrapProxy(int id, SnmpAgent sender, SnmpConfig target)
	{
		this.sender	 = sender;
		this.trapId  = id;
		this.target  = target;
	}

	public void handleMsg(Object source, Message m)
	{
		try
		{
			// level 0 is debug
			if (Log.getLevelInt() == 0)
			{
				Log.debug("TrapProxy received a trap:\n" + m);
			}

			SnmpValue sv = (SnmpValue)m;
			// Messages of any other type are dropped without logging.
			if(sv.getType() == -92)
			{
				V1Trap t = (V1Trap)sv;
				sender.sendV1Trap(t,target);
			}
			else if(sv.getType() == -89)
			{
				V2Trap t = (V2Trap)sv;
				sender.sendV2Trap(t,target);
			}
		}
		catch(Exception ex)
		{
			Log.error(ex);
		}
	}

	public void run()
	{
	    try
	    {
			// The id is put in the table only after the receiver is built, so a failing
			// constructor leaves no entry.
			if (activeTraps.get(trapId) != null)
			{
				return;
			}

			TrapReceiver tr = new TrapReceiver(trapId);
			activeTraps.put (trapId, "" + trapId);

			tr.addListener(this);
			tr.waitForTrap();
		}
		catch (Exception ex)
		{
		    Log.error(ex);
		}
	}
}
