/*
 * A command-line tool that builds license text, signs it with the DSA private key in priv.key and
 * writes the license file. With two arguments it signs an existing file: blank lines are dropped,
 * comment lines are copied but not signed, and any expiration value is reset. With more arguments
 * it builds hostname, user or agentCount, and company lines from the arguments. The system
 * property "sim" swaps the user line for an agentCount line. writeSignedLicense produces the
 * layout LicenseVerifier parses: the content, a delimiter, the base64 public key, a delimiter,
 * then the base64 signature.
 */
package com.fenbetix.util.license;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Date;

public class LicenseGenerator {
    /**
     * Cleared in main when the "sim" system property is set. create(String[], String) reads it to
     * choose between the user and agentCount lines.
     */
    static boolean productionMode = true;

    public static void main(String[] args) {
        boolean flag = KeyUtil.checkEnabled;
        if(System.getProperty("sim") != null) {
            productionMode = false;
        }

        // In production mode one argument prints the first usage text. In sim mode mode becomes
        // args.length, so one argument prints the agentCount usage instead.
        int mode = productionMode ? 1 : 0;
        checkArgs: {
            if(!flag) {
                if(mode != 0) {
                    if(args.length < 2) {
                        System.out.println("Usage:\nGenSig outputFile nameOfFileToSign");
                        System.out.println("GenSig outputFile hostname username [company]");
                        return;
                    }
                    break checkArgs;
                }

                mode = args.length;
            }

            if(mode < 2) {
                System.out.println("Usage:\nGenSig outputFile hostname agentCount");
                return;
            }
        }

        String licenseFile = "license.txt";
        String[] params = args;
        if(!flag) {
            // Exactly two arguments means args[1] is a file to sign. args[0] is always the output
            // file.
            if(params.length == 2) {
                create(args[1], args[0]);
                if(!flag) {
                    return;
                }
            }

            params = args;
        }

        // params is the whole args array, so params[0] is the output file and the license fields
        // start at params[1].
        create(params, args[0]);
    }

    public static void create(String[] params, String outputFile) {
        boolean flag = KeyUtil.checkEnabled;
        String header = "# Acme License file. DON\'T EDIT!\n";
        // For example, "lic.txt host1 bob Acme" gives hostname=host1, then user=bob (or
        // agentCount=bob under "sim"), then company=Acme.
        String content = "hostname=" + params[1] + "\n";
        if(!flag && productionMode) {
            content = content + "user=" + params[2] + "\n";
        }

        if(flag || !productionMode) {
            content = content + "agentCount=" + params[2] + "\n";
        }

        int count = params.length;
        int limit = 3;
        // With checkEnabled false, a fourth argument becomes the company line. The limit then
        // rises to 4, so a fifth argument is appended as a raw line of its own.
        if(!flag) {
            if(count > limit) {
                content = content + "company=" + params[3] + "\n";
            }

            count = params.length;
            limit = 4;
        }

        if(count > limit) {
            content = content + params[4] + "\n";
        }

        try {
            // Only the key=value lines are signed. The header is prefixed afterwards, and the
            // verifier skips it because it starts with "#". For "hostname=host1\nuser=bob\n" the
            // signature covers exactly those bytes.
            byte[] signedData = content.getBytes("ISO-8859-1");
            content = header + content;
            byte[] fileData = content.getBytes("ISO-8859-1");
            writeSignedLicense(signedData, fileData, outputFile);
        } catch (Exception e) {
            System.err.println("Caught exception " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Signs an existing file. Each line is trimmed, empty lines are dropped, every kept line goes
     * into the written content, and only lines not starting with "#" go into the signed data.
     */
    public static void create(String inputFile, String outputFile) {
        boolean flag = KeyUtil.checkEnabled;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(inputFile));
            StringBuffer signedData = new StringBuffer();
            StringBuffer content = new StringBuffer();

            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    break;
                }

                line = line.trim();
                // value first holds the line length; for non-empty lines it is then reused as 1
                // for a comment line and 0 otherwise.
                int value = line.length();
                if(!flag) {
                    if(value == 0) {
                        continue;
                    }

                    value = line.startsWith("#") ? 1 : 0;
                }

                int comment = value;
                int state = comment;
                dataLine: {
                    contentLine: {
                        if(!flag) {
                            if(state == 0) {
                                // The key is only checked when "=" appears after position 0. A
                                // line with no key, or with no "=", is kept unchanged.
                                int separator = line.indexOf("=");
                                state = separator;
                                if(flag) {
                                    break contentLine;
                                }

                                if(state > 0) {
                                    state = line.substring(0, separator).equalsIgnoreCase("expiration") ? 1 : 0;
                                    if(flag) {
                                        break contentLine;
                                    }

                                    // the expiration value is replaced by today's date
                                    if(state != 0) {
                                        line = "expiration=" + getMidnightMillis();
                                    }
                                }
                            }

                            content.append(line + "\n");
                            if(flag) {
                                break dataLine;
                            }

                            // state is reset to the comment flag, so the check below decides
                            // whether the line is also signed.
                            state = comment;
                        }
                    }

                    // comment lines are written but not signed
                    if(state != 0) {
                        continue;
                    }

                    signedData.append(line + "\n");
                }

                if(flag) {
                    break;
                }
            }

            reader.close();
            // Both buffers use ISO-8859-1, the same charset the verifier uses to rebuild the
            // signed bytes.
            byte[] signedBytes = signedData.toString().getBytes("ISO-8859-1");
            byte[] contentBytes = content.toString().getBytes("ISO-8859-1");
            writeSignedLicense(signedBytes, contentBytes, outputFile);
        } catch (Exception e) {
            System.err.println("Caught exception " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Sets hours, minutes and seconds in the default time zone and leaves milliseconds unchanged.
     * The result is the millisecond stamp that verfiyProperties later ages against PERIOD.
     */
    private static long getMidnightMillis() {
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date.getTime();
    }

    /**
     * data is what gets signed and content is what gets written. The public key from pub.key is
     * embedded in the file, so the verifier needs no separate key file.
     */
    private static void writeSignedLicense(byte[] data, byte[] content, String outputFile) {
        try {
            PrivateKey privateKey = (PrivateKey)KeyUtil.loadKey("priv.key", false);
            Signature signature = Signature.getInstance("SHA1withDSA", "SUN");
            signature.initSign(privateKey);
            signature.update(data, 0, data.length);
            byte[] signatureBytes = signature.sign();
            PublicKey publicKey = (PublicKey)KeyUtil.loadKey("pub.key", true);
            FileOutputStream fileStream = new FileOutputStream(outputFile);
            BufferedOutputStream out = new BufferedOutputStream(fileStream);
            out.write(content);
            byte[] newLine = "\n".getBytes("ISO-8859-1");
            byte[] twoNewLines = "\n\n".getBytes("ISO-8859-1");
            // content already ends in a newline, so this adds a blank line, which the verifier
            // skips.
            out.write(newLine);
            // The first delimiter ends the verifier's section 0 (the signed properties), and the
            // second ends section 1 (the public key). Whatever follows is read as the signature.
            out.write(KeyUtil.DELIMITER);
            data = KeyUtil.base64Encode(publicKey.getEncoded());
            out.write(data);
            // Ends the key line and leaves a blank line before the second delimiter.
            out.write(twoNewLines);
            out.write(KeyUtil.DELIMITER);
            data = KeyUtil.base64Encode(signatureBytes);
            out.write(data);
            out.close();
        } catch (Exception e) {
            System.err.println("Caught exception " + e.toString());
            e.printStackTrace();
        }

    }
}
