/*
 * Timer task that resends or expires each pending request once it has gone a full period without a
 * reply.
 */
package com.fenbetix.session;

import com.fenbetix.util.Counter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 重试定时任务
 * 
 */
public class RetryTask extends TimerTask {
	private final ListenThread owner;

	RetryTask(ListenThread owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner._pendingRequests.size() == 0) {
			return;
		}

		Map.Entry entry;

		Object key;
		PendingRequest req;
		Counter value;
		int num = 0;
		List canRetryList = new ArrayList();
		int len;
		List idList = new ArrayList();

		synchronized (owner._pendingRequests) {
			for (Iterator i = owner._pendingRequests.entrySet().iterator(); i
					.hasNext();) {
				entry = (Map.Entry) i.next();

				req = (PendingRequest) entry.getValue();
				value = req.value;
				// A request is acted on only at the second run after it was added or resent; the
				// first run just marks it.
				if (value.getValue() > 0) {

					canRetryList.add(entry);
				} else {
					value.setValue(1);
				}
			}

			len = canRetryList.size();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					entry = (Map.Entry) canRetryList.get(i);
					key = entry.getKey();

					req = (PendingRequest) entry.getValue();
					num = owner._session.getRetries();
					// With the default three tries getRetries is 2, so a request is resent twice,
					// then removed on its next overdue run; zero or fewer retries removes it on
					// the first.
					if (num <= 0 || num <= req.retries) {
						owner._pendingRequests.remove(key);
						idList.add(key);
					} else {
						value = req.value;
						req.retries++;
						value.setValue(0);
						owner.resend(req.pdu);
					}
				}
			}
		}

		// Timeout notices go out after the lock is released; keys must be Integer.
		len = idList.size();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				TimeoutError e = new TimeoutError(((Integer) idList.get(i))
						.intValue());
				owner._session.notifyListeners(new Message[] { e });
			}
		}
	}
}
