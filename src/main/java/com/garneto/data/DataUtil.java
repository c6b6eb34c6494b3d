package com.garneto.data;

import com.google.common.base.Preconditions;
import com.garneto.data.dto.AbstractDto;
import com.garneto.data.dto.FlexChildAbstractDto;
import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.FlexEntityUtil;
import com.garneto.data.dto.Modifiable;
import com.garneto.util.ConversionUtils;
import com.zipwhip.util.CollectionUtil;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Persistable;
import org.springframework.data.jpa.domain.AbstractPersistable;

/**
 * DataUtil contains useful utility functions for working with our entities and database.
 */
public class DataUtil {

    /**
     * Both -1 and 0 mark a Long id as unsaved in isNew(Long).
     */
    public static final Long UNDEFINED_ID = -1L;
    public static final Long ZERO = 0L;

    /**
     * Private constructor. Non-instantiable class.
     */
    private DataUtil() {
    }

    /**
     * {@code 0 is null. 1 is not null.}
     *
     * @param id Could be null or any value.
     * @return
     */
    public static boolean isNew(@Nullable Number id) {
        // A null id is always new.
        if (null == id) {
            return true;
        }

        // Only Short, Integer, Long and Byte are handled, and any other Number type throws. Every
        // non-positive value counts as new. A Long argument picks isNew(Long) at compile time
        // instead, where -5 is not new.
        if (id instanceof Short) {
            return id.shortValue() <= 0;
        } else if (id instanceof Integer) {
            return id.intValue() <= 0;
        } else if (id instanceof Long) {
            return id.longValue() <= 0L;
        } else if (id instanceof Byte) {
            return id.byteValue() <= 0;
        }

        // Default.
        throw new IllegalArgumentException(String.format("Cannot compare %s", id.getClass()));
    }

    public static void assertIdExists(Short id) {
        // Calls the Number overload, so a null, zero or negative id fails the check.
        Preconditions.checkArgument(!isNew(id), "id");
    }

    public static Integer getInteger(@NotNull ResultSet rs, @NotNull String columnName) throws SQLException {
        // getInt returns 0 for SQL NULL. wasNull must be read right after this call to tell a
        // stored 0 from a NULL.
        int v = rs.getInt(columnName);
        return rs.wasNull() ? null : v;
    }

    public static Short getShort(@NotNull ResultSet rs, @NotNull String columnName) throws SQLException {
        short v = rs.getShort(columnName);
        return rs.wasNull() ? null : v;
    }

    public static Long getLong(@NotNull ResultSet rs, @NotNull String columnName) throws SQLException {
        long v = rs.getLong(columnName);
        return rs.wasNull() ? null : v;
    }

    /**
     * Convert a nullable Collection into a nullable array.
     *
     * @param columnNames
     * @return
     */
    @Nullable
    public static <T> T[] toArray(@Nullable Collection<T> columnNames) {
        if (CollectionUtils.isEmpty(columnNames)) {
            return null;
        }

        // The array takes the nearest class that all elements share, so it can be used as a T[].
        Class<?> type = null;
        for (T t : columnNames) {
            if (null == type) {
                type = null == t ? null : t.getClass();
            }
            while (null != t && !type.isInstance(t)) {
                type = type.getSuperclass();
            }
        }
        return columnNames.toArray((T[]) Array.newInstance(null == type ? Object.class : type, columnNames.size()));
    }

    /**
     * If this was null, then return the "zero value" instead.
     *
     * @param i
     * @return
     */
    public static int nullify(@Nullable Integer i) {
        if (null == i) {
            return 0;
        }

        return i;
    }

    /**
     * If this was null, then return the "zero value" instead.
     *
     * @param i
     * @return
     */
    public static short nullify(@Nullable Short i) {
        if (null == i) {
            return 0;
        }

        return i;
    }

    /**
     * If this list is null or empty, then return null instead of an empty list.
     *
     * @param query
     * @param <T>
     * @return Null if the list was empty or null.
     */
    public static <T> List<T> nullify(List<T> query) {
        // Null and empty lists both come back as null.
        if (CollectionUtils.isEmpty(query)) {
            return null;
        }

        return query;
    }

    public static boolean isNew(@Nullable Long id) {
        // Only null, -1 and 0 count as new. Other negatives such as -5 do not.
        return null == id || UNDEFINED_ID.equals(id) || ZERO.equals(id);
    }

