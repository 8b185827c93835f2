/*
 * Stand-in for the native library "iagent" that com.fenbetix.jni.JNIFunction loads. The host's
 * own library cannot be had; this small replacement reads this Linux machine's figures from /proc
 * (and the interfaces' speed from /sys) and hands them over in the string forms that
 * JNIFunction.createEntry and the agent.mib2jni groups parse:
 *   getScalar(name)          decimal text of a MIB-II scalar (ifNumber, ip*, icmp*, tcp*, udp*),
 *                            or null for a name it does not know;
 *   getNumberOfRows(table)   rows of ifTable, atTable, ipAddrTable, ipRouteTable,
 *                            ipNetToMediaTable, tcpConnTable or udpTable (0 for other names);
 *   getRow(table, n)         row n (from 1) as one string for each constructor parameter of the
 *                            entry class after the table, in order; an empty array past the end.
 * An IP address goes as the decimal value of its four bytes packed least significant byte first
 * (the raw value that /proc prints in hex), a physical address as "0xhex0x" and its bytes in hex.
 * Built by the Maven build (pom.xml) into target/native/libiagent.so.
 */
#include <jni.h>
#include <ctype.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <net/if_arp.h>
#include <netinet/in.h>
#include <sys/ioctl.h>
#include <sys/socket.h>

/* Text that grows: the rows of one table, one line each, fields separated by tabs. */
typedef struct { char *s; size_t len, cap; } Text;

static void add(Text *t, const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(NULL, 0, fmt, ap);
    va_end(ap);
    if (t->len + n + 1 > t->cap) {
        t->cap = (t->len + n + 1) * 2;
        t->s = realloc(t->s, t->cap);
    }
    va_start(ap, fmt);
    vsnprintf(t->s + t->len, n + 1, fmt, ap);
    va_end(ap);
    t->len += n;
}

/* Adds the line unless the table holds it already (an endpoint open for IPv4 and IPv6 alike). */
static void addOnce(Text *t, const char *line)
{
    size_t n = strlen(line);
    for (const char *p = t->s; p && *p; p = strchr(p, '\n') + 1)
        if (strncmp(p, line, n) == 0)
            return;
    add(t, "%s", line);
}

/* An IPv4 address as raw network-order bytes, packed least significant byte first. */
static unsigned long ipv4(uint32_t raw)
{
    unsigned char b[4];
    memcpy(b, &raw, 4);
    return b[0] | b[1] << 8 | b[2] << 16 | (unsigned long) b[3] << 24;
}

/* Counter32 and Gauge32 values wrap at 2^32. */
static unsigned long long c32(unsigned long long v)
{
    return v & 0xffffffffULL;
}

/* "aa:bb:cc" as "0xhex0xaabbcc"; "" when there is no address. */
static void hexAddress(char *out, const char *colons)
{
    char *o = out + sprintf(out, "0xhex0x");
    for (const char *p = colons; *p; p++)
        if (*p != ':' && *p != '\n')
            *o++ = *p;
    *o = 0;
    if (o == out + 7)
        *out = 0;
}

