package com.fenbetix.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The native stand-in (stubs/iagent.c) through JNIFunction: this machine's own figures.
 */
public class JNIFunctionTest
{
    private static List<List<String>> rows(String table)
    {
        List<List<String>> rows = new ArrayList<>();
        int n = JNIFunction.getNumberOfRows(table);
        for (int i = 1; i <= n; i++)
            rows.add(Arrays.asList(JNIFunction.getRow(table, i)));
        assertEquals(0, JNIFunction.getRow(table, n + 1).length);
        return rows;
    }

    @Test
    public void interfacesAreThoseOfProcNetDev() throws Exception
    {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("/proc/net/dev")))
            if (line.contains(":"))
                names.add(line.substring(0, line.indexOf(':')).trim());
        assertEquals("" + names.size(), JNIFunction.getScalar("ifNumber"));
        List<List<String>> ifTable = rows("ifTable");
        assertEquals(names.size(), ifTable.size());
        for (int i = 0; i < names.size(); i++)
        {
            assertEquals(22, ifTable.get(i).size());
            assertEquals(names.get(i), ifTable.get(i).get(1));
        }
        // 127.0.0.1 packed least significant byte first, on the loopback interface
        assertTrue(rows("ipAddrTable").toString().contains("[16777343, " + ifTable.get(names.indexOf("lo")).get(0) + ", 255, 1, 65535]"));
    }

    @Test
    public void endpointsAndCountersAreLive() throws Exception
    {
        try (ServerSocket tcp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
        {
            assertTrue(rows("tcpConnTable").contains(Arrays.asList("2", "16777343", "" + tcp.getLocalPort(), "0", "0")));
            assertTrue(rows("udpTable").contains(Arrays.asList("16777343", "" + udp.getLocalPort())));
            long before = Long.parseLong(JNIFunction.getScalar("udpInDatagrams"));
            udp.send(new java.net.DatagramPacket(new byte[1], 1, udp.getLocalSocketAddress()));
            udp.receive(new java.net.DatagramPacket(new byte[1], 1));
            assertTrue(Long.parseLong(JNIFunction.getScalar("udpInDatagrams")) > before);
        }
        assertEquals("-1", JNIFunction.getScalar("tcpMaxConn"));
        assertNull(JNIFunction.getScalar("noSuchScalar"));
        assertEquals(0, JNIFunction.getNumberOfRows("noSuchTable"));
    }
}
