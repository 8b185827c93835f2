/*
 * Checks a license file's DSA signature and then matches its properties against the running
 * machine. verify splits the file at delimiter lines into signed text, an embedded public key and
 * a signature, and loads the signed key=value lines into a Properties object. verfiyProperties
 * then checks three things in order: the expiration stamp's age against PERIOD, the hostname
 * value, and the user name. A hostname shaped like a MAC address is compared with addresses from
 * ipconfig on Windows or ifconfig's eth0 entry elsewhere; any other hostname is compared with the
 * local host name, ignoring domains.
 */
package com.fenbetix.util.license;

import com.fenbetix.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Properties;

public class LicenseVerifier {
    public static final long ONE_DAY = 86400000L;
    /**
     * 35 times ONE_DAY, that is 35 × 86,400,000 = 3,024,000,000 ms: the longest time allowed since
     * the expiration stamp.
     */
    public static final long PERIOD = 3024000000L;

    public LicenseVerifier() {
    }

    public static void main(String[] args) {
        // Expects only the license file path. Any other argument count returns without output.
        if(args.length != 1) {
            return;
        }

        Properties props = new Properties();
        verify(args[0], props);

        try {
            verfiyProperties(props);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isWindows() {
        boolean flag = KeyUtil.checkEnabled;
        // Uppercasing makes the match ignore case, so an os.name containing "windows" in any case
        // gives true.
        String osName = System.getProperty("os.name").toUpperCase();
        int result = osName.indexOf("WINDOWS");
        if(!flag) {
            result = result >= 0 ? 1 : 0;
        }

        return (result & 1) != 0;
    }

    public static boolean verfiyProperties(Properties props) throws IOException {
        return verfiyProperties(props, false);
    }

    /**
     * Returns null for a null stream. Otherwise it reads until read returns 0 or -1, decoding each
     * chunk with the platform default charset.
     */
    private static String readStream(InputStream in) throws IOException {
        boolean flag = KeyUtil.checkEnabled;
        if(in == null) {
            return null;
        } else {
            StringBuffer buffer = new StringBuffer();
            byte[] chunk = new byte[4096];

            while(true) {
                int read;
                if((read = in.read(chunk)) <= 0) {
                    return buffer.toString();
                }

                buffer = buffer.append(new String(chunk, 0, read));
                if(flag) {
                    break;
                }
            }

            return buffer.toString();
        }
    }

    /**
     * Collects the text after the colon on each ipconfig line that contains "Physical Address."
     * after column 0. For example, "   Physical Address. . . : 00-1A-2B-3C-4D-5E" yields
     * "00-1A-2B-3C-4D-5E", which is in the dash form the license uses.
     */
    private static ArrayList getMacAddresses() throws IOException {
        boolean flag = KeyUtil.checkEnabled;
        String command = "ipconfig /all";
        Process process = Runtime.getRuntime().exec(command);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        ArrayList addresses = new ArrayList();

        do {
            String line = reader.readLine();
            if(line == null) {
                break;
            }

            int index = line.indexOf("Physical Address.");
            int position = index;
            String address;
            found: {
                if(!flag) {
                    if(position <= 0) {
                        continue;
                    }

                    address = line;
                    if(flag) {
                        break found;
                    }

                    // The colon is searched for only from the label onward, so a colon earlier on
                    // the line is ignored.
                    index = address.indexOf(":", index);
                    position = index;
                }

                if(position <= 0) {
                    continue;
                }

                address = line.substring(index + 1).trim();
            }

            addresses.add(address);
        } while(!flag);

        reader.close();
        return addresses;
    }

    private static boolean verifyMacAddress(String licenseHost) throws IOException {
        boolean flag = KeyUtil.checkEnabled;
        int value = licenseHost.trim().length();
        // 17 is the length of six two-digit groups joined by five separators. Only positions 2 and
        // 5 are checked for dashes; the chars are compared as ints.
        int expected = 17;
        // a value like "00-11-22-33-44-55" is checked as a MAC address, anything else as a host name
        checkMac: {
            if(!flag) {
                if(value != expected) {
                    break checkMac;
                }

                value = licenseHost.charAt(2);
                expected = '-';
            }

            if(!flag) {
                if(value != expected) {
                    break checkMac;
                }

                value = licenseHost.charAt(5);
                expected = '-';
            }

            if(value == expected) {
                String localMac = null;
                if(isWindows()) {
                    boolean matches;
                    try {
                        ArrayList macs = getMacAddresses();
                        int index = 0;

                        // Compares the license value with each ipconfig address, ignoring case.
                        // The first match returns true; no match returns false.
                        do {
                            if(index >= macs.size()) {
                                break;
                            }

                            String mac = macs.get(index).toString();
                            if(!flag) {
                                matches = mac.equalsIgnoreCase(licenseHost);
                                if(flag) {
                                    return matches;
                                }

                                if(matches) {
                                    return true;
                                }

                                index++;
                            }
                        } while(!flag);
                    } catch (Exception e) {
                        // Any failure while running or reading ipconfig counts as a mismatch.
                        Log.error("Can\'t get local host info");
                        return false;
                    }

                    matches = false;
                    return matches;
                }

                try {
                    String command = "/sbin/ifconfig";
                    Process process = Runtime.getRuntime().exec(command);
                    String output = readStream(process.getInputStream());
                    int exitCode = process.waitFor();
                    if(flag) {
                        return (exitCode & 1) != 0;
                    }

                    // Outside Windows the MAC comes from /sbin/ifconfig. A non-zero exit code
                    // fails the check before any output is parsed.
                    if(exitCode != 0) {
                        Log.error("Can\'t MAC data on linux");
                        return false;
                    }

                    String iface = "eth0";
                    // Finds the first "eth0", then the first "HWaddr" after it, and takes the 18
                    // chars that follow. After trimming, " 00:1a:2b:3c:4d:5e" becomes
                    // "00-1a-2b-3c-4d-5e". If either marker is missing, localMac stays null and
                    // the comparison below fails.
                    int ifaceIndex = output.indexOf(iface);
                    if(ifaceIndex >= 0) {
                        String tag = "HWaddr";
                        int tagIndex = output.indexOf(tag, ifaceIndex);
                        int start = tagIndex;
                        if(!flag) {
                            if(start > 0) {
                                start = tagIndex + tag.length();
                                localMac = output.substring(start, start + 18).trim();
                                localMac = localMac.replace(':', '-');
                            }
                        } else {
                            localMac = output.substring(start, start + 18).trim();
                            localMac = localMac.replace(':', '-');
                        }
                    }
                } catch (Exception e) {
                    Log.error("Cant get local host info (linux)");
                    return false;
                }

                // A null localMac never matches, so the mismatch is logged with "null" as the
                // local MAC.
                boolean matches = licenseHost.equalsIgnoreCase(localMac);
                if(!flag) {
                    if(matches) {
                        return true;
                    }

                    Log.error("License invalid: MAC addresses don\'t match. Local MAC:" + localMac + ", license MAC:" + licenseHost);
                    matches = false;
                }

                return matches;
            }
        }

        // Both names are cut at their first dot when it is past position 0, then compared ignoring
        // case. For example, license "build01.example.com" and local "BUILD01" both become build01
        // and match.
        String hostName = InetAddress.getLocalHost().getHostName();
        String localHost = hostName;
        if(!flag) {
            if(localHost == null) {
                Log.error("Can\'t resovle host name");
            }

            localHost = hostName;
        }

        int index = localHost.indexOf(".");
        int result = index;
        if(!flag) {
            if(result > 0) {
                hostName = hostName.substring(0, index);
            }

            index = licenseHost.indexOf(".");
            result = index;
        }

        if(!flag) {
            if(result > 0) {
                licenseHost = licenseHost.substring(0, index);
            }

            result = licenseHost.equalsIgnoreCase(hostName) ? 1 : 0;
        }

        if(!flag) {
            if(result == 0) {
                return false;
            }

            result = 1;
        }

        return (result & 1) != 0;
    }

    /**
     * Checks run in order: expiration, host, then user. Any failure returns false at once.
     * skipUserCheck bypasses the user.name comparison.
     */
    public static boolean verfiyProperties(Properties props, boolean skipUserCheck) throws IOException {
        boolean flag = KeyUtil.checkEnabled;
        String expiration = props.getProperty("expiration");
        if(expiration != null) {
            // For example, a stamp 36 days old gives elapsed > PERIOD and false, while exactly 35
            // days still passes. Without an expiration property there is no age check. A
            // non-numeric value throws NumberFormatException.
            long elapsed = System.currentTimeMillis() - Long.parseLong(expiration);
            int comparison = elapsed < 3024000000L ? -1 : (elapsed == 3024000000L ? 0 : 1);
            if(flag) {
                return (comparison & 1) != 0;
            }

            if(comparison > 0) {
                return false;
            }
        }

        Properties systemProps = System.getProperties();
        String host = props.getProperty("hostname");
        String user = props.getProperty("user");
        // The hostname property is required, since verifyMacAddress trims it without a null check.
        boolean valid = verifyMacAddress(host);
        if(!flag) {
            if(!valid) {
                return false;
            }

            valid = skipUserCheck;
        }

        if(!flag) {
            if(!valid) {
                // The license user must equal the JVM's user.name, ignoring case. The user
                // property is needed whenever skipUserCheck is false.
                valid = user.equalsIgnoreCase(systemProps.getProperty("user.name"));
                if(flag) {
                    return valid;
                }

                if(!valid) {
                    return false;
                }
            }

            valid = true;
        }

        return valid;
    }

    /**
     * Returns true only if the signature over the section 0 lines verifies with the embedded key.
     * props is filled from those lines whatever the result, so callers must check the return value
     * before trusting props.
     */
    public static boolean verify(String fileName, Properties props) {
        boolean flag = KeyUtil.checkEnabled;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            StringBuffer buffer = new StringBuffer();
            byte[] signedData = null;
            byte[] publicKeyData = null;
            // sections separated by the delimiter: signed data, public key, signature
            int section = 0;

            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    break;
                }

                // Blank lines and "#" lines are dropped before any section handling, so the header
                // and padding lines are neither signed nor buffered.
                line = line.trim();
                int value = line.length();
                if(!flag) {
                    if(value == 0) {
                        continue;
                    }

                    value = line.startsWith("#") ? 1 : 0;
                }

                if(!flag) {
                    if(value != 0) {
                        continue;
                    }

                    value = line.startsWith("<!--NEXT-->") ? 1 : 0;
                }

                if(!flag) {
                    if(value != 0) {
                        int current = section;
                        sectionEnd: {
                            if(!flag) {
                                if(current == 0) {
                                    // Section 0 becomes the signed bytes: the trimmed lines, each
                                    // followed by "\n", which matches the generator's signed
                                    // content.
                                    signedData = buffer.toString().getBytes("ISO-8859-1");
                                    if(!flag) {
                                        break sectionEnd;
                                    }
                                }

                                current = section;
                            }

                            if(current == 1) {
                                byte[] bytes = buffer.toString().getBytes("ISO-8859-1");
                                byte[] decoded = bytes;
                                if(!flag) {
                                    if(decoded == null) {
                                        Log.error("Verifying. Data is null");
                                    }

                                    // Section 1 holds the base64 public key. Delimiters after the
                                    // second one only clear the buffer.
                                    decoded = KeyUtil.base64Decode(bytes);
                                }

                                publicKeyData = decoded;
                            }
                        }

                        buffer.setLength(0);
                        section++;
                        if(!flag) {
                            continue;
                        }
                    }

                    value = section;
                }

                if(!flag) {
                    if(value == 0) {
                        // Only section 0 lines become properties, with key and value trimmed; a
                        // repeated key keeps its last value. A line without "=" makes substring
                        // throw, and verify returns false.
                        int separator = line.indexOf("=");
                        props.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
                    }
                } else {
                    int separator = value;
                    props.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
                }

                buffer.append(line + "\n");
                if(flag) {
                    break;
                }
            }

            // Whatever is buffered after the last delimiter is decoded as the signature.
            byte[] signatureBytes = KeyUtil.base64Decode(buffer.toString().getBytes("ISO-8859-1"));
            reader.close();
            // A key that fails to load gives null. initVerify then throws, and the catch returns
            // false, as it does for any other failure.
            PublicKey publicKey = (PublicKey)KeyUtil.loadKey(publicKeyData, true);
            Signature signature = Signature.getInstance("SHA1withDSA", "SUN");
            signature.initVerify(publicKey);
            signature.update(signedData, 0, signedData.length);
            return signature.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}