static void ifTable(Text *t)
{
    FILE *f = fopen("/proc/net/dev", "r");
    char line[512], name[IFNAMSIZ];
    unsigned long long v[16];
    int sock = socket(AF_INET, SOCK_DGRAM, 0);
    if (!f)
        return;
    while (fgets(line, sizeof line, f)) {
        char *colon = strchr(line, ':');
        if (!colon || sscanf(line, " %15[^:]", name) != 1 || sscanf(colon + 1,
                "%llu %llu %llu %llu %llu %llu %llu %llu %llu %llu %llu %llu %llu %llu %llu %llu",
                &v[0], &v[1], &v[2], &v[3], &v[4], &v[5], &v[6], &v[7], &v[8], &v[9], &v[10],
                &v[11], &v[12], &v[13], &v[14], &v[15]) != 16)
            continue;
        struct ifreq r;
        int flags = 0, mtu = 0, type = 0;
        char phys[80] = "", path[128];
        unsigned long long speed = 0;
        memset(&r, 0, sizeof r);
        snprintf(r.ifr_name, IFNAMSIZ, "%s", name);
        if (ioctl(sock, SIOCGIFFLAGS, &r) == 0)
            flags = r.ifr_flags;
        if (ioctl(sock, SIOCGIFMTU, &r) == 0)
            mtu = r.ifr_mtu;
        if (ioctl(sock, SIOCGIFHWADDR, &r) == 0) {
            unsigned char *a = (unsigned char *) r.ifr_hwaddr.sa_data;
            type = r.ifr_hwaddr.sa_family;
            if (type != ARPHRD_LOOPBACK)
                sprintf(phys, "0xhex0x%02x%02x%02x%02x%02x%02x", a[0], a[1], a[2], a[3], a[4], a[5]);
        }
        snprintf(path, sizeof path, "/sys/class/net/%s/speed", name);
        FILE *s = fopen(path, "r");
        long mbits;
        if (s && fscanf(s, "%ld", &mbits) == 1 && mbits > 0)
            speed = mbits * 1000000ULL > 0xffffffffULL ? 0xffffffffULL : mbits * 1000000ULL;
        if (s)
            fclose(s);
        /* ifType: ethernetCsmacd(6), ppp(23), softwareLoopback(24), other(1) */
        int ifType = type == ARPHRD_ETHER ? 6 : type == ARPHRD_PPP ? 23 : type == ARPHRD_LOOPBACK ? 24 : 1;
        /* ifIndex ifDescr ifType ifMtu ifSpeed ifPhysAddress ifAdminStatus ifOperStatus
           ifLastChange, in: octets ucast nucast discards errors unknownProtos,
           out: octets ucast nucast discards errors, ifOutQLen ifSpecific */
        add(t, "%u\t%s\t%d\t%d\t%llu\t%s\t%d\t%d\t0\t%llu\t%llu\t%llu\t%llu\t%llu\t0\t%llu\t%llu\t0\t%llu\t%llu\t0\t0.0\n",
            if_nametoindex(name), name, ifType, mtu, speed, phys,
            flags & IFF_UP ? 1 : 2, flags & IFF_RUNNING ? 1 : 2,
            c32(v[0]), c32(v[1] - v[7]), c32(v[7]), c32(v[3]), c32(v[2]),
            c32(v[8]), c32(v[9]), c32(v[11]), c32(v[10]));
    }
    fclose(f);
    close(sock);
}

static void ipAddrTable(Text *t)
{
    struct ifaddrs *all, *a;
    if (getifaddrs(&all) != 0)
        return;
    for (a = all; a; a = a->ifa_next) {
        if (!a->ifa_addr || a->ifa_addr->sa_family != AF_INET)
            continue;
        char name[IFNAMSIZ];
        sscanf(a->ifa_name, "%15[^:]", name);
        /* ipAdEntAddr ipAdEntIfIndex ipAdEntNetMask ipAdEntBcastAddr ipAdEntReasmMaxSize */
        add(t, "%lu\t%u\t%lu\t1\t65535\n",
            ipv4(((struct sockaddr_in *) a->ifa_addr)->sin_addr.s_addr), if_nametoindex(name),
            a->ifa_netmask ? ipv4(((struct sockaddr_in *) a->ifa_netmask)->sin_addr.s_addr) : 0);
    }
    freeifaddrs(all);
}

static void ipRouteTable(Text *t)
{
    FILE *f = fopen("/proc/net/route", "r");
    char line[512], name[IFNAMSIZ];
    unsigned int dest, gateway, flags, refs, use, mask;
    int metric;
    if (!f)
        return;
    while (fgets(line, sizeof line, f))
        if (sscanf(line, "%15s %x %x %x %u %u %d %x", name, &dest, &gateway, &flags, &refs, &use,
                   &metric, &mask) == 8)
            /* ipRouteDest IfIndex Metric1-4 NextHop Type (direct 3, indirect 4) Proto (local 2)
               Age Mask Metric5 Info */
            add(t, "%lu\t%u\t%d\t-1\t-1\t-1\t%lu\t%d\t2\t0\t%lu\t-1\t0.0\n", ipv4(dest),
                if_nametoindex(name), metric, ipv4(gateway), flags & 2 ? 4 : 3, ipv4(mask));
    fclose(f);
}

