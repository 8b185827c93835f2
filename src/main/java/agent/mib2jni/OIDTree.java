/*
 * Builds an in-memory tree of MibNode objects for the ten RFC1213 MIB-II groups and keeps it in
 * one static field, next to public constants that spell out the full dotted OID of each node.
 * getTree is the entry point. When DynamicTable.reuseRoot is false and a tree is already cached,
 * it returns that tree. Otherwise it names a root (a new one, or the cached one when reuseRoot is
 * set), chains iso down to mib-2, and adds the groups under mib-2 in ascending arc order, calling
 * a private builder for each table from inside the group that owns it. Every node gets a name and
 * role flags. Scalars and columns also get a syntax code and an access value, and each table entry
 * gets the names of its index columns. The static root is written only at the end of getTree and
 * cleared by resetTree, and that field is the only state the two methods share.
 */
package agent.mib2jni;

import com.fenbetix.snmp.MibNode;

/**
 * Builds and caches the node tree for the RFC1213_MIB objects, and holds the dotted OID of every
 * node as a constant. Each constant starts with a dot and is a full path from the root, never an
 * arc relative to its parent, and addChild is always given such a full path.
 */
public class OIDTree
{
	/**
	 * The one cached tree, shared by every caller in this class loader. Only the end of getTree
	 * assigns it, and resetTree clears it.
	 */
	private static MibNode rootNode = null;
	/**
	 * Each "" + literal pair is still a compile-time constant expression, so classes that read
	 * these fields compile the string into their own code. After a value changes here, recompile
	 * those classes as well. Scalar OIDs such as this one end in ".0", the instance suffix.
	 */
	public static final String	SNMPENABLEAUTHENTRAPS="" +
		".1.3.6.1.2.1.11.30.0";
	/**
	 * An icmp scalar, ICMP + ".20.0". getTree creates it between icmpOutSrcQuenchs (.19.0) and
	 * icmpOutEchos (.21.0), following the arc order.
	 */
	public static final String	ICMPOUTREDIRECTS="" +
		".1.3.6.1.2.1.5.20.0";
	/**
	 * Group, table, entry and column OIDs carry no ".0". Table instances are named instead by
	 * appending the row's index values to the column OID.
	 */
	public static final String	AT="" +
		".1.3.6.1.2.1.3";
	/**
	 * Column 8 of EGPNEIGHENTRY, that is EGPNEIGHENTRY + ".8". As a column OID it takes no ".0". A
	 * row's value sits at this OID followed by the egpNeighAddr index arcs.
	 */
	public static final String	EGPNEIGHINERRMSGS="" +
		".1.3.6.1.2.1.8.5.1.8";
	/**
	 * SNMP + ".26.0", created directly after snmpOutGetRequests (.25.0) and before
	 * snmpOutSetRequests (.27.0).
	 */
	public static final String	SNMPOUTGETNEXTS="" +
		".1.3.6.1.2.1.11.26.0";
	/**
	 * Group OID for ip, MIB_2 + ".4". Its scalars span .4.1.0 to .4.23.0, and its three tables
	 * take the arcs .4.20, .4.21 and .4.22 in between.
	 */
	public static final String	IP="" +
		".1.3.6.1.2.1.4";
	/**
	 * TCP + ".8.0", one of the tcp counters that getTree builds with syntax code 5 and access 2.
	 */
	public static final String	TCPESTABRESETS="" +
		".1.3.6.1.2.1.6.8.0";
	public static final String	ICMPOUTECHOREPS="" +
		".1.3.6.1.2.1.5.22.0";
	/**
	 * Column OID under IFENTRY. The value for interface 3 is read at IFSPEED + ".3", which gives
	 * ".1.3.6.1.2.1.2.2.1.5.3".
	 */
	public static final String	IFSPEED="" +
		".1.3.6.1.2.1.2.2.1.5";
	/**
	 * Column 6 of EGPNEIGHENTRY. Like every column from 4 to 11 of that entry, it is built with
	 * syntax code 5.
	 */
	public static final String	EGPNEIGHOUTMSGS="" +
		".1.3.6.1.2.1.8.5.1.6";
	/**
	 * Column 1 of UDPENTRY and the first of the two index columns named by buildUdpTable. A row is
	 * named by a column OID followed by the address arcs and then the udpLocalPort arc.
	 */
	public static final String	UDPLOCALADDRESS="" +
		".1.3.6.1.2.1.7.5.1.1";
	/**
	 * IP + ".8.0", one of the ip scalars built with syntax code 5.
	 */
	public static final String	IPINDISCARDS="" +
		".1.3.6.1.2.1.4.8.0";
	/**
	 * TCP + ".14.0". Its arc is one above TCPCONNTABLE (.6.13), so getTree creates it only after
	 * buildTcpConnTable returns.
	 */
	public static final String	TCPINERRS="" +
		".1.3.6.1.2.1.6.14.0";
	/**
	 * TCP + ".12.0", the last tcp scalar that getTree creates before the connection table.
	 */
	public static final String	TCPRETRANSSEGS="" +
		".1.3.6.1.2.1.6.12.0";
	public static final String	SYSDESCR="" +
		".1.3.6.1.2.1.1.1.0";
	/**
	 * IP + ".17.0", the first of the three fragment scalars (.17, .18 and .19) that come just
	 * before the ip tables.
	 */
	public static final String	IPFRAGOKS="" +
		".1.3.6.1.2.1.4.17.0";
	/**
	 * Every system scalar is SYSTEM + ".n.0". For example, SYSDESCR is SYSTEM + ".1.0" and
	 * SYSSERVICES is SYSTEM + ".7.0".
	 */
	public static final String	SYSTEM="" +
		".1.3.6.1.2.1.1";
	/**
	 * SNMP + ".24.0", created after snmpOutBadValues (.22.0) and before snmpOutGetRequests
	 * (.25.0).
	 */
	public static final String	SNMPOUTGENERRS="" +
		".1.3.6.1.2.1.11.24.0";
	public static final String	IPFORWDATAGRAMS="" +
		".1.3.6.1.2.1.4.6.0";
	/**
	 * Column 10 of IPROUTEENTRY, created after ipRouteProto (.9) and before ipRouteMask (.11).
	 */
	public static final String	IPROUTEAGE="" +
		".1.3.6.1.2.1.4.21.1.10";
	public static final String	ICMPOUTPARMPROBS="" +
		".1.3.6.1.2.1.5.18.0";
	public static final String	IFDESCR="" +
		".1.3.6.1.2.1.2.2.1.2";
	public static final String	IPROUTETYPE="" +
		".1.3.6.1.2.1.4.21.1.8";
	public static final String	EGPNEIGHINERRS="" +
		".1.3.6.1.2.1.8.5.1.5";
	/**
	 * Each step of the root path appends exactly one arc: ORG is ISO + ".3", DOD is ORG + ".6",
	 * INTERNET is DOD + ".1", MGMT is INTERNET + ".2" and MIB_2 is MGMT + ".1".
	 */
	public static final String	DOD="" +
		".1.3.6";
	/**
	 * Column 1 of IFENTRY and the only index column of ifTable, so each ifTable row suffix is a
	 * single arc that holds the interface index.
	 */
	public static final String	IFINDEX="" +
		".1.3.6.1.2.1.2.2.1.1";
	public static final String	ICMPINADDRMASKS="" +
		".1.3.6.1.2.1.5.12.0";
	public static final String	TCPPASSIVEOPENS="" +
		".1.3.6.1.2.1.6.6.0";
	/**
	 * EGPNEIGHTABLE + ".1". Each entry constant here is its table OID plus ".1": IFENTRY, ATENTRY,
	 * IPADDRENTRY, IPROUTEENTRY, IPNETTOMEDIAENTRY, TCPCONNENTRY, UDPENTRY and this one.
	 */
	public static final String	EGPNEIGHENTRY="" +
		".1.3.6.1.2.1.8.5.1";
	public static final String	IFMTU="" +
		".1.3.6.1.2.1.2.2.1.4";
	/**
	 * IP + ".20", the first of the three ip tables, which getTree builds one right after another.
	 */
	public static final String	IPADDRTABLE="" +
		".1.3.6.1.2.1.4.20";
	public static final String	ICMPINTIMEEXCDS="" +
		".1.3.6.1.2.1.5.4.0";
	/**
	 * ISO + ".3", the second node on the path down from the root.
	 */
	public static final String	ORG="" +
		".1.3";
	public static final String	SNMPINBADVERSIONS="" +
		".1.3.6.1.2.1.11.3.0";
	public static final String	ICMPOUTTIMEEXCDS="" +
		".1.3.6.1.2.1.5.17.0";
	public static final String	EGPINERRORS="" +
		".1.3.6.1.2.1.8.2.0";
	public static final String	SYSLOCATION="" +
		".1.3.6.1.2.1.1.6.0";
	public static final String	SNMPOUTTRAPS="" +
		".1.3.6.1.2.1.11.29.0";
	public static final String	IPINADDRERRORS="" +
		".1.3.6.1.2.1.4.5.0";
	/**
	 * UDP + ".5". Its arc is higher than every udp scalar (.1.0 to .4.0), which is why
	 * buildUdpTable runs last in the udp block.
	 */
	public static final String	UDPTABLE="" +
		".1.3.6.1.2.1.7.5";
	public static final String	UDPOUTDATAGRAMS="" +
		".1.3.6.1.2.1.7.4.0";
	/**
	 * Column 5 of IPROUTEENTRY. Metrics 1 to 4 sit in columns 3 to 6, so metric n is column n + 2.
	 * Metric 5 breaks the pattern and sits at column 12.
	 */
	public static final String	IPROUTEMETRIC3="" +
		".1.3.6.1.2.1.4.21.1.5";
	/**
	 * Column 2 of UDPENTRY, the second and last udp index column, built with syntax code 2.
	 */
	public static final String	UDPLOCALPORT="" +
		".1.3.6.1.2.1.7.5.1.2";
	public static final String	IFTYPE="" +
		".1.3.6.1.2.1.2.2.1.3";
	public static final String	SNMPINBADCOMMUNITYUSES="" +
		".1.3.6.1.2.1.11.5.0";
	public static final String	IPROUTENEXTHOP="" +
		".1.3.6.1.2.1.4.21.1.7";
	public static final String	EGPNEIGHSTATEUPS="" +
		".1.3.6.1.2.1.8.5.1.10";
	public static final String	ICMPOUTADDRMASKS="" +
		".1.3.6.1.2.1.5.25.0";
	public static final String	SNMPINASNPARSEERRS="" +
		".1.3.6.1.2.1.11.6.0";
	public static final String	IPFRAGFAILS="" +
		".1.3.6.1.2.1.4.18.0";
	public static final String	IFOUTOCTETS="" +
		".1.3.6.1.2.1.2.2.1.16";
	public static final String	SYSCONTACT="" +
		".1.3.6.1.2.1.1.4.0";
	/**
	 * AT + ".1", the only node that buildAtTable adds directly under the at node. The at group has
	 * no scalars of its own.
	 */
	public static final String	ATTABLE="" +
		".1.3.6.1.2.1.3.1";
	public static final String	IPROUTEPROTO="" +
		".1.3.6.1.2.1.4.21.1.9";
	/**
	 * Column 2 of IPADDRENTRY. It is not an index column, since IPADENTADDR alone indexes that
	 * table.
	 */
	public static final String	IPADENTIFINDEX="" +
		".1.3.6.1.2.1.4.20.1.2";
	public static final String	IFINUNKNOWNPROTOS="" +
		".1.3.6.1.2.1.2.2.1.15";
	public static final String	IPINDELIVERS="" +
		".1.3.6.1.2.1.4.9.0";
	/**
	 * MIB_2 + ".10". No constant lies below it, and getTree gives its node only a name. No
	 * constant uses arc .9, so transmission comes straight after egp (.8).
	 */
	public static final String	TRANSMISSION="" +
		".1.3.6.1.2.1.10";
	/**
	 * Column 13 of IPROUTEENTRY and the highest ipRouteTable column. It shares syntax code 0 with
	 * sysObjectID and ifSpecific.
	 */
	public static final String	IPROUTEINFO="" +
		".1.3.6.1.2.1.4.21.1.13";
	public static final String	IPOUTNOROUTES="" +
		".1.3.6.1.2.1.4.12.0";
	public static final String	IPROUTEMETRIC2="" +
		".1.3.6.1.2.1.4.21.1.4";
	/**
	 * ICMP + ".13.0", the last inbound icmp counter. The outbound ones start at ICMPOUTMSGS
	 * (.14.0).
	 */
	public static final String	ICMPINADDRMASKREPS="" +
		".1.3.6.1.2.1.5.13.0";
	public static final String	IFINERRORS="" +
		".1.3.6.1.2.1.2.2.1.14";
	public static final String	SNMPOUTNOSUCHNAMES="" +
		".1.3.6.1.2.1.11.21.0";
	public static final String	SNMPINTRAPS="" +
		".1.3.6.1.2.1.11.19.0";
	public static final String	EGPNEIGHOUTERRMSGS="" +
		".1.3.6.1.2.1.8.5.1.9";
	public static final String	SYSSERVICES="" +
		".1.3.6.1.2.1.1.7.0";
	public static final String	SNMPOUTSETREQUESTS="" +
		".1.3.6.1.2.1.11.27.0";
	/**
	 * INTERFACES + ".1.0", the only scalar in the interfaces group. IFTABLE takes the next arc,
	 * .2.
	 */
	public static final String	IFNUMBER="" +
		".1.3.6.1.2.1.2.1.0";
	public static final String	IPADENTNETMASK="" +
		".1.3.6.1.2.1.4.20.1.3";
	public static final String	TCPOUTRSTS="" +
		".1.3.6.1.2.1.6.15.0";
	public static final String	UDPENTRY="" +
		".1.3.6.1.2.1.7.5.1";
	public static final String	IFINNUCASTPKTS="" +
		".1.3.6.1.2.1.2.2.1.12";
	/**
	 * TCP + ".13", a table arc that sits inside the run of tcp scalars from .1.0 to .15.0.
	 */
	public static final String	TCPCONNTABLE="" +
		".1.3.6.1.2.1.6.13";
	public static final String	ICMPINERRORS="" +
		".1.3.6.1.2.1.5.2.0";
	public static final String	ICMPOUTDESTUNREACHS="" +
		".1.3.6.1.2.1.5.16.0";
	public static final String	IFINUCASTPKTS="" +
		".1.3.6.1.2.1.2.2.1.11";
	/**
	 * Column 2 of the TCP connection entry. Columns 2 to 5 form the index, and column 1
	 * (TCPCONNSTATE) is not part of it.
	 */
	public static final String	TCPCONNLOCALADDRESS="" +
		".1.3.6.1.2.1.6.13.1.2";
	public static final String	EGPNEIGHINMSGS="" +
		".1.3.6.1.2.1.8.5.1.4";
	public static final String	TCPACTIVEOPENS="" +
		".1.3.6.1.2.1.6.5.0";
	/**
	 * Column 1 of IPADDRENTRY and the sole index of ipAddrTable, built with syntax code 8.
	 */
	public static final String	IPADENTADDR="" +
		".1.3.6.1.2.1.4.20.1.1";
	public static final String	EGPNEIGHINTERVALHELLO="" +
		".1.3.6.1.2.1.8.5.1.12";
	public static final String	IPFRAGCREATES="" +
		".1.3.6.1.2.1.4.19.0";
	public static final String	IPOUTREQUESTS="" +
		".1.3.6.1.2.1.4.10.0";
	public static final String	IPROUTEMETRIC4="" +
		".1.3.6.1.2.1.4.21.1.6";
	public static final String	IPROUTEMASK="" +
		".1.3.6.1.2.1.4.21.1.11";
	/**
	 * Column 1 of TCPCONNENTRY. It is created first, but its name is not in the entry's index
	 * list.
	 */
	public static final String	TCPCONNSTATE="" +
		".1.3.6.1.2.1.6.13.1.1";
	public static final String	IPINHDRERRORS="" +
		".1.3.6.1.2.1.4.4.0";
	public static final String	SNMPOUTGETREQUESTS="" +
		".1.3.6.1.2.1.11.25.0";
	public static final String	TCPRTOALGORITHM="" +
		".1.3.6.1.2.1.6.1.0";
	/**
	 * INTERNET + ".2", the last plain node before MIB_2 on the root path.
	 */
	public static final String	MGMT="" +
		".1.3.6.1.2";
	public static final String	IFADMINSTATUS="" +
		".1.3.6.1.2.1.2.2.1.7";
	public static final String	IPADENTREASMMAXSIZE="" +
		".1.3.6.1.2.1.4.20.1.5";
	public static final String	TCPINSEGS="" +
		".1.3.6.1.2.1.6.10.0";
	public static final String	ICMPINTIMESTAMPS="" +
		".1.3.6.1.2.1.5.10.0";
	/**
	 * EGP + ".1.0", the first of the four egp counters created before the neighbour table.
	 */
	public static final String	EGPINMSGS="" +
		".1.3.6.1.2.1.8.1.0";
	public static final String	ICMPINTIMESTAMPREPS="" +
		".1.3.6.1.2.1.5.11.0";
	/**
	 * An index column of the at entry, even though its arc (.3) comes after the non-index
	 * ATPHYSADDRESS (.2).
	 */
	public static final String	ATNETADDRESS="" +
		".1.3.6.1.2.1.3.1.1.3";
	public static final String	ICMPINPARMPROBS="" +
		".1.3.6.1.2.1.5.5.0";
	public static final String	IPADENTBCASTADDR="" +
		".1.3.6.1.2.1.4.20.1.4";
	/**
	 * Column 2 of ATENTRY. It lies between the two index columns ATIFINDEX (.1) and ATNETADDRESS
	 * (.3), but it is not an index column itself.
	 */
	public static final String	ATPHYSADDRESS="" +
		".1.3.6.1.2.1.3.1.1.2";
	public static final String	IFLASTCHANGE="" +
		".1.3.6.1.2.1.2.2.1.9";
	/**
	 * EGP + ".6.0", the highest egp arc, so getTree creates it after buildEgpNeighTable.
	 */
	public static final String	EGPAS="" +
		".1.3.6.1.2.1.8.6.0";
	public static final String	ICMPINECHOS="" +
		".1.3.6.1.2.1.5.8.0";
	public static final String	IFOUTDISCARDS="" +
		".1.3.6.1.2.1.2.2.1.19";
	public static final String	IPROUTEMETRIC5="" +
		".1.3.6.1.2.1.4.21.1.12";
	public static final String	SYSNAME="" +
		".1.3.6.1.2.1.1.5.0";
	public static final String	EGPNEIGHAS="" +
		".1.3.6.1.2.1.8.5.1.3";
	/**
	 * MIB_2 + ".11", the last group that getTree adds under mib2.
	 */
	public static final String	SNMP="" +
		".1.3.6.1.2.1.11";
	public static final String	SNMPINTOOBIGS="" +
		".1.3.6.1.2.1.11.8.0";
	public static final String	IFPHYSADDRESS="" +
		".1.3.6.1.2.1.2.2.1.6";
	public static final String	IFINDISCARDS="" +
		".1.3.6.1.2.1.2.2.1.13";
	/**
	 * Column 2 of EGPNEIGHENTRY and the sole index of egpNeighTable, even though column 1 comes
	 * before it.
	 */
	public static final String	EGPNEIGHADDR="" +
		".1.3.6.1.2.1.8.5.1.2";
	/**
	 * Column 1 of ATENTRY and the first name in its index list, so an atTable row suffix starts
	 * with the interface index.
	 */
	public static final String	ATIFINDEX="" +
		".1.3.6.1.2.1.3.1.1.1";
	/**
	 * ICMP + ".26.0", the highest icmp arc and the last icmp scalar created.
	 */
	public static final String	ICMPOUTADDRMASKREPS="" +
		".1.3.6.1.2.1.5.26.0";
	/**
	 * MIB_2 + ".2". Its subtree holds IFNUMBER and then IFTABLE.
	 */
	public static final String	INTERFACES="" +
		".1.3.6.1.2.1.2";
	public static final String	ICMPOUTSRCQUENCHS="" +
		".1.3.6.1.2.1.5.19.0";
	public static final String	EGPNEIGHOUTERRS="" +
		".1.3.6.1.2.1.8.5.1.7";
	public static final String	IPFORWARDING="" +
		".1.3.6.1.2.1.4.1.0";
	public static final String	ATENTRY="" +
		".1.3.6.1.2.1.3.1.1";
	public static final String	SNMPINTOTALREQVARS="" +
		".1.3.6.1.2.1.11.13.0";
	public static final String	ICMPOUTMSGS="" +
		".1.3.6.1.2.1.5.14.0";
	/**
	 * ICMP + ".1.0", the first icmp scalar created.
	 */
	public static final String	ICMPINMSGS="" +
		".1.3.6.1.2.1.5.1.0";
	public static final String	IPROUTEENTRY="" +
		".1.3.6.1.2.1.4.21.1";
	/**
	 * INTERFACES + ".2". buildIfTable hangs IFENTRY (IFTABLE + ".1") and its 22 columns below it.
	 */
	public static final String	IFTABLE="" +
		".1.3.6.1.2.1.2.2";
	public static final String	IPADDRENTRY="" +
		".1.3.6.1.2.1.4.20.1";
	public static final String	IPDEFAULTTTL="" +
		".1.3.6.1.2.1.4.2.0";
	public static final String	TCPRTOMAX="" +
		".1.3.6.1.2.1.6.3.0";
	public static final String	TCPMAXCONN="" +
		".1.3.6.1.2.1.6.4.0";
	public static final String	IFOPERSTATUS="" +
		".1.3.6.1.2.1.2.2.1.8";
	/**
	 * Column 5 of TCPCONNENTRY and the fourth and last index part, so a tcpConnTable row suffix
	 * ends with the remote port arc.
	 */
	public static final String	TCPCONNREMPORT="" +
		".1.3.6.1.2.1.6.13.1.5";
	/**
	 * Column 22 of IFENTRY, the last ifTable column, built with syntax code 0.
	 */
	public static final String	IFSPECIFIC="" +
		".1.3.6.1.2.1.2.2.1.22";
	/**
	 * UDP + ".1.0", the first of four udp scalars.
	 */
	public static final String	UDPINDATAGRAMS="" +
		".1.3.6.1.2.1.7.1.0";
	public static final String	IPNETTOMEDIATYPE="" +
		".1.3.6.1.2.1.4.22.1.4";
	public static final String	SNMPINGETNEXTS="" +
		".1.3.6.1.2.1.11.16.0";
	public static final String	TCPCONNLOCALPORT="" +
		".1.3.6.1.2.1.6.13.1.3";
	public static final String	ICMPOUTERRORS="" +
		".1.3.6.1.2.1.5.15.0";
	public static final String	IPREASMTIMEOUT="" +
		".1.3.6.1.2.1.4.13.0";
	public static final String	TCPCONNREMADDRESS="" +
		".1.3.6.1.2.1.6.13.1.4";
	/**
	 * SNMP + ".1.0", the first snmp scalar created.
	 */
	public static final String	SNMPINPKTS="" +
		".1.3.6.1.2.1.11.1.0";
	public static final String	SNMPINBADVALUES="" +
		".1.3.6.1.2.1.11.10.0";
	public static final String	EGPOUTMSGS="" +
		".1.3.6.1.2.1.8.3.0";
	/**
	 * Column 1 of IPNETTOMEDIAENTRY and the first of its two index parts.
	 */
	public static final String	IPNETTOMEDIAIFINDEX="" +
		".1.3.6.1.2.1.4.22.1.1";
	public static final String	UDPNOPORTS="" +
		".1.3.6.1.2.1.7.2.0";
	public static final String	SNMPINGENERRS="" +
		".1.3.6.1.2.1.11.12.0";
	public static final String	SNMPINGETRESPONSES="" +
		".1.3.6.1.2.1.11.18.0";
	public static final String	ICMPOUTECHOS="" +
		".1.3.6.1.2.1.5.21.0";
	public static final String	IPNETTOMEDIAENTRY="" +
		".1.3.6.1.2.1.4.22.1";
	public static final String	IPREASMFAILS="" +
		".1.3.6.1.2.1.4.16.0";
	public static final String	SNMPINNOSUCHNAMES="" +
		".1.3.6.1.2.1.11.9.0";
	public static final String	SNMPOUTGETRESPONSES="" +
		".1.3.6.1.2.1.11.28.0";
	/**
	 * Column 15 of EGPNEIGHENTRY, the last egpNeighTable column.
	 */
	public static final String	EGPNEIGHEVENTTRIGGER="" +
		".1.3.6.1.2.1.8.5.1.15";
	public static final String	EGPNEIGHSTATE="" +
		".1.3.6.1.2.1.8.5.1.1";
	public static final String	ICMPINDESTUNREACHS="" +
		".1.3.6.1.2.1.5.3.0";
	public static final String	SNMPINREADONLYS="" +
		".1.3.6.1.2.1.11.11.0";
	public static final String	UDPINERRORS="" +
		".1.3.6.1.2.1.7.3.0";
	/**
	 * getTree builds the path from the root down to MIB_2 with string literals equal to ISO, ORG,
	 * DOD, INTERNET, MGMT and MIB_2. Change those literals together with these constants.
	 */
	public static final String	ISO="" +
		".1";
	public static final String	SNMPINSETREQUESTS="" +
		".1.3.6.1.2.1.11.17.0";
	public static final String	EGPNEIGHINTERVALPOLL="" +
		".1.3.6.1.2.1.8.5.1.13";
	public static final String	SNMPINTOTALSETVARS="" +
		".1.3.6.1.2.1.11.14.0";
	public static final String	ICMPINSRCQUENCHS="" +
		".1.3.6.1.2.1.5.6.0";
	public static final String	SNMPINGETREQUESTS="" +
		".1.3.6.1.2.1.11.15.0";
	public static final String	SNMPOUTPKTS="" +
		".1.3.6.1.2.1.11.2.0";
	public static final String	EGPNEIGHSTATEDOWNS="" +
		".1.3.6.1.2.1.8.5.1.11";
	public static final String	TCPCURRESTAB="" +
		".1.3.6.1.2.1.6.9.0";
	public static final String	EGPNEIGHMODE="" +
		".1.3.6.1.2.1.8.5.1.14";
	/**
	 * SYSTEM + ".2.0", the only system scalar built with syntax code 0.
	 */
	public static final String	SYSOBJECTID="" +
		".1.3.6.1.2.1.1.2.0";
	public static final String	IFENTRY="" +
		".1.3.6.1.2.1.2.2.1";
	public static final String	IPROUTEMETRIC1="" +
		".1.3.6.1.2.1.4.21.1.3";
	/**
	 * IP + ".15.0". The node built for it is named "IpReasmOKs", with a capital K.
	 */
	public static final String	IPREASMOKS="" +
		".1.3.6.1.2.1.4.15.0";
	public static final String	IPNETTOMEDIAPHYSADDRESS="" +
		".1.3.6.1.2.1.4.22.1.2";
	public static final String	IPREASMREQDS="" +
		".1.3.6.1.2.1.4.14.0";
	/**
	 * IP + ".23.0", the highest ip arc, above all three ip table arcs.
	 */
	public static final String	IPROUTINGDISCARDS="" +
		".1.3.6.1.2.1.4.23.0";
	public static final String	SNMPINBADCOMMUNITYNAMES="" +
		".1.3.6.1.2.1.11.4.0";
	public static final String	TCPCONNENTRY="" +
		".1.3.6.1.2.1.6.13.1";
	public static final String	IFOUTERRORS="" +
		".1.3.6.1.2.1.2.2.1.20";
	/**
	 * Column 3 of IPNETTOMEDIAENTRY and the second index part. The physical-address column (.2)
	 * lies between the two index columns.
	 */
	public static final String	IPNETTOMEDIANETADDRESS="" +
		".1.3.6.1.2.1.4.22.1.3";
	/**
	 * MIB_2 + ".5". Its children are 26 scalars, from .5.1.0 to .5.26.0, and it has no table.
	 */
	public static final String	ICMP="" +
		".1.3.6.1.2.1.5";
	public static final String	IFOUTQLEN="" +
		".1.3.6.1.2.1.2.2.1.21";
	public static final String	IFOUTNUCASTPKTS="" +
		".1.3.6.1.2.1.2.2.1.18";
	/**
	 * Column 1 of IPROUTEENTRY and the sole index of ipRouteTable.
	 */
	public static final String	IPROUTEDEST="" +
		".1.3.6.1.2.1.4.21.1.1";
	public static final String	IFOUTUCASTPKTS="" +
		".1.3.6.1.2.1.2.2.1.17";
	public static final String	IPINUNKNOWNPROTOS="" +
		".1.3.6.1.2.1.4.7.0";
	public static final String	INTERNET="" +
		".1.3.6.1";
	/**
	 * EGP + ".5". Its arc falls between EGPOUTERRORS (.8.4.0) and EGPAS (.8.6.0), which fixes
	 * where getTree calls the table builder.
	 */
	public static final String	EGPNEIGHTABLE="" +
		".1.3.6.1.2.1.8.5";
	public static final String	TCPOUTSEGS="" +
		".1.3.6.1.2.1.6.11.0";
	public static final String	EGP="" +
		".1.3.6.1.2.1.8";
	public static final String	IPINRECEIVES="" +
		".1.3.6.1.2.1.4.3.0";
	/**
	 * IP + ".21", the second ip table. Its entry has 13 columns.
	 */
	public static final String	IPROUTETABLE="" +
		".1.3.6.1.2.1.4.21";
	public static final String	ICMPINREDIRECTS="" +
		".1.3.6.1.2.1.5.7.0";
	public static final String	ICMPOUTTIMESTAMPREPS="" +
		".1.3.6.1.2.1.5.24.0";
	/**
	 * MGMT + ".1". Every group constant is MIB_2 plus one arc; for example, TCP is MIB_2 + ".6".
	 */
	public static final String	MIB_2="" +
		".1.3.6.1.2.1";
	public static final String	EGPOUTERRORS="" +
		".1.3.6.1.2.1.8.4.0";
	/**
	 * MIB_2 + ".6". Its scalar arcs run from .6.1.0 to .6.15.0, with TCPCONNTABLE at .6.13.
	 */
	public static final String	TCP="" +
		".1.3.6.1.2.1.6";
	public static final String	TCPATTEMPTFAILS="" +
		".1.3.6.1.2.1.6.7.0";
	public static final String	SNMPOUTBADVALUES="" +
		".1.3.6.1.2.1.11.22.0";
	public static final String	IFINOCTETS="" +
		".1.3.6.1.2.1.2.2.1.10";
	/**
	 * SYSTEM + ".3.0". Its syntax code 7 is shared only with the ifLastChange column.
	 */
	public static final String	SYSUPTIME="" +
		".1.3.6.1.2.1.1.3.0";
	public static final String	IPROUTEIFINDEX="" +
		".1.3.6.1.2.1.4.21.1.2";
	public static final String	TCPRTOMIN="" +
		".1.3.6.1.2.1.6.2.0";
	public static final String	ICMPINECHOREPS="" +
		".1.3.6.1.2.1.5.9.0";
	/**
	 * IP + ".22", the third ip table, built right after ipRouteTable.
	 */
	public static final String	IPNETTOMEDIATABLE="" +
		".1.3.6.1.2.1.4.22";
	public static final String	IPOUTDISCARDS="" +
		".1.3.6.1.2.1.4.11.0";
	/**
	 * MIB_2 + ".7", holding four scalars (.7.1.0 to .7.4.0) and then UDPTABLE at .7.5.
	 */
	public static final String	UDP="" +
		".1.3.6.1.2.1.7";
	public static final String	ICMPOUTTIMESTAMPS="" +
		".1.3.6.1.2.1.5.23.0";
	/**
	 * SNMP + ".20.0", the first outbound snmp counter after the inbound ones end at SNMPINTRAPS
	 * (.19.0).
	 */
	public static final String	SNMPOUTTOOBIGS="" +
		".1.3.6.1.2.1.11.20.0";
	
