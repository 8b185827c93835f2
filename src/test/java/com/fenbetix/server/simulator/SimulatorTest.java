package com.fenbetix.server.simulator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SimulatorTest {

	/** The start as README gives it, from the project root with the shipped config directory. */
	@Test
	public void startWithShippedConfigReachesTheExpiryCheck() {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			Simulator.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("License expired"));
		assertFalse(log.toString().contains("not found"));
	}
}
