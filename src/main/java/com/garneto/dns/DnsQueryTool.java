/*
 * Runs DNS lookups with dnsjava and returns the answer records as a collection. A domain string is
 * parsed into a Name, wrapped in a Lookup with an optional record type, run, and checked by result
 * code before conversion. A successful lookup returns its records, and a name that has no records
 * of the asked type yields an empty array. Other result codes throw IllegalStateException. Because
 * collectify maps an empty array to null, the public query methods return null rather than an
 * empty collection when nothing is found.
 */
package com.garneto.dns;

import com.google.common.base.Preconditions;
import com.zipwhip.util.CollectionUtil;

import java.util.Arrays;
import java.util.Collection;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.ArrayUtils;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class DnsQueryTool {

    /**
     * Maps the supported record kinds onto dnsjava's int Type constants, which are what Lookup
     * takes.
     */
    public static enum RecordType {
        MX(Type.MX), A(Type.A), TXT(Type.TXT), NS(Type.NS);

        protected final int value;
        RecordType(int value) {
            this.value = value;
        }
    }

    @Nullable
    public Record findBestMx(@NotNull String domain) {
        // Takes the first record in the order the lookup returned them; nothing here sorts MX
        // records by preference.
        Collection<Record> mxRecords = query(domain, RecordType.MX);
        return CollectionUtil.first(mxRecords);
    }

    @Nullable
    public Collection<Record> query(@NotNull String domain, @NotNull RecordType queryType) {
        Lookup lookup = lookup(domain, queryType);
        return execute(lookup);
    }

    @Nullable
    public Collection<Record> query(@NotNull String domain) {
        // With no type given, dnsjava's Lookup asks for A records.
        Lookup lookup = lookup(domain);
        return execute(lookup);
    }

    protected @NotNull Collection<Record> execute(@NotNull Lookup lookup) {
        return collectify(runOrFail(lookup));
    }

    /**
     * A name that exists without records of the type gives no records. Any other result than
     * SUCCESSFUL throws, with the lookup's result code and error string in the message.
     */
    protected @NotNull Record[] runOrFail(Lookup lookup) {
        Record[] records = lookup.run();
        switch (lookup.getResult()) {
            case Lookup.SUCCESSFUL:
                // On success the lookup is expected to carry records, so a null array fails fast
                // here instead of later in collectify.
                return Preconditions.checkNotNull(records);
            case Lookup.TYPE_NOT_FOUND:
                return new Record[0];
            default:
                throw new IllegalStateException(String.format("Query not successful. [code:%s, message:%s]", lookup.getResult(), lookup.getErrorString()));
        }
    }

    protected @NotNull Lookup lookup(@NotNull String domain, @NotNull RecordType queryType) {
        return new Lookup(name(domain), queryType.value);
    }

    protected @NotNull Name name(@NotNull String domain) {
        try {
            return Name.fromString(domain);
        } catch (TextParseException e) {
            // A malformed domain becomes an unchecked exception, so callers never see
            // TextParseException.
            throw new RuntimeException(e);
        }
    }

    protected @NotNull Lookup lookup(@NotNull String domain) {
        return new Lookup(name(domain));
    }

    /**
     * Identity overload that hands back the lookup unchanged.
     */
    protected @NotNull Lookup lookup(@NotNull Lookup lookup) {
        return lookup;
    }

    @Nullable
    protected static <T> Collection<T> collectify(@Nullable T[] array) {
        // True for both a null array and a zero-length one, so both come back as null.
        if (ArrayUtils.isEmpty(array)) {
            return null;
        } else {
            // The list is a fixed-size view over the record array, so add or remove on it throws.
            return Arrays.asList(array);
        }
    }

}