    public static boolean isNew(@Nullable AbstractDto dto) {
        if (null == dto) {
            // A null dto counts as new.
            return isNew((Long) null);
        }

        return isNew((Long) dto.getId());
    }

    /**
     * Builds type + ":/" + id. Type "user" with id 42 gives "user:/42". Both parts must be
     * non-blank, or this throws.
     */
    public static String calculateRecordUri(@NotNull String type, @NotNull Object id) {
        Preconditions.checkArgument(StringUtils.isNotBlank(type), "Type cannot be blank.");
        Preconditions.checkArgument(null != id, "ID cannot be null.");

        String string = id.toString();
        Preconditions.checkState(StringUtils.isNotBlank(string), "ID.toString() cannot be blank.");

        return type + ":/" + string;
    }

    public static String calculateRecordUri(FlexEntity entity) {
        return calculateRecordUri(entity.getType(), entity.getId());
    }

    @NotNull
    public static String calculateRecordType(@NotNull AbstractDto dto) {
        return calculateRecordType(dto.getClass());
    }

    @NotNull
    public static String calculateRecordType(@NotNull Class<?> clazz) {
        // Lowercased simple class name. A class named UserDto gives "userdto".
        return clazz.getSimpleName().toLowerCase();
    }

    @NotNull
    public static String calculateRecordType(@NotNull Object clazz) {
        return ConversionUtils.getClass(clazz).getSimpleName().toLowerCase();
    }

    @NotNull
    public static String optRecordType(@Nullable Class<?> clazz) {
        // A null class yields null.
        if (null == clazz) {
            return null;
        }

        return calculateRecordType(clazz);
    }

    /**
     * Lets you get a record URI from an entity, or null if the entity is null.
     *
     * @param dto
     * @return
     */
    @Nullable
    public static String optRecordUri(@Nullable FlexEntity dto) {
        if (null == dto) {
            return null;
        }

        return dto.getUri();
    }

    /**
     * Lets you get a record URI from a dto. The dto must not be null.
     *
     * @param dto
     * @return
     */
    @NotNull
    public static String getRecordUri(@NotNull AbstractDto dto) {
        return Preconditions.checkNotNull(dto).getUri();
    }

    /**
     * Returns a default first page of 10 when the pageable is null.
     *
     * @param pageable
     * @return
     */
    @NotNull
    public static Pageable defaultPageable(@Nullable Pageable pageable) {
        if (null == pageable) {
            // First page (index 0) holding 10 items.
            return new PageRequest(0, 10);
        }

        return pageable;
    }

    /**
     * Safe unwrap the ID from a given object. The object can be null.
     *
     * @param persistable
     * @param <T>
     * @return
     */
    @Nullable
    public static <T extends Serializable> T optId(@Nullable Persistable<T> persistable) {
        if (null == persistable) {
            return null;
        }

        return persistable.getId();
    }

    /**
     * Return the null if the dto was null.
     *
     * @param dto
     * @return
     */
    @Nullable
    public static String stringifyId(@Nullable Persistable<?> dto) {
        if (null == dto) {
            return null;
        }

        return stringifyId(dto.getId());
    }

    @Nullable
    public static String stringifyId(@Nullable Object id) {
        if (null == id) {
            return null;
        }

        return String.valueOf(id);
    }

    @Nullable
    public static Long longifyId(@Nullable String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }

