/*
 * Uses the shipped files under config, read from the working directory, to check that responses
 * and alarms can be parsed, that MessageSender writes alarms to the registered output streams, and
 * that building the handler or its factory reaches the expiry check.
 */
package com.fenbetix.server.simulator.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenbetix.tl1.AbstractTl1Message;
import com.fenbetix.tl1.MessageParser;
import com.fenbetix.tl1.MessageType;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.management.MBeanServerFactory;

import org.junit.Test;

public class SimulatorDataHandlerTest {

	/**
	 * The constructor arguments: three file names under config and the string "30".
	 */
	static final Object[] SHIPPED = {"SimulatorTL1.xml", "SimulatorData.txt", "SimulatorAlarms.txt", "30"};

	static String shipped(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get("config", name)));
	}

	/** The handler and its factory are behind the expiry checks of HandlerFactory and AbstractServer. */
	@Test
	public void handlerReachesTheExpiryCheck() {
		try {
			// Each constructor must throw before any file in SHIPPED is used.
			new HandlerFactory(MBeanServerFactory.newMBeanServer(), SHIPPED);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("License expired"));
		}
		try {
			new SimulatorDataHandler(MBeanServerFactory.newMBeanServer(), SHIPPED);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("License expired"));
		}
	}

	@Test
	public void shippedDataAndAlarmFilesGiveResponsesAndAlarms() throws Exception {
		// Keyed by command name; each Entry holds a message type and the response text.
		Hashtable responses = SimulatorDataHandler.readResponses(shipped("SimulatorData.txt"));
		Entry hdr = (Entry) responses.get("RTRV-HDR");
		assertEquals(MessageType.RESPONSE, hdr.type);
		assertTrue(hdr.value.contains("COMPLD"));
		AbstractTl1Message[] alarms = MessageParser.parse(shipped("SimulatorAlarms.txt"));
		assertEquals(2, alarms.length);
		assertEquals(MessageType.NOTIFICATION, alarms[0].getType());
	}

	@Test
	public void messageSenderPushesAnAlarmToEachOpenConnection() throws Exception {
		AbstractTl1Message[] alarms = MessageParser.parse(shipped("SimulatorAlarms.txt"));
		ByteArrayOutputStream connection = new ByteArrayOutputStream();
		// outputStreams is static and shared, so the stream is removed in finally to keep it from
		// other tests.
		SimulatorDataHandler.outputStreams.add(connection);
		MessageSender sender = new MessageSender(new ArrayList(Arrays.asList(alarms)), 0.05f);
		// A daemon thread, so the sender does not keep the JVM alive after the test.
		sender.setDaemon(true);
		sender.start();
		try {
			// Polls every 50 ms for up to about five seconds until the first bytes arrive.
			for (int i = 0; i < 100 && connection.size() == 0; i++) {
				Thread.sleep(50);
			}
			// An alarm written out starts with the TL1 preamble "\r\n\n" and carries a REPT ALM
			// line.
			assertTrue(connection.toString().startsWith("\r\n\n"));
			assertTrue(connection.toString().contains("REPT ALM"));
		} finally {
			SimulatorDataHandler.outputStreams.remove(connection);
		}
	}
}