	/** Drops the cached tree so that the next getTree() call builds it again. */
	public static void resetTree(){
		// Only the static reference is cleared. Any MibNode a caller already got from getTree
		// still points into the old tree.
		rootNode = null;
	}

	/**
	 * Returns the shared tree and builds it on the first call. Without DynamicTable.reuseRoot, a
	 * cached tree is returned untouched, and a build starts from a new root. With reuseRoot set,
	 * the whole MIB-II subtree is added again under the cached root on every call, and that root
	 * is returned.
	 */
	public static MibNode getTree()
	{
		// This local copy shadows the field. On the fresh-root path, the field is not assigned
		// until every group below has been attached.
		MibNode rootNode = OIDTree.rootNode;
		// with reuseRoot set, the nodes are added to the existing root instead of returning the cached tree
		if (!DynamicTable.reuseRoot)
		{
			// Here the field and the local copy are the same object, so the cached tree is
			// returned without adding anything.
			if (rootNode != null) return OIDTree.rootNode;
			// The empty OID marks the root. Everything below is reached through addChild with full
			// dotted OIDs.
			rootNode = new MibNode("");
		}
		
		// With reuseRoot set, no root is created above. A tree must therefore already have been
		// built, and not cleared by resetTree, before this call.
		rootNode.setMibNodeName("RFC1213_MIB");
		
		// The path from iso down to mgmt consists of plain nodes with only a name. Mib_2 is the
		// first node flagged as a group.
		MibNode iso=(MibNode) rootNode.addChild(".1");
		iso.setMibNodeName("Iso");
		
		// addChild is called on the node made in the step before, so each literal extends its
		// parent's OID by one arc: ".1" becomes ".1.3", then ".1.3.6", and so on down to
		// ".1.3.6.1.2.1".
		MibNode org=(MibNode) iso.addChild(".1.3");
		org.setMibNodeName("Org");
		
		MibNode dod=(MibNode) org.addChild(".1.3.6");
		dod.setMibNodeName("Dod");
		
		MibNode internet=(MibNode) dod.addChild(".1.3.6.1");
		internet.setMibNodeName("Internet");
		
		MibNode mgmt=(MibNode) internet.addChild(".1.3.6.1.2");
		mgmt.setMibNodeName("Mgmt");
		
		// Each group block below calls addChild on mib2, so the groups become siblings in this
		// order: system (.1), interfaces (.2), at (.3), ip (.4), icmp (.5), tcp (.6), udp (.7),
		// egp (.8), transmission (.10) and snmp (.11).
		MibNode mib2=(MibNode) mgmt.addChild(".1.3.6.1.2.1");
		mib2.setMibNodeName("Mib_2");
		mib2.setGroupNode(true);
		
		{//system .1.3.6.1.2.1.1
			// Each group node is created under mib2 before its scalars, and the scalars are
			// created in ascending OID order, from sysDescr (.1.0) to sysServices (.7.0).
			MibNode system=(MibNode) mib2.addChild(OIDTree.SYSTEM);
			system.setMibNodeName("System");
			system.setGroupNode(true);
			
			// Every scalar in every group is set up with the same five calls in the same order:
			// name, scalar flag, syntax code, object name and access. Group nodes get only a name
			// and the group flag.
			MibNode sysDescr=(MibNode) system.addChild(SYSDESCR);
			sysDescr.setMibNodeName("SysDescr");
			sysDescr.setScalarNode(true);
			// Syntax code 1 also goes to sysContact, sysName and sysLocation. sysObjectID uses 0,
			// sysUpTime 7 and sysServices 2.
			sysDescr.setRealSyntaxType((byte) 1);
			// Every scalar in this group repeats the same object name, which names the group
			// rather than the object. A scalar added here should carry the same string.
			sysDescr.setObjectName("fenbeTix:name=SystemGroup,noPdu=true");
			sysDescr.setAccess(2);
			
			MibNode sysObjectId=(MibNode) system.addChild(SYSOBJECTID);
			// The node name is "SysObjectID", with ID in capitals, while the variable is
			// sysObjectId. A match on node names has to use the capitalised form.
			sysObjectId.setMibNodeName("SysObjectID");
			sysObjectId.setScalarNode(true);
			sysObjectId.setRealSyntaxType((byte) 0);
			sysObjectId.setObjectName("fenbeTix:name=SystemGroup,noPdu=true");
			sysObjectId.setAccess(2);
			
			MibNode sysUpTime=(MibNode) system.addChild(SYSUPTIME);
			sysUpTime.setMibNodeName("SysUpTime");
			sysUpTime.setScalarNode(true);
			sysUpTime.setRealSyntaxType((byte) 7);
			sysUpTime.setObjectName("fenbeTix:name=SystemGroup,noPdu=true");
			sysUpTime.setAccess(2);
			
			MibNode sysContact=(MibNode) system.addChild(SYSCONTACT);
			sysContact.setMibNodeName("SysContact");
			sysContact.setScalarNode(true);
			sysContact.setRealSyntaxType((byte) 1);
			sysContact.setObjectName("fenbeTix:name=SystemGroup,noPdu=true");
			// sysContact, sysName and sysLocation are the only system scalars with access 3. The
			// others use 2.
			sysContact.setAccess(3);
			
			MibNode sysName=(MibNode) system.addChild(SYSNAME);
			sysName.setMibNodeName("SysName");
			sysName.setScalarNode(true);
			sysName.setRealSyntaxType((byte) 1);
			sysName.setObjectName("fenbeTix:name=SystemGroup,noPdu=true");
			sysName.setAccess(3);
			
			MibNode sysLocation=(MibNode) system.addChild(SYSLOCATION);
			sysLocation.setMibNodeName("SysLocation");
			sysLocation.setScalarNode(true);
			sysLocation.setRealSyntaxType((byte) 1);
			sysLocation.setObjectName("fenbeTix:name=SystemGroup,noPdu=true");
			sysLocation.setAccess(3);
			
			MibNode sysServices=(MibNode) system.addChild(SYSSERVICES);
			sysServices.setMibNodeName("SysServices");
			sysServices.setScalarNode(true);
			sysServices.setRealSyntaxType((byte) 2);
			sysServices.setObjectName("fenbeTix:name=SystemGroup,noPdu=true");
			sysServices.setAccess(2);
		}

		{//interfaces .1.3.6.1.2.1.2
		
			// Like the other groups, interfaces is flagged as a group node before its scalar and
			// table are attached.
			MibNode interfaces=(MibNode) mib2.addChild(OIDTree.INTERFACES);
			interfaces.setMibNodeName("Interfaces");
			interfaces.setGroupNode(true);
			
			// ifNumber carries the InterfacesGroup object name. The table built next does not
			// reuse it and puts its own name on the table node instead.
			MibNode ifNumber=(MibNode) interfaces.addChild(IFNUMBER);
			ifNumber.setMibNodeName("IfNumber");
			ifNumber.setScalarNode(true);
			ifNumber.setRealSyntaxType((byte) 2);
			ifNumber.setObjectName("fenbeTix:name=InterfacesGroup,noPdu=true");
			ifNumber.setAccess(2);
			// The table is attached after ifNumber so that children are created in OID order:
			// ifNumber is .2.1.0 and ifTable is .2.2.
			buildIfTable(interfaces);
		}
		{//atTable .1.3.6.1.2.1.3
			// Unlike the other groups, the at node gets no group flag, and its only child is the
			// table.
			MibNode at=(MibNode) mib2.addChild(OIDTree.AT);
			at.setMibNodeName("At");
			// The at block ends once the table is attached, so AT + ".1" is the only child created
			// under at.
			buildAtTable(at);
		}

		{//ip .1.3.6.1.2.1.4
			// The ip group ends up with 20 scalars (arcs .1 to .19, plus .23) and three tables
			// built by the helper methods.
			MibNode ip=(MibNode) mib2.addChild(OIDTree.IP);
			ip.setMibNodeName("Ip");
			ip.setGroupNode(true);
			
			MibNode ipForwarding=(MibNode) ip.addChild(IPFORWARDING);
			ipForwarding.setMibNodeName("IpForwarding");
			ipForwarding.setScalarNode(true);
			ipForwarding.setRealSyntaxType((byte) 2);
			ipForwarding.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			// ipForwarding and ipDefaultTTL are the only ip scalars with access 3.
			ipForwarding.setAccess(3);
			
			MibNode ipDefaultTtl=(MibNode) ip.addChild(IPDEFAULTTTL);
			// The node name is "IpDefaultTTL", with TTL in capitals, unlike the variable
			// ipDefaultTtl.
			ipDefaultTtl.setMibNodeName("IpDefaultTTL");
			ipDefaultTtl.setScalarNode(true);
			ipDefaultTtl.setRealSyntaxType((byte) 2);
			ipDefaultTtl.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipDefaultTtl.setAccess(3);
			
			// From ipInReceives to ipFragCreates, each scalar takes access 2 and syntax code 5,
			// except ipReasmTimeout, whose syntax code is 2.
			MibNode ipInReceives=(MibNode) ip.addChild(IPINRECEIVES);
			ipInReceives.setMibNodeName("IpInReceives");
			ipInReceives.setScalarNode(true);
			ipInReceives.setRealSyntaxType((byte) 5);
			ipInReceives.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipInReceives.setAccess(2);
			
			MibNode ipInHdrErrors=(MibNode) ip.addChild(IPINHDRERRORS);
			ipInHdrErrors.setMibNodeName("IpInHdrErrors");
			ipInHdrErrors.setScalarNode(true);
			ipInHdrErrors.setRealSyntaxType((byte) 5);
			ipInHdrErrors.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipInHdrErrors.setAccess(2);
			
			MibNode ipInAddrErrors=(MibNode) ip.addChild(IPINADDRERRORS);
			ipInAddrErrors.setMibNodeName("IpInAddrErrors");
			ipInAddrErrors.setScalarNode(true);
			ipInAddrErrors.setRealSyntaxType((byte) 5);
			ipInAddrErrors.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipInAddrErrors.setAccess(2);
			
			MibNode ipForwDatagrams=(MibNode) ip.addChild(IPFORWDATAGRAMS);
			ipForwDatagrams.setMibNodeName("IpForwDatagrams");
			ipForwDatagrams.setScalarNode(true);
			ipForwDatagrams.setRealSyntaxType((byte) 5);
			ipForwDatagrams.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipForwDatagrams.setAccess(2);
			
			MibNode ipInUnknownProtos=(MibNode) ip.addChild(IPINUNKNOWNPROTOS);
			ipInUnknownProtos.setMibNodeName("IpInUnknownProtos");
			ipInUnknownProtos.setScalarNode(true);
			ipInUnknownProtos.setRealSyntaxType((byte) 5);
			ipInUnknownProtos.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipInUnknownProtos.setAccess(2);
			
			MibNode ipInDiscards=(MibNode) ip.addChild(IPINDISCARDS);
			ipInDiscards.setMibNodeName("IpInDiscards");
			ipInDiscards.setScalarNode(true);
			ipInDiscards.setRealSyntaxType((byte) 5);
			ipInDiscards.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipInDiscards.setAccess(2);
			
			MibNode ipInDelivers=(MibNode) ip.addChild(IPINDELIVERS);
			ipInDelivers.setMibNodeName("IpInDelivers");
			ipInDelivers.setScalarNode(true);
			ipInDelivers.setRealSyntaxType((byte) 5);
			ipInDelivers.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipInDelivers.setAccess(2);
			
			MibNode ipOutRequests=(MibNode) ip.addChild(IPOUTREQUESTS);
			ipOutRequests.setMibNodeName("IpOutRequests");
			ipOutRequests.setScalarNode(true);
			ipOutRequests.setRealSyntaxType((byte) 5);
			ipOutRequests.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipOutRequests.setAccess(2);
			
			MibNode ipOutDiscards=(MibNode) ip.addChild(IPOUTDISCARDS);
			ipOutDiscards.setMibNodeName("IpOutDiscards");
			ipOutDiscards.setScalarNode(true);
			ipOutDiscards.setRealSyntaxType((byte) 5);
			ipOutDiscards.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipOutDiscards.setAccess(2);
			
			MibNode ipOutNoRoutes=(MibNode) ip.addChild(IPOUTNOROUTES);
			ipOutNoRoutes.setMibNodeName("IpOutNoRoutes");
			ipOutNoRoutes.setScalarNode(true);
			ipOutNoRoutes.setRealSyntaxType((byte) 5);
			ipOutNoRoutes.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipOutNoRoutes.setAccess(2);
			
			MibNode ipReasmTimeout=(MibNode) ip.addChild(IPREASMTIMEOUT);
			ipReasmTimeout.setMibNodeName("IpReasmTimeout");
			ipReasmTimeout.setScalarNode(true);
			// ipReasmTimeout shares syntax code 2 with ipForwarding and ipDefaultTTL. The counters
			// around it use 5.
			ipReasmTimeout.setRealSyntaxType((byte) 2);
			ipReasmTimeout.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipReasmTimeout.setAccess(2);
			
			MibNode ipReasmReqds=(MibNode) ip.addChild(IPREASMREQDS);
			ipReasmReqds.setMibNodeName("IpReasmReqds");
			ipReasmReqds.setScalarNode(true);
			ipReasmReqds.setRealSyntaxType((byte) 5);
			ipReasmReqds.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipReasmReqds.setAccess(2);
			
			MibNode ipReasmOks=(MibNode) ip.addChild(IPREASMOKS);
			// The node name spells "OKs" with a capital K, unlike the variable name. IpFragOKs
			// below follows the same spelling.
			ipReasmOks.setMibNodeName("IpReasmOKs");
			ipReasmOks.setScalarNode(true);
			ipReasmOks.setRealSyntaxType((byte) 5);
			ipReasmOks.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipReasmOks.setAccess(2);
			
			MibNode ipReasmFails=(MibNode) ip.addChild(IPREASMFAILS);
			ipReasmFails.setMibNodeName("IpReasmFails");
			ipReasmFails.setScalarNode(true);
			ipReasmFails.setRealSyntaxType((byte) 5);
			ipReasmFails.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipReasmFails.setAccess(2);
			
			MibNode ipFragOks=(MibNode) ip.addChild(IPFRAGOKS);
			// Same capital-K spelling as IpReasmOKs.
			ipFragOks.setMibNodeName("IpFragOKs");
			ipFragOks.setScalarNode(true);
			ipFragOks.setRealSyntaxType((byte) 5);
			ipFragOks.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipFragOks.setAccess(2);
			
			MibNode ipFragFails=(MibNode) ip.addChild(IPFRAGFAILS);
			ipFragFails.setMibNodeName("IpFragFails");
			ipFragFails.setScalarNode(true);
			ipFragFails.setRealSyntaxType((byte) 5);
			ipFragFails.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipFragFails.setAccess(2);
			
			MibNode ipFragCreates=(MibNode) ip.addChild(IPFRAGCREATES);
			ipFragCreates.setMibNodeName("IpFragCreates");
			ipFragCreates.setScalarNode(true);
			ipFragCreates.setRealSyntaxType((byte) 5);
			ipFragCreates.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipFragCreates.setAccess(2);
			
			// The three tables (.4.20, .4.21 and .4.22) are attached between ipFragCreates (.4.19)
			// and ipRoutingDiscards (.4.23), which keeps the ip children in ascending OID order.
			// Moving these calls changes the order in which the children are created.
			buildIpAddrTable(ip);
			buildIpRouteTable(ip);
			buildIpNetToMediaTable(ip);
			
			// Created after the tables because its arc (.4.23) is the highest in the group.
			MibNode ipRoutingDiscards=(MibNode) ip.addChild(IPROUTINGDISCARDS);
			ipRoutingDiscards.setMibNodeName("IpRoutingDiscards");
			ipRoutingDiscards.setScalarNode(true);
			ipRoutingDiscards.setRealSyntaxType((byte) 5);
			ipRoutingDiscards.setObjectName("fenbeTix:name=IpGroup,noPdu=true");
			ipRoutingDiscards.setAccess(2);
		}
		
		
		
		{//icmp .1.3.6.1.2.1.5
			// The icmp scalars run from icmpInMsgs (.5.1.0) to icmpOutAddrMaskReps (.5.26.0). All
			// of them are created in that order, with the same syntax code, object name and
			// access.
			MibNode icmp=(MibNode) mib2.addChild(OIDTree.ICMP);
			icmp.setMibNodeName("Icmp");
			icmp.setGroupNode(true);
			
			MibNode icmpInMsgs=(MibNode) icmp.addChild(ICMPINMSGS);
			icmpInMsgs.setMibNodeName("IcmpInMsgs");
			icmpInMsgs.setScalarNode(true);
			icmpInMsgs.setRealSyntaxType((byte) 5);
			icmpInMsgs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInMsgs.setAccess(2);
			
			MibNode icmpInErrors=(MibNode) icmp.addChild(ICMPINERRORS);
			icmpInErrors.setMibNodeName("IcmpInErrors");
			icmpInErrors.setScalarNode(true);
			icmpInErrors.setRealSyntaxType((byte) 5);
			icmpInErrors.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInErrors.setAccess(2);
			
			MibNode icmpInDestUnreachs=(MibNode) icmp.addChild(ICMPINDESTUNREACHS);
			icmpInDestUnreachs.setMibNodeName("IcmpInDestUnreachs");
			icmpInDestUnreachs.setScalarNode(true);
			icmpInDestUnreachs.setRealSyntaxType((byte) 5);
			icmpInDestUnreachs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInDestUnreachs.setAccess(2);
			
			MibNode icmpInTimeExcds=(MibNode) icmp.addChild(ICMPINTIMEEXCDS);
			icmpInTimeExcds.setMibNodeName("IcmpInTimeExcds");
			icmpInTimeExcds.setScalarNode(true);
			icmpInTimeExcds.setRealSyntaxType((byte) 5);
			icmpInTimeExcds.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInTimeExcds.setAccess(2);
			
			MibNode icmpInParmProbs=(MibNode) icmp.addChild(ICMPINPARMPROBS);
			icmpInParmProbs.setMibNodeName("IcmpInParmProbs");
			icmpInParmProbs.setScalarNode(true);
			icmpInParmProbs.setRealSyntaxType((byte) 5);
			icmpInParmProbs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInParmProbs.setAccess(2);
			
			MibNode icmpInSrcQuenchs=(MibNode) icmp.addChild(ICMPINSRCQUENCHS);
			icmpInSrcQuenchs.setMibNodeName("IcmpInSrcQuenchs");
			icmpInSrcQuenchs.setScalarNode(true);
			icmpInSrcQuenchs.setRealSyntaxType((byte) 5);
			icmpInSrcQuenchs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInSrcQuenchs.setAccess(2);
			
			MibNode icmpInRedirects=(MibNode) icmp.addChild(ICMPINREDIRECTS);
			icmpInRedirects.setMibNodeName("IcmpInRedirects");
			icmpInRedirects.setScalarNode(true);
			icmpInRedirects.setRealSyntaxType((byte) 5);
			icmpInRedirects.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInRedirects.setAccess(2);
			
			MibNode icmpInEchos=(MibNode) icmp.addChild(ICMPINECHOS);
			icmpInEchos.setMibNodeName("IcmpInEchos");
			icmpInEchos.setScalarNode(true);
			icmpInEchos.setRealSyntaxType((byte) 5);
			icmpInEchos.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInEchos.setAccess(2);
			
			MibNode icmpInEchoReps=(MibNode) icmp.addChild(ICMPINECHOREPS);
			icmpInEchoReps.setMibNodeName("IcmpInEchoReps");
			icmpInEchoReps.setScalarNode(true);
			icmpInEchoReps.setRealSyntaxType((byte) 5);
			icmpInEchoReps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInEchoReps.setAccess(2);
			
			MibNode icmpInTimestamps=(MibNode) icmp.addChild(ICMPINTIMESTAMPS);
			icmpInTimestamps.setMibNodeName("IcmpInTimestamps");
			icmpInTimestamps.setScalarNode(true);
			icmpInTimestamps.setRealSyntaxType((byte) 5);
			icmpInTimestamps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInTimestamps.setAccess(2);
			
			MibNode icmpInTimestampReps=(MibNode) icmp.addChild(ICMPINTIMESTAMPREPS);
			icmpInTimestampReps.setMibNodeName("IcmpInTimestampReps");
			icmpInTimestampReps.setScalarNode(true);
			icmpInTimestampReps.setRealSyntaxType((byte) 5);
			icmpInTimestampReps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInTimestampReps.setAccess(2);
			
			MibNode icmpInAddrMasks=(MibNode) icmp.addChild(ICMPINADDRMASKS);
			icmpInAddrMasks.setMibNodeName("IcmpInAddrMasks");
			icmpInAddrMasks.setScalarNode(true);
			icmpInAddrMasks.setRealSyntaxType((byte) 5);
			icmpInAddrMasks.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInAddrMasks.setAccess(2);
			
			MibNode icmpInAddrMaskReps=(MibNode) icmp.addChild(ICMPINADDRMASKREPS);
			icmpInAddrMaskReps.setMibNodeName("IcmpInAddrMaskReps");
			icmpInAddrMaskReps.setScalarNode(true);
			icmpInAddrMaskReps.setRealSyntaxType((byte) 5);
			icmpInAddrMaskReps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpInAddrMaskReps.setAccess(2);
			
			// The 13 inbound counters sit at .1.0 to .13.0, and the 13 outbound ones start here
			// and run from .14.0 to .26.0.
			MibNode icmpOutMsgs=(MibNode) icmp.addChild(ICMPOUTMSGS);
			icmpOutMsgs.setMibNodeName("IcmpOutMsgs");
			icmpOutMsgs.setScalarNode(true);
			icmpOutMsgs.setRealSyntaxType((byte) 5);
			icmpOutMsgs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutMsgs.setAccess(2);
			
			MibNode icmpOutErrors=(MibNode) icmp.addChild(ICMPOUTERRORS);
			icmpOutErrors.setMibNodeName("IcmpOutErrors");
			icmpOutErrors.setScalarNode(true);
			icmpOutErrors.setRealSyntaxType((byte) 5);
			icmpOutErrors.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutErrors.setAccess(2);
			
			MibNode icmpOutDestUnreachs=(MibNode) icmp.addChild(ICMPOUTDESTUNREACHS);
			icmpOutDestUnreachs.setMibNodeName("IcmpOutDestUnreachs");
			icmpOutDestUnreachs.setScalarNode(true);
			icmpOutDestUnreachs.setRealSyntaxType((byte) 5);
			icmpOutDestUnreachs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutDestUnreachs.setAccess(2);
			
			MibNode icmpOutTimeExcds=(MibNode) icmp.addChild(ICMPOUTTIMEEXCDS);
			icmpOutTimeExcds.setMibNodeName("IcmpOutTimeExcds");
			icmpOutTimeExcds.setScalarNode(true);
			icmpOutTimeExcds.setRealSyntaxType((byte) 5);
			icmpOutTimeExcds.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutTimeExcds.setAccess(2);
			
			MibNode icmpOutParmProbs=(MibNode) icmp.addChild(ICMPOUTPARMPROBS);
			icmpOutParmProbs.setMibNodeName("IcmpOutParmProbs");
			icmpOutParmProbs.setScalarNode(true);
			icmpOutParmProbs.setRealSyntaxType((byte) 5);
			icmpOutParmProbs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutParmProbs.setAccess(2);
			
			MibNode icmpOutSrcQuenchs=(MibNode) icmp.addChild(ICMPOUTSRCQUENCHS);
			icmpOutSrcQuenchs.setMibNodeName("IcmpOutSrcQuenchs");
			icmpOutSrcQuenchs.setScalarNode(true);
			icmpOutSrcQuenchs.setRealSyntaxType((byte) 5);
			icmpOutSrcQuenchs.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutSrcQuenchs.setAccess(2);
			
			MibNode icmpOutRedirects=(MibNode) icmp.addChild(ICMPOUTREDIRECTS);
			icmpOutRedirects.setMibNodeName("IcmpOutRedirects");
			icmpOutRedirects.setScalarNode(true);
			icmpOutRedirects.setRealSyntaxType((byte) 5);
			icmpOutRedirects.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutRedirects.setAccess(2);
			
			MibNode icmpOutEchos=(MibNode) icmp.addChild(ICMPOUTECHOS);
			icmpOutEchos.setMibNodeName("IcmpOutEchos");
			icmpOutEchos.setScalarNode(true);
			icmpOutEchos.setRealSyntaxType((byte) 5);
			icmpOutEchos.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutEchos.setAccess(2);
			
			MibNode icmpOutEchoReps=(MibNode) icmp.addChild(ICMPOUTECHOREPS);
			icmpOutEchoReps.setMibNodeName("IcmpOutEchoReps");
			icmpOutEchoReps.setScalarNode(true);
			icmpOutEchoReps.setRealSyntaxType((byte) 5);
			icmpOutEchoReps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutEchoReps.setAccess(2);
			
			MibNode icmpOutTimestamps=(MibNode) icmp.addChild(ICMPOUTTIMESTAMPS);
			icmpOutTimestamps.setMibNodeName("IcmpOutTimestamps");
			icmpOutTimestamps.setScalarNode(true);
			icmpOutTimestamps.setRealSyntaxType((byte) 5);
			icmpOutTimestamps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutTimestamps.setAccess(2);
			
			MibNode icmpOutTimestampReps=(MibNode) icmp.addChild(ICMPOUTTIMESTAMPREPS);
			icmpOutTimestampReps.setMibNodeName("IcmpOutTimestampReps");
			icmpOutTimestampReps.setScalarNode(true);
			icmpOutTimestampReps.setRealSyntaxType((byte) 5);
			icmpOutTimestampReps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutTimestampReps.setAccess(2);
			
			MibNode icmpOutAddrMasks=(MibNode) icmp.addChild(ICMPOUTADDRMASKS);
			icmpOutAddrMasks.setMibNodeName("IcmpOutAddrMasks");
			icmpOutAddrMasks.setScalarNode(true);
			icmpOutAddrMasks.setRealSyntaxType((byte) 5);
			icmpOutAddrMasks.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutAddrMasks.setAccess(2);
			
			MibNode icmpOutAddrMaskReps=(MibNode) icmp.addChild(ICMPOUTADDRMASKREPS);
			icmpOutAddrMaskReps.setMibNodeName("IcmpOutAddrMaskReps");
			icmpOutAddrMaskReps.setScalarNode(true);
			icmpOutAddrMaskReps.setRealSyntaxType((byte) 5);
			icmpOutAddrMaskReps.setObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
			icmpOutAddrMaskReps.setAccess(2);
			
		}
		
		
		
		{//tcp .1.3.6.1.2.1.6
			// Arcs .1 to .15 are used, with .13 taken by tcpConnTable, so the tcp group gets 14
			// scalars and one table.
			MibNode tcp=(MibNode) mib2.addChild(OIDTree.TCP);
			tcp.setMibNodeName("Tcp");
			tcp.setGroupNode(true);
			
			// The first four tcp scalars use syntax code 2, and the counters from tcpActiveOpens
			// on use 5.
			MibNode tcpRtoAlgorithm=(MibNode) tcp.addChild(TCPRTOALGORITHM);
			tcpRtoAlgorithm.setMibNodeName("TcpRtoAlgorithm");
			tcpRtoAlgorithm.setScalarNode(true);
			tcpRtoAlgorithm.setRealSyntaxType((byte) 2);
			tcpRtoAlgorithm.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpRtoAlgorithm.setAccess(2);
			
			MibNode tcpRtoMin=(MibNode) tcp.addChild(TCPRTOMIN);
			tcpRtoMin.setMibNodeName("TcpRtoMin");
			tcpRtoMin.setScalarNode(true);
			tcpRtoMin.setRealSyntaxType((byte) 2);
			tcpRtoMin.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpRtoMin.setAccess(2);
			
			MibNode tcpRtoMax=(MibNode) tcp.addChild(TCPRTOMAX);
			tcpRtoMax.setMibNodeName("TcpRtoMax");
			tcpRtoMax.setScalarNode(true);
			tcpRtoMax.setRealSyntaxType((byte) 2);
			tcpRtoMax.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpRtoMax.setAccess(2);
			
			MibNode tcpMaxConn=(MibNode) tcp.addChild(TCPMAXCONN);
			tcpMaxConn.setMibNodeName("TcpMaxConn");
			tcpMaxConn.setScalarNode(true);
			tcpMaxConn.setRealSyntaxType((byte) 2);
			tcpMaxConn.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpMaxConn.setAccess(2);
			
			MibNode tcpActiveOpens=(MibNode) tcp.addChild(TCPACTIVEOPENS);
			tcpActiveOpens.setMibNodeName("TcpActiveOpens");
			tcpActiveOpens.setScalarNode(true);
			tcpActiveOpens.setRealSyntaxType((byte) 5);
			tcpActiveOpens.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpActiveOpens.setAccess(2);
			
			MibNode tcpPassiveOpens=(MibNode) tcp.addChild(TCPPASSIVEOPENS);
			tcpPassiveOpens.setMibNodeName("TcpPassiveOpens");
			tcpPassiveOpens.setScalarNode(true);
			tcpPassiveOpens.setRealSyntaxType((byte) 5);
			tcpPassiveOpens.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpPassiveOpens.setAccess(2);
			
			MibNode tcpAttemptFails=(MibNode) tcp.addChild(TCPATTEMPTFAILS);
			tcpAttemptFails.setMibNodeName("TcpAttemptFails");
			tcpAttemptFails.setScalarNode(true);
			tcpAttemptFails.setRealSyntaxType((byte) 5);
			tcpAttemptFails.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpAttemptFails.setAccess(2);
			
			MibNode tcpEstabResets=(MibNode) tcp.addChild(TCPESTABRESETS);
			tcpEstabResets.setMibNodeName("TcpEstabResets");
			tcpEstabResets.setScalarNode(true);
			tcpEstabResets.setRealSyntaxType((byte) 5);
			tcpEstabResets.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpEstabResets.setAccess(2);
			
			MibNode tcpCurrEstab=(MibNode) tcp.addChild(TCPCURRESTAB);
			tcpCurrEstab.setMibNodeName("TcpCurrEstab");
			tcpCurrEstab.setScalarNode(true);
			// tcpCurrEstab uses syntax code 4, unlike the counters around it. Take the value from
			// the object itself, not from its neighbours.
			tcpCurrEstab.setRealSyntaxType((byte) 4);
			tcpCurrEstab.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpCurrEstab.setAccess(2);
			
			MibNode tcpInSegs=(MibNode) tcp.addChild(TCPINSEGS);
			tcpInSegs.setMibNodeName("TcpInSegs");
			tcpInSegs.setScalarNode(true);
			tcpInSegs.setRealSyntaxType((byte) 5);
			tcpInSegs.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpInSegs.setAccess(2);
			
			MibNode tcpOutSegs=(MibNode) tcp.addChild(TCPOUTSEGS);
			tcpOutSegs.setMibNodeName("TcpOutSegs");
			tcpOutSegs.setScalarNode(true);
			tcpOutSegs.setRealSyntaxType((byte) 5);
			tcpOutSegs.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpOutSegs.setAccess(2);
			
			MibNode tcpRetransSegs=(MibNode) tcp.addChild(TCPRETRANSSEGS);
			tcpRetransSegs.setMibNodeName("TcpRetransSegs");
			tcpRetransSegs.setScalarNode(true);
			tcpRetransSegs.setRealSyntaxType((byte) 5);
			tcpRetransSegs.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpRetransSegs.setAccess(2);
			
			// tcpConnTable (.6.13) is attached between tcpRetransSegs (.6.12) and tcpInErrs
			// (.6.14) to keep the tcp children in OID order.
			buildTcpConnTable(tcp);
			
			// tcpInErrs and tcpOutRsts are created after the table and return to syntax code 5 and
			// access 2.
			MibNode tcpInErrs=(MibNode) tcp.addChild(TCPINERRS);
			tcpInErrs.setMibNodeName("TcpInErrs");
			tcpInErrs.setScalarNode(true);
			tcpInErrs.setRealSyntaxType((byte) 5);
			tcpInErrs.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpInErrs.setAccess(2);
			
			MibNode tcpOutRsts=(MibNode) tcp.addChild(TCPOUTRSTS);
			tcpOutRsts.setMibNodeName("TcpOutRsts");
			tcpOutRsts.setScalarNode(true);
			tcpOutRsts.setRealSyntaxType((byte) 5);
			tcpOutRsts.setObjectName("fenbeTix:name=TcpGroup,noPdu=true");
			tcpOutRsts.setAccess(2);
			
		}
		
		
		
		{//udp .1.3.6.1.2.1.7
			// udp holds four scalars, all with syntax code 5 and access 2, followed by the udp
			// table.
			MibNode udp=(MibNode) mib2.addChild(OIDTree.UDP);
			udp.setMibNodeName("Udp");
			udp.setGroupNode(true);
			
			MibNode udpInDatagrams=(MibNode) udp.addChild(UDPINDATAGRAMS);
			udpInDatagrams.setMibNodeName("UdpInDatagrams");
			udpInDatagrams.setScalarNode(true);
			udpInDatagrams.setRealSyntaxType((byte) 5);
			udpInDatagrams.setObjectName("fenbeTix:name=UdpGroup,noPdu=true");
			udpInDatagrams.setAccess(2);
			
			MibNode udpNoPorts=(MibNode) udp.addChild(UDPNOPORTS);
			udpNoPorts.setMibNodeName("UdpNoPorts");
			udpNoPorts.setScalarNode(true);
			udpNoPorts.setRealSyntaxType((byte) 5);
			udpNoPorts.setObjectName("fenbeTix:name=UdpGroup,noPdu=true");
			udpNoPorts.setAccess(2);
			
			MibNode udpInErrors=(MibNode) udp.addChild(UDPINERRORS);
			udpInErrors.setMibNodeName("UdpInErrors");
			udpInErrors.setScalarNode(true);
			udpInErrors.setRealSyntaxType((byte) 5);
			udpInErrors.setObjectName("fenbeTix:name=UdpGroup,noPdu=true");
			udpInErrors.setAccess(2);
			
			MibNode udpOutDatagrams=(MibNode) udp.addChild(UDPOUTDATAGRAMS);
			udpOutDatagrams.setMibNodeName("UdpOutDatagrams");
			udpOutDatagrams.setScalarNode(true);
			udpOutDatagrams.setRealSyntaxType((byte) 5);
			udpOutDatagrams.setObjectName("fenbeTix:name=UdpGroup,noPdu=true");
			udpOutDatagrams.setAccess(2);
			
			// udpTable (.7.5) follows udpOutDatagrams (.7.4), so it is added last.
			buildUdpTable(udp);
		}
		
		
		{//egp .1.3.6.1.2.1.8
			// egp holds five scalars: four counters at .1.0 to .4.0, and egpAs at .6.0 after the
			// neighbour table at .5.
			MibNode egp=(MibNode) mib2.addChild(OIDTree.EGP);
			egp.setMibNodeName("Egp");
			egp.setGroupNode(true);
			
			MibNode egpInMsgs=(MibNode) egp.addChild(EGPINMSGS);
			egpInMsgs.setMibNodeName("EgpInMsgs");
			egpInMsgs.setScalarNode(true);
			egpInMsgs.setRealSyntaxType((byte) 5);
			egpInMsgs.setObjectName("fenbeTix:name=EgpGroup,noPdu=true");
			egpInMsgs.setAccess(2);
			
			MibNode egpInErrors=(MibNode) egp.addChild(EGPINERRORS);
			egpInErrors.setMibNodeName("EgpInErrors");
			egpInErrors.setScalarNode(true);
			egpInErrors.setRealSyntaxType((byte) 5);
			egpInErrors.setObjectName("fenbeTix:name=EgpGroup,noPdu=true");
			egpInErrors.setAccess(2);
			
			MibNode egpOutMsgs=(MibNode) egp.addChild(EGPOUTMSGS);
			egpOutMsgs.setMibNodeName("EgpOutMsgs");
			egpOutMsgs.setScalarNode(true);
			egpOutMsgs.setRealSyntaxType((byte) 5);
			egpOutMsgs.setObjectName("fenbeTix:name=EgpGroup,noPdu=true");
			egpOutMsgs.setAccess(2);
			
			MibNode egpOutErrors=(MibNode) egp.addChild(EGPOUTERRORS);
			egpOutErrors.setMibNodeName("EgpOutErrors");
			egpOutErrors.setScalarNode(true);
			egpOutErrors.setRealSyntaxType((byte) 5);
			egpOutErrors.setObjectName("fenbeTix:name=EgpGroup,noPdu=true");
			egpOutErrors.setAccess(2);
			
			// egpNeighTable (.8.5) is attached between egpOutErrors (.8.4) and egpAs (.8.6) to
			// keep the egp children in OID order.
			buildEgpNeighTable(egp);
			
			MibNode egpAs=(MibNode) egp.addChild(EGPAS);
			egpAs.setMibNodeName("EgpAs");
			egpAs.setScalarNode(true);
			// egpAs uses syntax code 2, and the egp counters above use 5.
			egpAs.setRealSyntaxType((byte) 2);
			egpAs.setObjectName("fenbeTix:name=EgpGroup,noPdu=true");
			egpAs.setAccess(2);
		}
		
		
		{//transmission .1.3.6.1.2.1.10
			// Transmission is added with a name only. It has no children and no group, scalar or
			// table flag.
			MibNode transmission=(MibNode) mib2.addChild(OIDTree.TRANSMISSION);
			transmission.setMibNodeName("Transmission");
		}
		
		
		
		{//snmp .1.3.6.1.2.1.11
			// The snmp scalars are created in ascending arc order from .11.1.0 to .11.30.0. Arcs
			// .11.7 and .11.23 are not created.
			MibNode snmp=(MibNode) mib2.addChild(OIDTree.SNMP);
			// The snmp group gets 28 scalars and no table. Its object name is shared by every one
			// of them.
			snmp.setMibNodeName("Snmp");
			snmp.setGroupNode(true);
			
			MibNode snmpInPkts=(MibNode) snmp.addChild(SNMPINPKTS);
			snmpInPkts.setMibNodeName("SnmpInPkts");
			snmpInPkts.setScalarNode(true);
			snmpInPkts.setRealSyntaxType((byte) 5);
			snmpInPkts.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInPkts.setAccess(2);
			
			MibNode snmpOutPkts=(MibNode) snmp.addChild(SNMPOUTPKTS);
			snmpOutPkts.setMibNodeName("SnmpOutPkts");
			snmpOutPkts.setScalarNode(true);
			snmpOutPkts.setRealSyntaxType((byte) 5);
			snmpOutPkts.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutPkts.setAccess(2);
			
			MibNode snmpInBadVersions=(MibNode) snmp.addChild(SNMPINBADVERSIONS);
			snmpInBadVersions.setMibNodeName("SnmpInBadVersions");
			snmpInBadVersions.setScalarNode(true);
			snmpInBadVersions.setRealSyntaxType((byte) 5);
			snmpInBadVersions.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInBadVersions.setAccess(2);
			
			MibNode snmpInBadCommunityNames=(MibNode) snmp.addChild(SNMPINBADCOMMUNITYNAMES);
			snmpInBadCommunityNames.setMibNodeName("SnmpInBadCommunityNames");
			snmpInBadCommunityNames.setScalarNode(true);
			snmpInBadCommunityNames.setRealSyntaxType((byte) 5);
			snmpInBadCommunityNames.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInBadCommunityNames.setAccess(2);
			
			MibNode snmpInBadCommunityUses=(MibNode) snmp.addChild(SNMPINBADCOMMUNITYUSES);
			snmpInBadCommunityUses.setMibNodeName("SnmpInBadCommunityUses");
			snmpInBadCommunityUses.setScalarNode(true);
			snmpInBadCommunityUses.setRealSyntaxType((byte) 5);
			snmpInBadCommunityUses.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInBadCommunityUses.setAccess(2);
			
			MibNode snmpInASNParseErrs=(MibNode) snmp.addChild(SNMPINASNPARSEERRS);
			// The node name keeps "ASN" in capitals.
			snmpInASNParseErrs.setMibNodeName("SnmpInASNParseErrs");
			snmpInASNParseErrs.setScalarNode(true);
			snmpInASNParseErrs.setRealSyntaxType((byte) 5);
			snmpInASNParseErrs.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInASNParseErrs.setAccess(2);
			
			MibNode snmpInTooBigs=(MibNode) snmp.addChild(SNMPINTOOBIGS);
			snmpInTooBigs.setMibNodeName("SnmpInTooBigs");
			snmpInTooBigs.setScalarNode(true);
			snmpInTooBigs.setRealSyntaxType((byte) 5);
			snmpInTooBigs.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInTooBigs.setAccess(2);
			
			MibNode snmpInNoSuchNames=(MibNode) snmp.addChild(SNMPINNOSUCHNAMES);
			snmpInNoSuchNames.setMibNodeName("SnmpInNoSuchNames");
			snmpInNoSuchNames.setScalarNode(true);
			snmpInNoSuchNames.setRealSyntaxType((byte) 5);
			snmpInNoSuchNames.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInNoSuchNames.setAccess(2);
			
			MibNode snmpInBadValues=(MibNode) snmp.addChild(SNMPINBADVALUES);
			snmpInBadValues.setMibNodeName("SnmpInBadValues");
			snmpInBadValues.setScalarNode(true);
			snmpInBadValues.setRealSyntaxType((byte) 5);
			snmpInBadValues.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInBadValues.setAccess(2);
			
			MibNode snmpInReadOnlys=(MibNode) snmp.addChild(SNMPINREADONLYS);
			snmpInReadOnlys.setMibNodeName("SnmpInReadOnlys");
			snmpInReadOnlys.setScalarNode(true);
			snmpInReadOnlys.setRealSyntaxType((byte) 5);
			snmpInReadOnlys.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInReadOnlys.setAccess(2);
			
			MibNode snmpInGenErrs=(MibNode) snmp.addChild(SNMPINGENERRS);
			snmpInGenErrs.setMibNodeName("SnmpInGenErrs");
			snmpInGenErrs.setScalarNode(true);
			snmpInGenErrs.setRealSyntaxType((byte) 5);
			snmpInGenErrs.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInGenErrs.setAccess(2);
			
			MibNode snmpInTotalReqVars=(MibNode) snmp.addChild(SNMPINTOTALREQVARS);
			snmpInTotalReqVars.setMibNodeName("SnmpInTotalReqVars");
			snmpInTotalReqVars.setScalarNode(true);
			snmpInTotalReqVars.setRealSyntaxType((byte) 5);
			snmpInTotalReqVars.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInTotalReqVars.setAccess(2);
			
			MibNode snmpInTotalSetVars=(MibNode) snmp.addChild(SNMPINTOTALSETVARS);
			snmpInTotalSetVars.setMibNodeName("SnmpInTotalSetVars");
			snmpInTotalSetVars.setScalarNode(true);
			snmpInTotalSetVars.setRealSyntaxType((byte) 5);
			snmpInTotalSetVars.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInTotalSetVars.setAccess(2);
			
			MibNode snmpInGetRequests=(MibNode) snmp.addChild(SNMPINGETREQUESTS);
			snmpInGetRequests.setMibNodeName("SnmpInGetRequests");
			snmpInGetRequests.setScalarNode(true);
			snmpInGetRequests.setRealSyntaxType((byte) 5);
			snmpInGetRequests.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInGetRequests.setAccess(2);
			
			MibNode snmpInGetNexts=(MibNode) snmp.addChild(SNMPINGETNEXTS);
			snmpInGetNexts.setMibNodeName("SnmpInGetNexts");
			snmpInGetNexts.setScalarNode(true);
			snmpInGetNexts.setRealSyntaxType((byte) 5);
			snmpInGetNexts.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInGetNexts.setAccess(2);
			
			MibNode snmpInSetRequests=(MibNode) snmp.addChild(SNMPINSETREQUESTS);
			snmpInSetRequests.setMibNodeName("SnmpInSetRequests");
			snmpInSetRequests.setScalarNode(true);
			snmpInSetRequests.setRealSyntaxType((byte) 5);
			snmpInSetRequests.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInSetRequests.setAccess(2);
			
			MibNode snmpInGetResponses=(MibNode) snmp.addChild(SNMPINGETRESPONSES);
			snmpInGetResponses.setMibNodeName("SnmpInGetResponses");
			snmpInGetResponses.setScalarNode(true);
			snmpInGetResponses.setRealSyntaxType((byte) 5);
			snmpInGetResponses.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInGetResponses.setAccess(2);
			
			MibNode snmpInTraps=(MibNode) snmp.addChild(SNMPINTRAPS);
			snmpInTraps.setMibNodeName("SnmpInTraps");
			snmpInTraps.setScalarNode(true);
			snmpInTraps.setRealSyntaxType((byte) 5);
			snmpInTraps.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpInTraps.setAccess(2);
			
			// The outbound snmp counters begin here at .20.0, right after snmpInTraps (.19.0).
			MibNode snmpOutTooBigs=(MibNode) snmp.addChild(SNMPOUTTOOBIGS);
			snmpOutTooBigs.setMibNodeName("SnmpOutTooBigs");
			snmpOutTooBigs.setScalarNode(true);
			snmpOutTooBigs.setRealSyntaxType((byte) 5);
			snmpOutTooBigs.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutTooBigs.setAccess(2);
			
			MibNode snmpOutNoSuchNames=(MibNode) snmp.addChild(SNMPOUTNOSUCHNAMES);
			snmpOutNoSuchNames.setMibNodeName("SnmpOutNoSuchNames");
			snmpOutNoSuchNames.setScalarNode(true);
			snmpOutNoSuchNames.setRealSyntaxType((byte) 5);
			snmpOutNoSuchNames.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutNoSuchNames.setAccess(2);
			
			MibNode snmpOutBadValues=(MibNode) snmp.addChild(SNMPOUTBADVALUES);
			snmpOutBadValues.setMibNodeName("SnmpOutBadValues");
			snmpOutBadValues.setScalarNode(true);
			snmpOutBadValues.setRealSyntaxType((byte) 5);
			snmpOutBadValues.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutBadValues.setAccess(2);
			
			MibNode snmpOutGenErrs=(MibNode) snmp.addChild(SNMPOUTGENERRS);
			snmpOutGenErrs.setMibNodeName("SnmpOutGenErrs");
			snmpOutGenErrs.setScalarNode(true);
			snmpOutGenErrs.setRealSyntaxType((byte) 5);
			snmpOutGenErrs.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutGenErrs.setAccess(2);
			
			MibNode snmpOutGetRequests=(MibNode) snmp.addChild(SNMPOUTGETREQUESTS);
			snmpOutGetRequests.setMibNodeName("SnmpOutGetRequests");
			snmpOutGetRequests.setScalarNode(true);
			snmpOutGetRequests.setRealSyntaxType((byte) 5);
			snmpOutGetRequests.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutGetRequests.setAccess(2);
			
			MibNode snmpOutGetNexts=(MibNode) snmp.addChild(SNMPOUTGETNEXTS);
			snmpOutGetNexts.setMibNodeName("SnmpOutGetNexts");
			snmpOutGetNexts.setScalarNode(true);
			snmpOutGetNexts.setRealSyntaxType((byte) 5);
			snmpOutGetNexts.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutGetNexts.setAccess(2);
			
			MibNode snmpOutSetRequests=(MibNode) snmp.addChild(SNMPOUTSETREQUESTS);
			snmpOutSetRequests.setMibNodeName("SnmpOutSetRequests");
			snmpOutSetRequests.setScalarNode(true);
			snmpOutSetRequests.setRealSyntaxType((byte) 5);
			snmpOutSetRequests.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutSetRequests.setAccess(2);
			
			MibNode snmpOutGetResponses=(MibNode) snmp.addChild(SNMPOUTGETRESPONSES);
			snmpOutGetResponses.setMibNodeName("SnmpOutGetResponses");
			snmpOutGetResponses.setScalarNode(true);
			snmpOutGetResponses.setRealSyntaxType((byte) 5);
			snmpOutGetResponses.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutGetResponses.setAccess(2);
			
			MibNode snmpOutTraps=(MibNode) snmp.addChild(SNMPOUTTRAPS);
			snmpOutTraps.setMibNodeName("SnmpOutTraps");
			snmpOutTraps.setScalarNode(true);
			snmpOutTraps.setRealSyntaxType((byte) 5);
			snmpOutTraps.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			snmpOutTraps.setAccess(2);
			
			// The last scalar of the last group. Once it is set, getTree stores the root and
			// returns.
			MibNode snmpEnableAuthenTraps=(MibNode) snmp.addChild(SNMPENABLEAUTHENTRAPS);
			snmpEnableAuthenTraps.setMibNodeName("SnmpEnableAuthenTraps");
			snmpEnableAuthenTraps.setScalarNode(true);
			snmpEnableAuthenTraps.setRealSyntaxType((byte) 2);
			snmpEnableAuthenTraps.setObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
			// snmpEnableAuthenTraps is the only snmp scalar with access 3 and syntax code 2. Every
			// other scalar in the group uses 2 and 5.
			snmpEnableAuthenTraps.setAccess(3);
		}

		// On the fresh-root path, this is the first point at which the field refers to the new
		// tree, with every group already attached.
		OIDTree.rootNode=rootNode;
		
		// The same object as the field just assigned.
		return rootNode;
		
	}
	
