/*
 * Tests DnsQueryTool against a small DNS responder on a loopback UDP port, so no real network
 * lookup happens. Class setup builds an in-memory zone and starts a daemon thread that answers
 * each query from it. It then points dnsjava's default Lookup resolver at that port with an empty
 * search path. Teardown closes the socket, which ends the thread's loop, and restores dnsjava's
 * defaults. The tests query by record type, pick the preferred mail exchanger, and check the error
 * raised for an unknown name.
 */
package com.garneto.dns;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TXTRecord;

public class DnsQueryToolTest {

    /**
     * Shared by setup and the responder thread; it is filled before the thread starts and only
     * read afterwards.
     */
    private static final List<Record> ZONE = new ArrayList<>();

    private static DatagramSocket socket;

    private final DnsQueryTool dnsQueryTool = new DnsQueryTool();

    /**
     * A DNS responder on a loopback port, answering from ZONE; dnsjava's default resolver asks it.
     */
    @BeforeClass
    public static void startResponder() throws Exception {
        Name name = Name.fromString("garneto-dns.test.");
        // Two MX records with preferences 10 and 20, so findBestMx should choose mx1, the lower
        // preference value.
        ZONE.add(new MXRecord(name, DClass.IN, 300, 10, Name.fromString("mx1.garneto-dns.test.")));
        ZONE.add(new MXRecord(name, DClass.IN, 300, 20, Name.fromString("mx2.garneto-dns.test.")));
        ZONE.add(new ARecord(name, DClass.IN, 300, InetAddress.getByAddress(new byte[]{(byte) 192, 0, 2, 10})));
        ZONE.add(new TXTRecord(name, DClass.IN, 300, "v=spf1 -all"));
        // This name has only a TXT record, so an MX query finds the name but gets no answer, and
        // findBestMx returns null.
        ZONE.add(new TXTRecord(Name.fromString("nomail.garneto-dns.test."), DClass.IN, 300, "v=spf1 -all"));

        // Port 0 lets the system pick a free port, which is read back below for the resolver.
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread responder = new Thread(DnsQueryToolTest::answer, "dns-responder");
        responder.setDaemon(true);
        responder.start();

        SimpleResolver resolver = new SimpleResolver(InetAddress.getLoopbackAddress().getHostAddress());
        resolver.setPort(socket.getLocalPort());
        Lookup.setDefaultResolver(resolver);
        // Clearing the search path means each query goes out for the given name alone, with no
        // extra suffixes tried.
        Lookup.setDefaultSearchPath((Name[]) null);
    }

    @AfterClass
    public static void stopResponder() {
        socket.close();
        Lookup.refreshDefault();
    }

    private static void answer() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Message query = new Message(packet.getData());
                Record question = query.getQuestion();
                Message response = new Message(query.getHeader().getID());
                response.getHeader().setFlag(Flags.QR);
                response.addRecord(question, Section.QUESTION);
                List<Record> named = ZONE.stream().filter(r -> r.getName().equals(question.getName())).collect(Collectors.toList());
                // A name absent from the zone is answered with NXDOMAIN; a known name with no
                // record of the asked type gets no error and an empty answer section.
                if (named.isEmpty()) {
                    response.getHeader().setRcode(Rcode.NXDOMAIN);
                }
                named.stream().filter(r -> r.getType() == question.getType()).forEach(r -> response.addRecord(r, Section.ANSWER));
                byte[] wire = response.toWire();
                socket.send(new DatagramPacket(wire, wire.length, packet.getSocketAddress()));
            } catch (Exception e) {
                // socket closed
            }
        }
    }

    @Test
    public void recordsAreQueriedByType() {
        assertThat(dnsQueryTool.query("garneto-dns.test", DnsQueryTool.RecordType.TXT))
                .extracting(Record::rdataToString).containsExactly("\"v=spf1 -all\"");
        assertThat(dnsQueryTool.query("garneto-dns.test", DnsQueryTool.RecordType.MX)).hasSize(2);
        assertThat(dnsQueryTool.query("garneto-dns.test"))
                .extracting(r -> ((ARecord) r).getAddress().getHostAddress()).containsExactly("192.0.2.10");
        assertThat(((MXRecord) dnsQueryTool.findBestMx("garneto-dns.test")).getTarget().toString()).isEqualTo("mx1.garneto-dns.test.");
        assertThat(dnsQueryTool.findBestMx("nomail.garneto-dns.test")).isNull();
    }

    @Test
    public void nameWithoutRecordsFailsWithTheLookupCode() {
        assertThatThrownBy(() -> dnsQueryTool.query("nobody.garneto-dns.test", DnsQueryTool.RecordType.A))
                .isInstanceOf(IllegalStateException.class)
                .hasMessageContaining("code:" + Lookup.HOST_NOT_FOUND);
    }
}
