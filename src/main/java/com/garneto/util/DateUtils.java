/*
 * Helpers for Joda DateTime and java.util.Date that turn durations into instants relative to now,
 * pick the earlier or later of nullable dates, let a null date fall back to the current time, and
 * convert between Date, DateTime and epoch milliseconds while keeping null as null. The
 * null-tolerant defaulting methods chain through defaultDate and optDateTime, so a missing value
 * becomes "now". JVM start time and uptime come from the runtime MXBean.
 */
package com.garneto.util;

import java.lang.management.ManagementFactory;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.base.AbstractInstant;

public class DateUtils {

	/**
	 * Read once when the class initializes, so lastRebootDate always returns this same instance,
	 * while lastRebootTimestamp reads the MXBean again on each call.
	 */
	private static final DateTime LAST_REBOOT_DATE = new DateTime(ManagementFactory.getRuntimeMXBean().getStartTime());

    @NotNull
    public static Duration toDuration(long duration, @NotNull TimeUnit timeUnit) {
        // TimeUnit.convert truncates toward zero and clamps at Long.MIN_VALUE or Long.MAX_VALUE on
        // overflow; for example, 1500 microseconds becomes 1 ms.
        return Duration.millis(TimeUnit.MILLISECONDS.convert(duration, timeUnit));
    }

    @NotNull
    public static DateTime toDateTime(@Nullable Duration duration) {
        // Built from a fresh Date, so a null duration yields the current time unchanged.
        final DateTime dateTime = defaultDateTime();
        if(null == duration) {
            return dateTime;
        }
        return dateTime.plus(duration);
    }

    @NotNull
    public static DateTime toDateTime(long duration, @NotNull TimeUnit timeUnit) {
        return DateTime.now().plus(TimeUnit.MILLISECONDS.convert(duration, timeUnit));
    }

    @Nullable
    public static DateTime max(@Nullable Collection<DateTime> dates) {
        if(CollectionUtils.isEmpty(dates)) {
            return null;
        }
        // The emptiness check guarantees at least one element, so get() has a value to return;
        // comparison is by millisecond instant, not by time zone.
        return dates.stream().max(AbstractInstant::compareTo).get();
    }

    @Nullable
    public static DateTime min(@Nullable Collection<DateTime> dates) {
        if(CollectionUtils.isEmpty(dates)) {
            return null;
        }
        return dates.stream().min(AbstractInstant::compareTo).get();
    }

    @Nullable
    public static DateTime max(@Nullable DateTime date1, @Nullable DateTime date2) {
        if(null == date1) {
            return date2;
        }
        if(null == date2) {
            return date1;
        }
        // Equal instants fall through and return date2.
        if(date1.getMillis() > date2.getMillis()) {
            return date1;
        }
        return date2;
    }

    @Nullable
    public static DateTime min(@Nullable DateTime date1, @Nullable DateTime date2) {
        if(null == date1) {
            return date2;
        }
        if(null == date2) {
            return date1;
        }
        // Equal instants fall through and return date2.
        if(date1.getMillis() < date2.getMillis()) {
            return date1;
        }
        return date2;
    }

    @NotNull
    public static Date defaultDate(@Nullable Date date) {
        if(null == date) {
            return new Date();
        }
        return date;
    }

    @NotNull
    public static Date defaultDate() {
        return defaultDate(null);
    }

    @NotNull
    public static DateTime defaultDateTime(@Nullable Date date) {
        if(null == date) {
            // Otherwise the Date's millis are copied into a new DateTime in the default zone.
            return DateUtils.defaultDateTime();
        }
        return optDateTime(date);
    }

    @NotNull
    public static DateTime defaultDateTime(@Nullable DateTime date) {
        if(null == date) {
            return DateTime.now();
        }
        return date;
    }

    @NotNull
	public static DateTime lastRebootDate() {
		return LAST_REBOOT_DATE;
	}

    @NotNull
    public static long lastRebootTimestamp() {
        return ManagementFactory.getRuntimeMXBean().getStartTime();
    }

	@Nullable
	public static Date clone(@Nullable Date date) {
		if(null == date) {
			return null;
		}
		return new Date(date.getTime());
	}

	@Nullable
	public static DateTime clone(@Nullable DateTime date) {
		if(null == date) {
			return null;
		}
		// A DateTime built from millis alone uses the default zone and ISO chronology, so the
		// input's zone is not carried over.
		return new DateTime(date.getMillis());
	}

	public static long uptime() {
		return ManagementFactory.getRuntimeMXBean().getUptime();
	}

    @NotNull
	public static DateTime youngestDate(@Nullable DateTime... dates) {
		if(null == dates) {
			return null;
		}

		// Tracks the latest instant; null entries are skipped because max(null, d) returns d.
		// Example: {null, 10 ms, 5 ms} gives 10 ms. An empty array or one holding only nulls
		// leaves this null, and the result is then the current time.
		DateTime youngest = null;
		for(DateTime d : dates) {
			youngest = max(youngest, d);
		}

        return defaultDateTime(youngest);
	}

	public static long getTime(@Nullable DateTime date, Long value) {
		if(null == date) {
			// A null date with a null fallback yields 0.
			return(null == value) ? 0 : value;
		}
		return date.getMillis();
	}

	public static long getTime(@Nullable DateTime date, long value) {
		if(null == date) {
			return value;
		}
		return date.getMillis();
	}

	public static Long optTime(@Nullable DateTime date) {
		if(null == date) {
			return null;
		}
		return date.getMillis();
	}

	public static DateTime optDateTime(Date date) {
		if(null == date) {
			return null;
		}
		return new DateTime(date.getTime());
	}

	public static DateTime optDateTime(DateTime date) {
		if(null == date) {
			return null;
		}
		return new DateTime(date.getMillis());
	}

	public static DateTime defaultDateTime() {
		return optDateTime(defaultDate());
	}

	public static Date optDate(DateTime dateTime) {
		if(null == dateTime) {
			return null;
		}
		return dateTime.toDate();
	}

	public static boolean isBefore(DateTime date1, DateTime date2) {
		// Both arguments must be non-null; only the millisecond instants are compared.
		return date1.getMillis() < date2.getMillis();
	}
}
