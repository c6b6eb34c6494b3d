package com.garneto.events;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.garneto.data.dto.FlexEntity;
import com.garneto.util.CollectionUtils;
import com.garneto.util.MorePreconditions;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;

/**
 * Something that happened, published to the subscribers of its uri.
 *
 * It has an optional action and a collection of "main" payloads.
 *
 * Events are immutable.
 */
public class Event implements Serializable, Comparable<Event> {

    /**
     * Keep this value stable so previously serialized events still deserialize.
     */
    private static final long serialVersionUID = -2216043731991043188L;

    /**
     * When was this created?
     */
    @NotNull
    private final DateTime creationDate = DateTime.now();

    /**
     * something like /folder/123/call
     */
    @NotNull
    private final String uri;

    @NotNull
    private final Set<FlexEntity> payloads;

    @Nullable
    private final String reason;

    @Nullable
    private final String action;

    @NotNull
    private final Map<String, Serializable> metaData;

    public Event(@NotNull final String uri) {
        this(uri, null);
    }

    public Event(@NotNull final String uri, @Nullable Set<FlexEntity> payloads) {
        this(uri, payloads, null, null, null);
    }

    public Event(@NotNull final String uri, @Nullable Set<FlexEntity> payloads, @Nullable final String action, @Nullable final String reason, @Nullable Map<String, Serializable> metaData) {
        // A blank uri is rejected here.
        this.uri = MorePreconditions.checkNotBlank(uri);
        this.reason = reason;
        this.metaData = CollectionUtils.unmodifiableDefaultMap(metaData);
        this.payloads = CollectionUtils.unmodifiableDefaultSet(payloads);
        this.action = action;
    }

    @NotNull
    public DateTime getCreationDate() {
        return creationDate;
    }

    @NotNull
    public String getUri() {
        return uri;
    }

    @NotNull
    public Set<FlexEntity> getPayloads() {
        return payloads;
    }

    @Nullable
    public String getAction() {
        return action;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    @NotNull
    public Map<String, Serializable> getMetaData() {
        return metaData;
    }

    /**
     * Equality uses creation date, uri and reason only; payloads, action and metadata are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;
        final Event event = (Event) o;
        return Objects.equal(getCreationDate(), event.getCreationDate()) &&
                Objects.equal(getUri(), event.getUri()) &&
                Objects.equal(getReason(), event.getReason());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getCreationDate(), getUri(), getReason());
    }

    /**
     * Compares the other event against this one, so sorting is descending by uri, then creation
     * date, reason and action; a missing reason or action counts below any other. A null argument
     * sorts before this event.
     */
    public int compareTo(@Nullable Event o) {
        if (null == o) return 1;
        return ComparisonChain.start()
                .compare(o.getUri(), getUri())
                .compare(o.getCreationDate(), getCreationDate())
                .compare(o.getReason(), getReason(), Ordering.natural().nullsFirst())
                .compare(o.getAction(), getAction(), Ordering.natural().nullsFirst())
                .result();
    }

}