/* atTable (with type 0) and ipNetToMediaTable (with type 1) both come from /proc/net/arp. */
static void arpTable(Text *t, int withType)
{
    FILE *f = fopen("/proc/net/arp", "r");
    char line[512], ip[64], hw[64], mask[64], dev[IFNAMSIZ], phys[80];
    unsigned int hwType, flags, a, b, c, d;
    if (!f)
        return;
    while (fgets(line, sizeof line, f)) {
        if (sscanf(line, "%63s %x %x %63s %63s %15s", ip, &hwType, &flags, hw, mask, dev) != 6
            || sscanf(ip, "%u.%u.%u.%u", &a, &b, &c, &d) != 4)
            continue;
        unsigned long addr = a | b << 8 | c << 16 | (unsigned long) d << 24;
        hexAddress(phys, hw);
        if (withType) /* ipNetToMediaType: static(4) for ATF_PERM, dynamic(3) for ATF_COM, else invalid(2) */
            add(t, "%u\t%s\t%lu\t%d\n", if_nametoindex(dev), phys, addr,
                flags & 4 ? 4 : flags & 2 ? 3 : 2);
        else
            add(t, "%u\t%s\t%lu\n", if_nametoindex(dev), phys, addr);
    }
    fclose(f);
}

/*
 * An endpoint "ADDR:PORT" of /proc/net/{tcp,udp}[6] as decimal address and port. An IPv6 one
 * counts only when it is IPv4 too (:: or ::ffff:a.b.c.d); 0 is returned for the others.
 */
static int endpoint(const char *text, unsigned long *addr, unsigned int *port)
{
    const char *colon = strchr(text, ':');
    unsigned int raw;
    if (!colon)
        return 0;
    if (colon - text == 32) {
        if (strncmp(text, "0000000000000000", 16) != 0
            || (strncmp(text + 16, "00000000", 8) != 0 && strncmp(text + 16, "FFFF0000", 8) != 0))
            return 0;
        text += 24;
    }
    if (sscanf(text, "%8x:%x", &raw, port) != 2)
        return 0;
    *addr = ipv4(raw);
    return 1;
}

static void connTable(Text *t, const char *path, int tcp)
{
    /* Linux TCP states 1..11 as tcpConnState: established(5) synSent(3) synReceived(4)
       finWait1(6) finWait2(7) timeWait(11) closed(1) closeWait(8) lastAck(9) listen(2) closing(10) */
    static const int state[] = { 1, 5, 3, 4, 6, 7, 11, 1, 8, 9, 2, 10 };
    FILE *f = fopen(path, "r");
    char line[512], local[64], remote[64], row[128];
    unsigned long la, ra;
    unsigned int lp, rp, st;
    if (!f)
        return;
    while (fgets(line, sizeof line, f)) {
        if (sscanf(line, "%*s %63s %63s %x", local, remote, &st) != 3
            || !endpoint(local, &la, &lp) || !endpoint(remote, &ra, &rp))
            continue;
        if (tcp)
            snprintf(row, sizeof row, "%d\t%lu\t%u\t%lu\t%u\n", state[st < 12 ? st : 0], la, lp, ra, rp);
        else
            snprintf(row, sizeof row, "%lu\t%u\n", la, lp);
        addOnce(t, row);
    }
    fclose(f);
}