	/**
	 * Adds ifTable under the given interfaces node, along with its single entry and 22 columns in
	 * ascending OID order, and returns the table node. The object name is set on the table node
	 * only; the entry and the columns carry none.
	 */
	private static MibNode buildIfTable(MibNode topNode)
	{
		// The node goes under whichever node the caller passes, and getTree passes interfaces.
		// addChild gets the full OID IFTABLE, not the relative arc ".2".
		MibNode ifTable = (MibNode) topNode.addChild(OIDTree.IFTABLE);
		ifTable.setMibNodeName("IfTable");
		ifTable.setObjectName("fenbeTix:name=IfTable,noPdu=true");
		// Only the table node gets the table flag. The entry node gets index names instead, and
		// each column gets the column flag.
		ifTable.setTableNode(true);

		// The entry is the table's only child and the parent of every column. It gets no flag and
		// no object name.
		MibNode ifEntry = (MibNode) ifTable.addChild(OIDTree.IFENTRY);
		ifEntry.setMibNodeName("IfEntry");
		// Index names start with a lower-case letter, unlike the capitalised MibNodeName values.
		// Each one must name a column flagged with setIndexNode below.
		ifEntry.setIndice(new String[]
		{ "ifIndex" });
		
		// Index columns take the same calls as other columns, plus setIndexNode placed between the
		// syntax code and the access value.
		MibNode ifIndex = (MibNode) ifEntry.addChild(OIDTree.IFINDEX);
		ifIndex.setMibNodeName("IfIndex");
		ifIndex.setTableColumnNode(true);
		ifIndex.setRealSyntaxType((byte) 2);
		// The sole index column. The ifDescr value of interface 3 is therefore read at IFDESCR +
		// ".3".
		ifIndex.setIndexNode(true);
		ifIndex.setAccess(2);

		// In this table, only ifDescr and ifPhysAddress take syntax code 1.
		MibNode ifDescr = (MibNode) ifEntry.addChild(OIDTree.IFDESCR);
		ifDescr.setMibNodeName("IfDescr");
		ifDescr.setTableColumnNode(true);
		ifDescr.setRealSyntaxType((byte) 1);
		ifDescr.setAccess(2);

		MibNode ifType = (MibNode) ifEntry.addChild(OIDTree.IFTYPE);
		ifType.setMibNodeName("IfType");
		ifType.setTableColumnNode(true);
		ifType.setRealSyntaxType((byte) 2);
		ifType.setAccess(2);

		MibNode ifMtu = (MibNode) ifEntry.addChild(OIDTree.IFMTU);
		ifMtu.setMibNodeName("IfMtu");
		ifMtu.setTableColumnNode(true);
		ifMtu.setRealSyntaxType((byte) 2);
		ifMtu.setAccess(2);

		MibNode ifSpeed = (MibNode) ifEntry.addChild(OIDTree.IFSPEED);
		ifSpeed.setMibNodeName("IfSpeed");
		ifSpeed.setTableColumnNode(true);
		// Syntax code 4 appears on ifSpeed and ifOutQLen here, and on no other column. Among the
		// scalars, only tcpCurrEstab uses it.
		ifSpeed.setRealSyntaxType((byte) 4);
		ifSpeed.setAccess(2);

		MibNode ifPhysAddress = (MibNode) ifEntry.addChild(OIDTree.IFPHYSADDRESS);
		ifPhysAddress.setMibNodeName("IfPhysAddress");
		ifPhysAddress.setTableColumnNode(true);
		ifPhysAddress.setRealSyntaxType((byte) 1);
		ifPhysAddress.setAccess(2);

		MibNode ifAdminStatus = (MibNode) ifEntry.addChild(OIDTree.IFADMINSTATUS);
		ifAdminStatus.setMibNodeName("IfAdminStatus");
		ifAdminStatus.setTableColumnNode(true);
		ifAdminStatus.setRealSyntaxType((byte) 2);
		// ifAdminStatus is the only column in this table with access 3.
		ifAdminStatus.setAccess(3);

		MibNode ifOperStatus = (MibNode) ifEntry.addChild(OIDTree.IFOPERSTATUS);
		ifOperStatus.setMibNodeName("IfOperStatus");
		ifOperStatus.setTableColumnNode(true);
		ifOperStatus.setRealSyntaxType((byte) 2);
		ifOperStatus.setAccess(2);

		// Syntax code 7 here matches sysUpTime in the system group and no other node.
		MibNode ifLastChange = (MibNode) ifEntry.addChild(OIDTree.IFLASTCHANGE);
		ifLastChange.setMibNodeName("IfLastChange");
		ifLastChange.setTableColumnNode(true);
		ifLastChange.setRealSyntaxType((byte) 7);
		ifLastChange.setAccess(2);

		// Columns 10 to 20, from ifInOctets to ifOutErrors, all take syntax code 5 and access 2.
		MibNode ifInOctets = (MibNode) ifEntry.addChild(OIDTree.IFINOCTETS);
		ifInOctets.setMibNodeName("IfInOctets");
		ifInOctets.setTableColumnNode(true);
		ifInOctets.setRealSyntaxType((byte) 5);
		ifInOctets.setAccess(2);

		MibNode ifInUcastPkts = (MibNode) ifEntry.addChild(OIDTree.IFINUCASTPKTS);
		ifInUcastPkts.setMibNodeName("IfInUcastPkts");
		ifInUcastPkts.setTableColumnNode(true);
		ifInUcastPkts.setRealSyntaxType((byte) 5);
		ifInUcastPkts.setAccess(2);

		MibNode ifInNUcastPkts = (MibNode) ifEntry.addChild(OIDTree.IFINNUCASTPKTS);
		ifInNUcastPkts.setMibNodeName("IfInNUcastPkts");
		ifInNUcastPkts.setTableColumnNode(true);
		ifInNUcastPkts.setRealSyntaxType((byte) 5);
		ifInNUcastPkts.setAccess(2);

		MibNode ifInDiscards = (MibNode) ifEntry.addChild(OIDTree.IFINDISCARDS);
		ifInDiscards.setMibNodeName("IfInDiscards");
		ifInDiscards.setTableColumnNode(true);
		ifInDiscards.setRealSyntaxType((byte) 5);
		ifInDiscards.setAccess(2);

		MibNode ifInErrors=(MibNode) ifEntry.addChild(OIDTree.IFINERRORS);
		ifInErrors.setMibNodeName("IfInErrors");
		ifInErrors.setTableColumnNode(true);
		ifInErrors.setRealSyntaxType((byte) 5);
		ifInErrors.setAccess(2);

		MibNode ifInUnknownProtos = (MibNode) ifEntry.addChild(OIDTree.IFINUNKNOWNPROTOS);
		ifInUnknownProtos.setMibNodeName("IfInUnknownProtos");
		ifInUnknownProtos.setTableColumnNode(true);
		ifInUnknownProtos.setRealSyntaxType((byte) 5);
		ifInUnknownProtos.setAccess(2);

		MibNode ifOutOctets = (MibNode) ifEntry.addChild(OIDTree.IFOUTOCTETS);
		ifOutOctets.setMibNodeName("IfOutOctets");
		ifOutOctets.setTableColumnNode(true);
		ifOutOctets.setRealSyntaxType((byte) 5);
		ifOutOctets.setAccess(2);

		MibNode ifOutUcastPkts = (MibNode) ifEntry.addChild(OIDTree.IFOUTUCASTPKTS);
		ifOutUcastPkts.setMibNodeName("IfOutUcastPkts");
		ifOutUcastPkts.setTableColumnNode(true);
		ifOutUcastPkts.setRealSyntaxType((byte) 5);
		ifOutUcastPkts.setAccess(2);

		MibNode ifOutNUcastPkts = (MibNode) ifEntry.addChild(OIDTree.IFOUTNUCASTPKTS);
		ifOutNUcastPkts.setMibNodeName("IfOutNUcastPkts");
		ifOutNUcastPkts.setTableColumnNode(true);
		ifOutNUcastPkts.setRealSyntaxType((byte) 5);
		ifOutNUcastPkts.setAccess(2);

		MibNode ifOutDiscards = (MibNode) ifEntry.addChild(OIDTree.IFOUTDISCARDS);
		ifOutDiscards.setMibNodeName("IfOutDiscards");
		ifOutDiscards.setTableColumnNode(true);
		ifOutDiscards.setRealSyntaxType((byte) 5);
		ifOutDiscards.setAccess(2);

		MibNode ifOutErrors = (MibNode) ifEntry.addChild(OIDTree.IFOUTERRORS);
		ifOutErrors.setMibNodeName("IfOutErrors");
		ifOutErrors.setTableColumnNode(true);
		ifOutErrors.setRealSyntaxType((byte) 5);
		ifOutErrors.setAccess(2);

		// Column 21 returns to syntax code 4, the same as ifSpeed.
		MibNode ifOutQLen = (MibNode) ifEntry.addChild(OIDTree.IFOUTQLEN);
		ifOutQLen.setMibNodeName("IfOutQLen");
		ifOutQLen.setTableColumnNode(true);
		ifOutQLen.setRealSyntaxType((byte) 4);
		ifOutQLen.setAccess(2);

		// The last column, .22, uses syntax code 0, the same as sysObjectID and ipRouteInfo.
		MibNode ifSpecific = (MibNode) ifEntry.addChild(OIDTree.IFSPECIFIC);
		ifSpecific.setMibNodeName("IfSpecific");
		ifSpecific.setTableColumnNode(true);
		ifSpecific.setRealSyntaxType((byte) 0);
		ifSpecific.setAccess(2);

		return ifTable;
	}
	
