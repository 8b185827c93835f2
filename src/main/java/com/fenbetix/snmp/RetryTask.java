/*
 * Runs on the ListenThread's timer: while holding the pending-request table's lock, it resends
 * each pending request or removes it once its retries are used up, then tells session listeners
 * about each removed request.
 */
package com.fenbetix.snmp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * Resends pending requests and reports those that ran out of retries.
 */
class RetryTask extends TimerTask {
    final ListenThread owner;

    RetryTask(ListenThread owner) {
        this.owner = owner;
    }

	public void run() {
		if (owner._pendingRequests.size() == 0) return;

		ArrayList timeoutRequests = new ArrayList();
		synchronized (owner._pendingRequests) {
			Set set = owner._pendingRequests.entrySet();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object reqID = entry.getKey();
				PendingRequest request = (PendingRequest) entry.getValue();
				int count = owner._session.getRetries();
				// With the default 3 tries, getRetries gives 2: runs with retries 0 and 1 resend,
				// and the third run removes the request.
				if (count <= 0 || count <= request.retries) {
					iter.remove();
					timeoutRequests.add(reqID);
				} else {
					request.retries++;
					owner.resend( request.pdu );
				}
			}
		}

		int requestSize =  timeoutRequests.size();
		if (requestSize > 0) {
			for (int i = 0; i < requestSize; i++) {
				// Notifying after the lock is released keeps listener code outside the table's
				// lock; keys must be Integer request IDs.
				owner._session.notifyListeners( new Event[] {new RequestTimeoutEvent( ( (Integer) timeoutRequests.get( i ) ).intValue() )} );
			}
		}
	}
}
