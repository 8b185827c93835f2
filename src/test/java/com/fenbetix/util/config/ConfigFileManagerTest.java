/*
 * Registers a ConfigFileManager under its OBJECT_NAME in a fresh MBean server, because add and
 * getNodes are static calls that reach the manager through that server. A file that does not exist
 * is not added and yields an empty ConfigNode array rather than null. The listener ignores every
 * notification.
 */
package com.fenbetix.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenbetix.util.ConfigNode;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.junit.Test;

public class ConfigFileManagerTest {

	@Test
	public void missingFileIsNotAddedAndHasNoNodes() throws Exception {
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		server.registerMBean(new ConfigFileManager(), ConfigFileManager.OBJECT_NAME);
		NotificationListener listener = new NotificationListener() {
			public void handleNotification(Notification n, Object handback) {
			}
		};
		assertFalse(ConfigFileManager.add(server, "NoSuchFile.xml", listener));
		assertEquals(0, ((ConfigNode[]) ConfigFileManager.getNodes(server, "NoSuchFile.xml", "TL1Simulator")).length);
	}
}