/* The rows of the table named, as text; s is NULL for a name that is no table. */
static Text rows(JNIEnv *env, jstring jname)
{
    Text t = { NULL, 0, 0 };
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    add(&t, "");
    if (strcmp(name, "ifTable") == 0)
        ifTable(&t);
    else if (strcmp(name, "ipAddrTable") == 0)
        ipAddrTable(&t);
    else if (strcmp(name, "ipRouteTable") == 0)
        ipRouteTable(&t);
    else if (strcmp(name, "atTable") == 0)
        arpTable(&t, 0);
    else if (strcmp(name, "ipNetToMediaTable") == 0)
        arpTable(&t, 1);
    else if (strcmp(name, "tcpConnTable") == 0) {
        connTable(&t, "/proc/net/tcp", 1);
        connTable(&t, "/proc/net/tcp6", 1);
    } else if (strcmp(name, "udpTable") == 0) {
        connTable(&t, "/proc/net/udp", 0);
        connTable(&t, "/proc/net/udp6", 0);
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return t;
}

/* The number of rows of the table named. */
static int count(JNIEnv *env, jstring table)
{
    Text t = rows(env, table);
    int n = 0;
    for (char *p = t.s; *p; p++)
        n += *p == '\n';
    free(t.s);
    return n;
}

JNIEXPORT jint JNICALL Java_com_fenbetix_jni_JNIFunction_getNumberOfRows(JNIEnv *env, jclass c, jstring table)
{
    return count(env, table);
}

JNIEXPORT jobjectArray JNICALL Java_com_fenbetix_jni_JNIFunction_getRow(JNIEnv *env, jclass c, jstring table, jint row)
{
    Text t = rows(env, table);
    char *line = t.s, *end;
    int n = 0;
    for (jint i = 1; i < row && line && *line; i++)
        line = strchr(line, '\n') + 1;
    if (row >= 1 && *line) {
        end = strchr(line, '\n');
        *end = 0;
        n = 1;
        for (char *p = line; *p; p++)
            n += *p == '\t';
    }
    jobjectArray result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < n; i++) {
        char *tab = strchr(line, '\t');
        if (tab)
            *tab = 0;
        jstring field = (*env)->NewStringUTF(env, line);
        (*env)->SetObjectArrayElement(env, result, i, field);
        (*env)->DeleteLocalRef(env, field);
        line += strlen(line) + 1;
    }
    free(t.s);
    return result;
}

/* A field of /proc/net/snmp, named as in MIB-II: "Tcp:" and "ActiveOpens" give tcpActiveOpens. */
static int snmpField(const char *name, char *out)
{
    FILE *f = fopen("/proc/net/snmp", "r");
    char head[2048], values[2048];
    int found = 0;
    if (!f)
        return 0;
    while (!found && fgets(head, sizeof head, f) && fgets(values, sizeof values, f)) {
        char *hs, *vs, *h = strtok_r(head, " \n", &hs), *v = strtok_r(values, " \n", &vs);
        char prefix[32];
        size_t n = h ? strlen(h) - 1 : 0; /* without the colon */
        if (n == 0 || n >= sizeof prefix)
            continue;
        memcpy(prefix, h, n);
        prefix[0] = tolower(prefix[0]);
        prefix[n] = 0;
        if (strncmp(name, prefix, n) != 0)
            continue;
        while ((h = strtok_r(NULL, " \n", &hs)) && (v = strtok_r(NULL, " \n", &vs)))
            if (strcmp(name + n, h) == 0) {
                long long value = atoll(v);
                sprintf(out, "%lld", value > 0 ? (long long) c32(value) : value);
                found = 1;
                break;
            }
    }
    fclose(f);
    return found;
}

JNIEXPORT jstring JNICALL Java_com_fenbetix_jni_JNIFunction_getScalar(JNIEnv *env, jclass c, jstring jname)
{
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    char out[32];
    int found = 1;
    if (strcmp(name, "ifNumber") == 0)
        sprintf(out, "%d", count(env, (*env)->NewStringUTF(env, "ifTable")));
    else if (strcmp(name, "ipRoutingDiscards") == 0)
        strcpy(out, "0"); /* Linux discards no valid routing entries and counts none */
    else
        found = snmpField(name, out);
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return found ? (*env)->NewStringUTF(env, out) : NULL;
}