	/**
	 * Adds atTable with its entry and three columns under the given at node, and returns the table
	 * node. All three columns use access 3.
	 */
	private static MibNode buildAtTable(MibNode atNode)
	{
		// atNode is the at node from getTree, and ATTABLE extends its OID by ".1". Every node in
		// this table takes access 3.
		MibNode atTable = (MibNode) atNode.addChild(OIDTree.ATTABLE);
		atTable.setMibNodeName("AtTable");
		atTable.setObjectName("fenbeTix:name=AtTable,noPdu=true");
		atTable.setTableNode(true);

		MibNode atEntry = (MibNode) atTable.addChild(OIDTree.ATENTRY);
		// The two index names are set in the order interface index, then network address, and both
		// named columns get setIndexNode below. An atTable row suffix therefore starts with the
		// interface index.
		atEntry.setMibNodeName("AtEntry");
		atEntry.setIndice(new String[]
		{ "atIfIndex", "atNetAddress" });

		// The first index part, with syntax code 2. Unlike the ifTable index, it uses access 3.
		MibNode atIfIndex = (MibNode) atEntry.addChild(OIDTree.ATIFINDEX);
		atIfIndex.setMibNodeName("AtIfIndex");
		atIfIndex.setTableColumnNode(true);
		atIfIndex.setRealSyntaxType((byte) 2);
		atIfIndex.setIndexNode(true);
		atIfIndex.setAccess(3);

		MibNode atPhysAddress=(MibNode) atEntry.addChild(OIDTree.ATPHYSADDRESS);
		atPhysAddress.setMibNodeName("AtPhysAddress");
		atPhysAddress.setTableColumnNode(true);
		atPhysAddress.setRealSyntaxType((byte) 1);
		atPhysAddress.setAccess(3);

		MibNode atNetAddress = (MibNode) atEntry.addChild(OIDTree.ATNETADDRESS);
		atNetAddress.setMibNodeName("AtNetAddress");
		atNetAddress.setTableColumnNode(true);
		// Syntax code 8 also goes to ipAdEntAddr, ipAdEntNetMask, ipRouteDest, ipRouteNextHop,
		// ipRouteMask, ipNetToMediaNetAddress, tcpConnLocalAddress, tcpConnRemAddress,
		// udpLocalAddress and egpNeighAddr. No scalar uses it.
		atNetAddress.setRealSyntaxType((byte) 8);
		// This is the second index part, even though its column arc (.3) comes after atPhysAddress
		// (.2). Index order follows setIndice, not column order.
		atNetAddress.setIndexNode(true);
		atNetAddress.setAccess(3);

		return atTable;
	}
	
