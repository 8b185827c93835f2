/*
 * Checks that the license verifier returns false for a missing file, an unsigned file and a file
 * with a signature that is no key. It also checks that the generator prints its usage or an error,
 * and that base64 decoding ignores line breaks. Input files are temp files deleted at exit, and
 * run swaps System.out or System.err to capture what the generator's main prints.
 */
package com.fenbetix.util.license;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Properties;

import org.junit.Test;

public class LicenseToolsTest {
    static File write(String text) throws IOException {
        File file = File.createTempFile("license", ".txt");
        file.deleteOnExit();
        try (Writer out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    @Test
    public void verifierRefusesMissingUnsignedAndBadlySignedFiles() throws Exception {
        String data = "hostname=localhost\nuser=tester\n";
        assertFalse(LicenseVerifier.verify("no-such-license.txt", new Properties()));
        Properties props = new Properties();
        assertFalse(LicenseVerifier.verify(write(data).getPath(), props));
        // The properties are filled from the file even though verification fails, so they are read
        // before the signature is checked.
        assertEquals("tester", props.getProperty("user"));
        String junk = new String(KeyUtil.base64Encode("not a key".getBytes(KeyUtil.ISO)), KeyUtil.ISO);
        // Both blocks after the DELIMITER_STR lines are valid base64 of bytes that form no key, so
        // the refusal comes after decoding succeeds.
        assertFalse(LicenseVerifier.verify(write(data + "\n" + KeyUtil.DELIMITER_STR + "\n" + junk + "\n\n"
                + KeyUtil.DELIMITER_STR + "\n" + junk).getPath(), new Properties()));
    }

    @Test
    public void generatorWithoutArgumentsPrintsItsUsage() {
        String out = run(new String[0], false);
        assertTrue(out, out.startsWith("Usage:\nGenSig outputFile"));
    }

    @Test
    public void generatorWithoutKeyFileEndsInItsErrorAndWritesNothing() throws Exception {
        // The output name exists only as a path; the generator, failing without a key file, must
        // not create it.
        File output = new File(write("").getPath() + ".out");
        String err = run(new String[]{output.getPath(), write("hostname=h\nexpiration=1\n").getPath()}, true);
        assertTrue(err, err.startsWith("Caught exception"));
        assertFalse(output.exists());
    }

    @Test
    public void base64RoundTripSkipsLineBreaks() {
        byte[] data = {0, 1, (byte) 0xff, 'k', 'e', 'y'};
        byte[] text = KeyUtil.base64Encode(data);
        // Splits the encoded text after 4 characters and ends it with a line break; decoding must
        // skip both to give back the six bytes.
        byte[] wrapped = (new String(text, 0, 4) + "\n" + new String(text, 4, text.length - 4) + "\n").getBytes();
        assertArrayEquals(data, KeyUtil.base64Decode(wrapped));
    }

    static String run(String[] args, boolean stderr) {
        // The stream is restored in finally, so a throwing main does not leave it redirected for
        // later tests.
        PrintStream saved = stderr ? System.err : System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true);
        if (stderr) System.setErr(capture); else System.setOut(capture);
        try {
            LicenseGenerator.main(args);
        } finally {
            if (stderr) System.setErr(saved); else System.setOut(saved);
        }
        return buffer.toString();
    }
}
