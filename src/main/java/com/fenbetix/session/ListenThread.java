/*
 * Receives objects from the session on its own thread and forwards them as messages to the
 * session's listeners. It also runs a periodic RetryTask that resends or expires pending requests.
 * The loop in run calls receiveObject until it returns null or throws. Each object, or each
 * element of an array, passes through receivedMsg before it is delivered. _pendingRequests is
 * shared with RetryTask, which locks it while scanning.
 */
package com.fenbetix.session;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

/**
 * 监听线程
 */
public class ListenThread extends Thread {
	/**
	 * 回调管理者
	 */
	protected Session _session;
	/**
	 * Replaced rather than reused in setTimeoutForAsyncRequests, because a cancelled Timer accepts
	 * no new tasks.
	 */
	protected Timer _asyncTimer = new Timer();
	/**
	 * 正在请求尚未返回的请求信息
	 */
	protected Hashtable _pendingRequests = new Hashtable();
	/**
	 * A TimerTask can be scheduled only once, so setTimeoutForAsyncRequests makes a new one each
	 * time it is called.
	 */
	protected RetryTask _task = new RetryTask(this);

	protected boolean _isTimerRunning = false;

	/**
	 * 重新发送请求
	 * 
	 * @param object
	 *            待重发的请求数据
	 */
	protected void resend(Object object) {
	}

	/**
	 * 收到消息时调用
	 * 
	 * @param msg
	 *            消息
	 * @return 是否通知监听者
	 */
	protected boolean receivedMsg(Message msg) {
		// The base version accepts everything, so every message reaches the listeners.
		return true;
	}

	/**
	 * 构造线程监听服务
	 * 
	 * @param sn
	 *            所属会话
	 */
	public ListenThread(Session sn) {
		_session = sn;
	}

	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		_asyncTimer.cancel();
	}

	/**
	 * 为异步请求设置超时检查周期
	 * 
	 * @param time
	 *            检查周期(毫秒)
	 */
	public void setTimeoutForAsyncRequests(int time) {
		// Cancelling first leaves at most one retry task running; the new task starts at once
		// (delay 0) and repeats every time milliseconds.
		_asyncTimer.cancel();
		_asyncTimer = new Timer();
		_task = new RetryTask(this);
		_asyncTimer.scheduleAtFixedRate(_task, 0, time);
		_isTimerRunning = true;
	}

	public void run() {
		Log.debug("ListenThread started......");
		try {
			while (true) {
				Object obj = _session.receiveObject();

				if (obj == null) {
					break;
				}

				Message msg = null;

				Log
						.debug("ListenThread received an object, to notify listeners");

				if (obj.getClass().isArray()) {
					Object[] objTemp = (Object[]) obj;
					Message[] msgTemp = new Message[objTemp.length];
					boolean canBreak = false;
					for (int i = 0; i < msgTemp.length; i++) {
						msgTemp[i] = (Message) objTemp[i];
						// One rejected element drops the whole batch, including elements already
						// accepted, and the remaining elements are not checked.
						if (!receivedMsg(msgTemp[i])) {
							canBreak = true;
							break;
						}
					}
					if (canBreak == false) {
						_session.notifyListeners(msgTemp);
					}
				} else {
					msg = (Message) obj;
					if (receivedMsg(msg)) {
						_session.notifyListeners(new Message[] { msg });
					}
				}
			}
		} catch (IOException ex) {
			// 会话已关闭时不报告错误
			if (_session._state != Session.STOPPED) {
				ErrorResponse err = new ErrorResponse(ex);
				err.setErrorString(ex.getMessage());
				_session.notifyListeners(new Message[] { err });

				if (ex instanceof SocketException) {
					if (ex.getMessage() != null && ex.getMessage().indexOf("socket closed") >= 0) {
						Log.info("Socket closed during receiving.");
					} else {
						Log.error(ex);
					}
				} else {
					Log.error(ex);
				}
			}
		}
	}
}