	/**
	 * Adds ipAddrTable with its entry and five columns under the given ip node, and returns the
	 * table node. Every column uses access 2.
	 */
	private static MibNode buildIpAddrTable(MibNode ipNode)
	{
		// ipNode is the ip node. This table is built first of the three, and its arc .20 follows
		// ipFragCreates (.19.0).
		MibNode ipAddrTable = (MibNode) ipNode.addChild(OIDTree.IPADDRTABLE);
		ipAddrTable.setMibNodeName("IpAddrTable");
		ipAddrTable.setObjectName("fenbeTix:name=IpAddrTable,noPdu=true");
		ipAddrTable.setTableNode(true);

		// A single index name, so each ipAddrTable row suffix holds only the ipAdEntAddr value.
		MibNode ipAddrEntry = (MibNode) ipAddrTable.addChild(OIDTree.IPADDRENTRY);
		ipAddrEntry.setMibNodeName("IpAddrEntry");
		ipAddrEntry.setIndice(new String[]
		{ "ipAdEntAddr" });

		// The only index column here, flagged between its syntax code and its access value like
		// the other index columns.
		MibNode ipAdEntAddr=(MibNode) ipAddrEntry.addChild(OIDTree.IPADENTADDR);
		ipAdEntAddr.setMibNodeName("IpAdEntAddr");
		ipAdEntAddr.setTableColumnNode(true);
		ipAdEntAddr.setRealSyntaxType((byte) 8);
		ipAdEntAddr.setIndexNode(true);
		ipAdEntAddr.setAccess(2);

		MibNode ipAdEntIfIndex=(MibNode) ipAddrEntry.addChild(OIDTree.IPADENTIFINDEX);
		ipAdEntIfIndex.setMibNodeName("IpAdEntIfIndex");
		ipAdEntIfIndex.setTableColumnNode(true);
		ipAdEntIfIndex.setRealSyntaxType((byte) 2);
		ipAdEntIfIndex.setAccess(2);

		MibNode ipAdEntNetMask=(MibNode) ipAddrEntry.addChild(OIDTree.IPADENTNETMASK);
		ipAdEntNetMask.setMibNodeName("IpAdEntNetMask");
		ipAdEntNetMask.setTableColumnNode(true);
		ipAdEntNetMask.setRealSyntaxType((byte) 8);
		ipAdEntNetMask.setAccess(2);

		MibNode ipAdEntBcastAddr=(MibNode) ipAddrEntry.addChild(OIDTree.IPADENTBCASTADDR);
		ipAdEntBcastAddr.setMibNodeName("IpAdEntBcastAddr");
		ipAdEntBcastAddr.setTableColumnNode(true);
		ipAdEntBcastAddr.setRealSyntaxType((byte) 2);
		ipAdEntBcastAddr.setAccess(2);

		MibNode ipAdEntReasmMaxSize=(MibNode) ipAddrEntry.addChild(OIDTree.IPADENTREASMMAXSIZE);
		ipAdEntReasmMaxSize.setMibNodeName("IpAdEntReasmMaxSize");
		ipAdEntReasmMaxSize.setTableColumnNode(true);
		ipAdEntReasmMaxSize.setRealSyntaxType((byte) 2);
		ipAdEntReasmMaxSize.setAccess(2);

		return ipAddrTable;
	}
	