        // Test to see if the value from the controller is a number.
        Preconditions.checkArgument(StringUtils.isNumeric(id), "The userId was not numeric.", id);
        return NumberUtils.createLong(id);
    }

    /**
     * Client-API boolean values (json values) want a distinct {@code true} or {@code false}. From our DB, it's possible for
     * it to show up as a {@code null}, which is treated as {@code false}.
     *
     * @param value
     * @return
     */
    public static boolean valueOf(Boolean value) {
        // A null from the database reads as false.
        if (null == value) {
            return false;
        }

        return value;
    }

    /**
     * A simple and way to compare two records by ID. Useful for high-level API validations. Two null ids match only
     * when {@code considerNull} is true.
     *
     * @param record1
     * @param record2
     * @param <T>
     * @return
     */
    public static <T extends Serializable> boolean sameId(@Nullable Persistable<T> record1, @Nullable Persistable<T> record2, boolean considerNull) {
        return sameId(optId(record1), optId(record2), considerNull);
    }

    /**
     * A simple and way to compare two records by ID. Useful for high-level API validations. {@code null == null}
     *
     * @param record1
     * @param record2
     * @param <T>
     * @return
     */
    public static <T extends Serializable> boolean sameId(@Nullable Persistable<T> record1, @Nullable Persistable<T> record2) {
        return sameId(optId(record1), optId(record2));
    }

    /**
     * A simple and way to compare two records by ID. Useful for high-level API validations. {@code null == null}
     *
     * @param record1
     * @param record2
     * @param <T>
     * @return
     */
    public static <T extends Serializable> boolean sameId(@Nullable Persistable<T> record1, @Nullable T record2) {
        // Only the first argument is unwrapped. The second is already an id.
        return sameId(optId(record1), record2);
    }

    /**
     * A simple and way to compare two records by ID. Useful for high-level API validations. {@code null == null}
     *
     * @param record1
     * @param record2
     * @param <T>
     * @return
     */
    public static <T extends Serializable> boolean sameId(@Nullable T record1, @Nullable T record2) {
        // Two null ids count as the same.
        return sameId(record1, record2, true);
    }

    /**
     * A simple and way to compare two records by ID. Useful for high-level API validations. Two null ids match only
     * when {@code considerNull} is true.
     *
     * @param record1
     * @param record2
     * @param <T>
     * @return
     */
    public static <T extends Serializable> boolean sameId(@Nullable T record1, @Nullable T record2, boolean considerNull) {
        // Two nulls match only when considerNull is true. A null against a value never matches.
        if (null == record1 && null == record2) {
            return considerNull;
        }

        return Objects.equals(record1, record2);
    }

    /**
     * Pull the ID out of the DTO using {@link Persistable#getId()}.
     *
     * @param dto
     * @param <T>
     * @return
     */
    @NotNull
    public static <T extends Serializable> T getId(@Nullable Persistable<T> dto) {
        if (null == dto) {
            throw new IllegalArgumentException("The dto was null and was not allowed to be null.");
        }

        return dto.getId();
    }

    public static DateTime optLastModifiedDate(AbstractDto dto) {
        if (null == dto) {
            return null;
        }

        return dto.getLastModifiedDate();
    }

    public static DateTime optLastModifiedDate(@Nullable Modifiable modifiable) {
        if (null == modifiable) {
            return null;
        }

        return modifiable.getLastModifiedDate();
    }

    public static Long optLastModifiedTime(AbstractDto dto) {
        return ConversionUtils.optTime(optLastModifiedDate(dto));
    }

    /**
     * The default implementation.
     *
     * @param dto
     * @param object
     * @param <T>
     * @return
     */
    public static <T extends Serializable> boolean equals(AbstractPersistable<T> dto, AbstractPersistable<T> object) {
        // Two records whose ids are both null never compare equal here.
        return sameId(dto, object, false);
    }

    public static <T extends Serializable> boolean equals(AbstractPersistable<T> dto, Object object) {
        if (dto == object) {
            return true;
        }

        // Exact class match, so an instance of a subclass never equals an instance of its parent.
        if (object == null || dto.getClass() != object.getClass()) {
            return false;
        }

        final AbstractPersistable<T> other = (AbstractPersistable<T>) object;

        // Two null ids compare equal here, unlike the two-record overload above, which passes
        // false.
        return sameId(dto.getId(), other.getId());
    }

    public static <T extends Serializable> int hashCode(AbstractPersistable<T> dto) {
        // Hashes the id alone, in line with equals. All records with a null id share one hash.
        return com.google.common.base.Objects.hashCode(dto.getId());
    }

    public static boolean isType(@Nullable String type, @Nullable Class<?> clazz) {
        // Case-insensitive. A null type matches only a null class, since both sides are then null.
        return StringUtils.equalsIgnoreCase(type, optRecordType(clazz));
    }

    public static boolean isType(@Nullable FlexEntity entity, @Nullable Class<?> clazz) {
        return isType(FlexEntityUtil.optType(entity), clazz);
    }

    public static String optParentType(@Nullable FlexChildAbstractDto dto) {
        if (null == dto) {
            return null;
        }

        return dto.getParentType();
    }

    public static boolean isParentType(@Nullable FlexChildAbstractDto dto, @Nullable Class<?> clazz) {
        return isType(optParentType(dto), clazz);
    }

    /**
     * <pre>
     *     if list is empty
     *     then return null
     *     else return list
     * </pre>
     *
     * @param coll
     * @param <T>
     * @return
     */
    public <T extends Collection<V>, V> T nullify(T coll) {
        if (CollectionUtil.isNullOrEmpty(coll)) {
            return null;
        }

        return coll;
    }
}