	/**
	 * Adds ipRouteTable with its entry and 13 columns under the given ip node, and returns the
	 * table node. ipRouteProto and ipRouteInfo use access 2, and all other columns use 3.
	 */
	private static MibNode buildIpRouteTable(MibNode ipNode)
	{
		// Second of the three ip tables. Most of its columns take access 3, unlike ipAddrTable,
		// where every column takes 2.
		MibNode ipRouteTable = (MibNode) ipNode.addChild(OIDTree.IPROUTETABLE);
		ipRouteTable.setMibNodeName("IpRouteTable");
		ipRouteTable.setObjectName("fenbeTix:name=IpRouteTable,noPdu=true");
		ipRouteTable.setTableNode(true);

		// A single index name, ipRouteDest, so a row suffix holds only the destination value.
		MibNode ipRouteEntry = (MibNode) ipRouteTable.addChild(OIDTree.IPROUTEENTRY);
		ipRouteEntry.setMibNodeName("IpRouteEntry");
		ipRouteEntry.setIndice(new String[]
		{ "ipRouteDest" });

		// The sole index column, with syntax code 8 and access 3.
		MibNode ipRouteDest = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEDEST);
		ipRouteDest.setMibNodeName("IpRouteDest");
		ipRouteDest.setTableColumnNode(true);
		ipRouteDest.setRealSyntaxType((byte) 8);
		ipRouteDest.setIndexNode(true);
		ipRouteDest.setAccess(3);

		MibNode ipRouteIfIndex = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEIFINDEX);
		ipRouteIfIndex.setMibNodeName("IpRouteIfIndex");
		ipRouteIfIndex.setTableColumnNode(true);
		ipRouteIfIndex.setRealSyntaxType((byte) 2);
		ipRouteIfIndex.setAccess(3);

		// Metrics 1 to 4 take columns 3 to 6, each with syntax code 2 and access 3.
		MibNode ipRouteMetric1 = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEMETRIC1);
		ipRouteMetric1.setMibNodeName("IpRouteMetric1");
		ipRouteMetric1.setTableColumnNode(true);
		ipRouteMetric1.setRealSyntaxType((byte) 2);
		ipRouteMetric1.setAccess(3);

		MibNode ipRouteMetric2 = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEMETRIC2);
		ipRouteMetric2.setMibNodeName("IpRouteMetric2");
		ipRouteMetric2.setTableColumnNode(true);
		ipRouteMetric2.setRealSyntaxType((byte) 2);
		ipRouteMetric2.setAccess(3);

		MibNode ipRouteMetric3 = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEMETRIC3);
		ipRouteMetric3.setMibNodeName("IpRouteMetric3");
		ipRouteMetric3.setTableColumnNode(true);
		ipRouteMetric3.setRealSyntaxType((byte) 2);
		ipRouteMetric3.setAccess(3);

		MibNode ipRouteMetric4 = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEMETRIC4);
		ipRouteMetric4.setMibNodeName("IpRouteMetric4");
		ipRouteMetric4.setTableColumnNode(true);
		ipRouteMetric4.setRealSyntaxType((byte) 2);
		ipRouteMetric4.setAccess(3);

		MibNode ipRouteNextHop = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTENEXTHOP);
		ipRouteNextHop.setMibNodeName("IpRouteNextHop");
		ipRouteNextHop.setTableColumnNode(true);
		ipRouteNextHop.setRealSyntaxType((byte) 8);
		ipRouteNextHop.setAccess(3);

		MibNode ipRouteType = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTETYPE);
		ipRouteType.setMibNodeName("IpRouteType");
		ipRouteType.setTableColumnNode(true);
		ipRouteType.setRealSyntaxType((byte) 2);
		ipRouteType.setAccess(3);

		// One of the two ipRouteTable columns with access 2; the other is ipRouteInfo.
		MibNode ipRouteProto = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEPROTO);
		ipRouteProto.setMibNodeName("IpRouteProto");
		ipRouteProto.setTableColumnNode(true);
		ipRouteProto.setRealSyntaxType((byte) 2);
		ipRouteProto.setAccess(2);

		MibNode ipRouteAge = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEAGE);
		ipRouteAge.setMibNodeName("IpRouteAge");
		ipRouteAge.setTableColumnNode(true);
		ipRouteAge.setRealSyntaxType((byte) 2);
		ipRouteAge.setAccess(3);

		MibNode ipRouteMask = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEMASK);
		ipRouteMask.setMibNodeName("IpRouteMask");
		ipRouteMask.setTableColumnNode(true);
		ipRouteMask.setRealSyntaxType((byte) 8);
		ipRouteMask.setAccess(3);

		// ipRouteMetric5 (.12) is created after ipRouteMask (.11), not next to the other metrics,
		// which keeps the columns in OID order.
		MibNode ipRouteMetric5 = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEMETRIC5);
		ipRouteMetric5.setMibNodeName("IpRouteMetric5");
		ipRouteMetric5.setTableColumnNode(true);
		ipRouteMetric5.setRealSyntaxType((byte) 2);
		ipRouteMetric5.setAccess(3);

		// The last column, with syntax code 0 and access 2.
		MibNode ipRouteInfo = (MibNode) ipRouteEntry.addChild(OIDTree.IPROUTEINFO);
		ipRouteInfo.setMibNodeName("IpRouteInfo");
		ipRouteInfo.setTableColumnNode(true);
		ipRouteInfo.setRealSyntaxType((byte) 0);
		ipRouteInfo.setAccess(2);

		return ipRouteTable;
	}
	
	/**
	 * Adds ipNetToMediaTable with its entry and four columns under the given ip node, and returns
	 * the table node. All columns use access 3.
	 */
	private static MibNode buildIpNetToMediaTable(MibNode ipNode)
	{
		// Third ip table, built right after ipRouteTable. Every column takes access 3.
		MibNode ipNetToMediaTable = (MibNode) ipNode.addChild(OIDTree.IPNETTOMEDIATABLE);
		ipNetToMediaTable.setMibNodeName("IpNetToMediaTable");
		ipNetToMediaTable.setObjectName("fenbeTix:name=IpNetToMediaTable,noPdu=true");
		ipNetToMediaTable.setTableNode(true);

		MibNode ipNetToMediaEntry = (MibNode) ipNetToMediaTable.addChild(OIDTree.IPNETTOMEDIAENTRY);
		// Two index names, interface index first and network address second, and both columns are
		// flagged with setIndexNode below.
		ipNetToMediaEntry.setMibNodeName("IpNetToMediaEntry");
		ipNetToMediaEntry.setIndice(new String[]
		{ "ipNetToMediaIfIndex", "ipNetToMediaNetAddress" });

		// The first index part, with syntax code 2.
		MibNode ipNetToMediaIfIndex = (MibNode) ipNetToMediaEntry.addChild(OIDTree.IPNETTOMEDIAIFINDEX);
		ipNetToMediaIfIndex.setMibNodeName("IpNetToMediaIfIndex");
		ipNetToMediaIfIndex.setTableColumnNode(true);
		ipNetToMediaIfIndex.setRealSyntaxType((byte) 2);
		ipNetToMediaIfIndex.setIndexNode(true);
		ipNetToMediaIfIndex.setAccess(3);

		// Not an index column, although it lies between the two index columns, as atPhysAddress
		// does in atTable.
		MibNode ipNetToMediaPhysAddress = (MibNode) ipNetToMediaEntry.addChild(OIDTree.IPNETTOMEDIAPHYSADDRESS);
		ipNetToMediaPhysAddress.setMibNodeName("IpNetToMediaPhysAddress");
		ipNetToMediaPhysAddress.setTableColumnNode(true);
		ipNetToMediaPhysAddress.setRealSyntaxType((byte) 1);
		ipNetToMediaPhysAddress.setAccess(3);

		// The second index part. Index order comes from the setIndice list above, not from the
		// column arc .3.
		MibNode ipNetToMediaNetAddress = (MibNode) ipNetToMediaEntry.addChild(OIDTree.IPNETTOMEDIANETADDRESS);
		ipNetToMediaNetAddress.setMibNodeName("IpNetToMediaNetAddress");
		ipNetToMediaNetAddress.setTableColumnNode(true);
		ipNetToMediaNetAddress.setRealSyntaxType((byte) 8);
		ipNetToMediaNetAddress.setIndexNode(true);
		ipNetToMediaNetAddress.setAccess(3);

		// The last column, with syntax code 2 and no index flag.
		MibNode ipNetToMediaType = (MibNode) ipNetToMediaEntry.addChild(OIDTree.IPNETTOMEDIATYPE);
		ipNetToMediaType.setMibNodeName("IpNetToMediaType");
		ipNetToMediaType.setTableColumnNode(true);
		ipNetToMediaType.setRealSyntaxType((byte) 2);
		ipNetToMediaType.setAccess(3);

		return ipNetToMediaTable;
	}

	/**
	 * Adds tcpConnTable with its entry and five columns under the given tcp node, and returns the
	 * table node. tcpConnState is the only column with access 3, and the four index columns use 2.
	 */
	private static MibNode buildTcpConnTable(MibNode tcpNode)
	{
		// tcpNode is the tcp node, and getTree calls this between tcpRetransSegs and tcpInErrs.
		MibNode tcpConnTable = (MibNode) tcpNode.addChild(OIDTree.TCPCONNTABLE);
		tcpConnTable.setMibNodeName("TcpConnTable");
		tcpConnTable.setObjectName("fenbeTix:name=TcpConnTable,noPdu=true");
		tcpConnTable.setTableNode(true);

		MibNode tcpConnEntry = (MibNode) tcpConnTable.addChild(OIDTree.TCPCONNENTRY);
		// Four index names in column order 2, 3, 4, 5, so a row suffix is local address, local
		// port, remote address and then remote port.
		tcpConnEntry.setMibNodeName("TcpConnEntry");
		tcpConnEntry.setIndice(new String[]
		{ "tcpConnLocalAddress", "tcpConnLocalPort", "tcpConnRemAddress", "tcpConnRemPort" });

		// Column 1 is not an index part. Only columns 2 to 5 are flagged with setIndexNode,
		// matching the names above.
		MibNode tcpConnState = (MibNode) tcpConnEntry.addChild(OIDTree.TCPCONNSTATE);
		tcpConnState.setMibNodeName("TcpConnState");
		tcpConnState.setTableColumnNode(true);
		tcpConnState.setRealSyntaxType((byte) 2);
		tcpConnState.setAccess(3);

		// The first index part, with syntax code 8.
		MibNode tcpConnLocalAddress = (MibNode) tcpConnEntry.addChild(OIDTree.TCPCONNLOCALADDRESS);
		tcpConnLocalAddress.setMibNodeName("TcpConnLocalAddress");
		tcpConnLocalAddress.setTableColumnNode(true);
		tcpConnLocalAddress.setRealSyntaxType((byte) 8);
		tcpConnLocalAddress.setIndexNode(true);
		tcpConnLocalAddress.setAccess(2);

		MibNode tcpConnLocalPort = (MibNode) tcpConnEntry.addChild(OIDTree.TCPCONNLOCALPORT);
		tcpConnLocalPort.setMibNodeName("TcpConnLocalPort");
		tcpConnLocalPort.setTableColumnNode(true);
		tcpConnLocalPort.setRealSyntaxType((byte) 2);
		tcpConnLocalPort.setIndexNode(true);
		tcpConnLocalPort.setAccess(2);

		MibNode tcpConnRemAddress = (MibNode) tcpConnEntry.addChild(OIDTree.TCPCONNREMADDRESS);
		tcpConnRemAddress.setMibNodeName("TcpConnRemAddress");
		tcpConnRemAddress.setTableColumnNode(true);
		tcpConnRemAddress.setRealSyntaxType((byte) 8);
		tcpConnRemAddress.setIndexNode(true);
		tcpConnRemAddress.setAccess(2);

		// The fourth and last index part, with syntax code 2 like the local port.
		MibNode tcpConnRemPort = (MibNode) tcpConnEntry.addChild(OIDTree.TCPCONNREMPORT);
		tcpConnRemPort.setMibNodeName("TcpConnRemPort");
		tcpConnRemPort.setTableColumnNode(true);
		tcpConnRemPort.setRealSyntaxType((byte) 2);
		tcpConnRemPort.setIndexNode(true);
		tcpConnRemPort.setAccess(2);

		return tcpConnTable;
	}

	/**
	 * Adds udpTable with its entry and two columns under the given udp node, and returns the table
	 * node. Both columns are index parts with access 2.
	 */
	private static MibNode buildUdpTable(MibNode udpNode)
	{
		// udpNode is the udp node, and this table is added after the four udp scalars.
		MibNode udpTable = (MibNode) udpNode.addChild(OIDTree.UDPTABLE);
		udpTable.setMibNodeName("UdpTable");
		udpTable.setObjectName("fenbeTix:name=UdpTable,noPdu=true");
		udpTable.setTableNode(true);

		MibNode udpEntry = (MibNode) udpTable.addChild(OIDTree.UDPENTRY);
		// Two index names, address first and then port, matching the column order .1 and .2.
		udpEntry.setMibNodeName("UdpEntry");
		udpEntry.setIndice(new String[]
		{ "udpLocalAddress", "udpLocalPort" });

		MibNode udpLocalAddress = (MibNode) udpEntry.addChild(OIDTree.UDPLOCALADDRESS);
		udpLocalAddress.setMibNodeName("UdpLocalAddress");
		udpLocalAddress.setTableColumnNode(true);
		udpLocalAddress.setRealSyntaxType((byte) 8);
		udpLocalAddress.setIndexNode(true);
		udpLocalAddress.setAccess(2);

		MibNode udpLocalPort = (MibNode) udpEntry.addChild(OIDTree.UDPLOCALPORT);
		udpLocalPort.setMibNodeName("UdpLocalPort");
		udpLocalPort.setTableColumnNode(true);
		udpLocalPort.setRealSyntaxType((byte) 2);
		udpLocalPort.setIndexNode(true);
		udpLocalPort.setAccess(2);

		return udpTable;
	}

	/**
	 * Adds egpNeighTable with its entry and 15 columns under the given egp node, and returns the
	 * table node. egpNeighEventTrigger is the only column with access 3.
	 */
	private static MibNode buildEgpNeighTable(MibNode egpNode)
	{
		// egpNode is the egp node, and getTree calls this between egpOutErrors and egpAs.
		MibNode egpNeighTable = (MibNode) egpNode.addChild(OIDTree.EGPNEIGHTABLE);
		egpNeighTable.setMibNodeName("EgpNeighTable");
		egpNeighTable.setObjectName("fenbeTix:name=EgpNeighTable,noPdu=true");
		egpNeighTable.setTableNode(true);

		MibNode egpNeighEntry = (MibNode) egpNeighTable.addChild(OIDTree.EGPNEIGHENTRY);
		egpNeighEntry.setMibNodeName("EgpNeighEntry");
		// Indexed by egpNeighAddr, which is column 2. Column 1, egpNeighState, is created first
		// but is not an index part.
		egpNeighEntry.setIndice(new String[]
		{ "egpNeighAddr" });

		MibNode egpNeighState = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHSTATE);
		egpNeighState.setMibNodeName("EgpNeighState");
		egpNeighState.setTableColumnNode(true);
		egpNeighState.setRealSyntaxType((byte) 2);
		egpNeighState.setAccess(2);

		// The sole index column, built with syntax code 8.
		MibNode egpNeighAddr = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHADDR);
		egpNeighAddr.setMibNodeName("EgpNeighAddr");
		egpNeighAddr.setTableColumnNode(true);
		egpNeighAddr.setRealSyntaxType((byte) 8);
		egpNeighAddr.setIndexNode(true);
		egpNeighAddr.setAccess(2);

		MibNode egpNeighAs=(MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHAS);
		egpNeighAs.setMibNodeName("EgpNeighAs");
		egpNeighAs.setTableColumnNode(true);
		egpNeighAs.setRealSyntaxType((byte) 2);
		egpNeighAs.setAccess(2);

		// Columns 4 to 11, from egpNeighInMsgs to egpNeighStateDowns, all take syntax code 5.
		MibNode egpNeighInMsgs = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHINMSGS);
		egpNeighInMsgs.setMibNodeName("EgpNeighInMsgs");
		egpNeighInMsgs.setTableColumnNode(true);
		egpNeighInMsgs.setRealSyntaxType((byte) 5);
		egpNeighInMsgs.setAccess(2);

		MibNode egpNeighInErrs = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHINERRS);
		egpNeighInErrs.setMibNodeName("EgpNeighInErrs");
		egpNeighInErrs.setTableColumnNode(true);
		egpNeighInErrs.setRealSyntaxType((byte) 5);
		egpNeighInErrs.setAccess(2);

		MibNode egpNeighOutMsgs = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHOUTMSGS);
		egpNeighOutMsgs.setMibNodeName("EgpNeighOutMsgs");
		egpNeighOutMsgs.setTableColumnNode(true);
		egpNeighOutMsgs.setRealSyntaxType((byte) 5);
		egpNeighOutMsgs.setAccess(2);

		MibNode egpNeighOutErrs = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHOUTERRS);
		egpNeighOutErrs.setMibNodeName("EgpNeighOutErrs");
		egpNeighOutErrs.setTableColumnNode(true);
		egpNeighOutErrs.setRealSyntaxType((byte) 5);
		egpNeighOutErrs.setAccess(2);

		MibNode egpNeighInErrMsgs = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHINERRMSGS);
		egpNeighInErrMsgs.setMibNodeName("EgpNeighInErrMsgs");
		egpNeighInErrMsgs.setTableColumnNode(true);
		egpNeighInErrMsgs.setRealSyntaxType((byte) 5);
		egpNeighInErrMsgs.setAccess(2);

		MibNode egpNeighOutErrMsgs = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHOUTERRMSGS);
		egpNeighOutErrMsgs.setMibNodeName("EgpNeighOutErrMsgs");
		egpNeighOutErrMsgs.setTableColumnNode(true);
		egpNeighOutErrMsgs.setRealSyntaxType((byte) 5);
		egpNeighOutErrMsgs.setAccess(2);

		MibNode egpNeighStateUps = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHSTATEUPS);
		egpNeighStateUps.setMibNodeName("EgpNeighStateUps");
		egpNeighStateUps.setTableColumnNode(true);
		egpNeighStateUps.setRealSyntaxType((byte) 5);
		egpNeighStateUps.setAccess(2);

		MibNode egpNeighStateDowns = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHSTATEDOWNS);
		egpNeighStateDowns.setMibNodeName("EgpNeighStateDowns");
		egpNeighStateDowns.setTableColumnNode(true);
		egpNeighStateDowns.setRealSyntaxType((byte) 5);
		egpNeighStateDowns.setAccess(2);

		// Columns 12 to 15 all take syntax code 2.
		MibNode egpNeighIntervalHello = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHINTERVALHELLO);
		egpNeighIntervalHello.setMibNodeName("EgpNeighIntervalHello");
		egpNeighIntervalHello.setTableColumnNode(true);
		egpNeighIntervalHello.setRealSyntaxType((byte) 2);
		egpNeighIntervalHello.setAccess(2);

		MibNode egpNeighIntervalPoll=(MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHINTERVALPOLL);
		egpNeighIntervalPoll.setMibNodeName("EgpNeighIntervalPoll");
		egpNeighIntervalPoll.setTableColumnNode(true);
		egpNeighIntervalPoll.setRealSyntaxType((byte) 2);
		egpNeighIntervalPoll.setAccess(2);

		MibNode egpNeighMode = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHMODE);
		egpNeighMode.setMibNodeName("EgpNeighMode");
		egpNeighMode.setTableColumnNode(true);
		egpNeighMode.setRealSyntaxType((byte) 2);
		egpNeighMode.setAccess(2);

		// The last column, and the only one in this table with access 3.
		MibNode egpNeighEventTrigger = (MibNode) egpNeighEntry.addChild(OIDTree.EGPNEIGHEVENTTRIGGER);
		egpNeighEventTrigger.setMibNodeName("EgpNeighEventTrigger");
		egpNeighEventTrigger.setTableColumnNode(true);
		egpNeighEventTrigger.setRealSyntaxType((byte) 2);
		egpNeighEventTrigger.setAccess(3);

		return egpNeighTable;
	}
}
