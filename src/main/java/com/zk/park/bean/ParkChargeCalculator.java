package com.zk.park.bean;

import com.zk.park.entity.ParkChargingParameter;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 临时车计费计算: the time and money arithmetic that rules/park/charge.drl calls. Times are in
 * milliseconds, days and time-of-day periods in the server's time zone.
 */
public class ParkChargeCalculator {

	/**
	 * One minute in milliseconds; every time in this class is epoch milliseconds.
	 */
	private static final long MINUTE = 60000L;

	/**
	 * A fixed 86,400,000 ms. Non-natural days are exact 24-hour windows, so they drift off local
	 * midnight across a daylight-saving change.
	 */
	private static final long DAY = 24 * 60 * MINUTE;

	/**
	 * The stay from start to end: parkTime is its length in minutes (a started minute counts),
	 * lastTime is where the charged time begins (after the free minutes, unless includingFlag = 1).
	 */
	public static ParkTime stay(Date start, Date end, ParkTemporaryCharge tc, ChargingResults result) {
		// Taking the earlier time means an exit before entry gives an empty stay of 0 minutes
		// rather than a negative one.
		long in = Math.min(start.getTime(), end.getTime());
		ParkTime stay = new ParkTime(in, end.getTime());
		// Rounds up, e.g. 61,000 ms gives (61,000 + 59,999) / 60,000 = 2 minutes; exactly 0 ms
		// gives 0.
		stay.setParkTime((end.getTime() - in + MINUTE - 1) / MINUTE);
		// The free minutes of the tariff and of the result are added before the cast, so only
		// their sum loses its fraction.
		long free = nz(tc.getIncludingFlag()) == 1 ? 0 : (long) (nz(tc.getFreeMinutes()) + nz(result.getFreeMinutes()));
		stay.setLastTime(in + free * MINUTE);
		return stay;
	}

	/**
	 * The days of the stay, in order (rollCount 0, 1, ...): calendar days when naturalDays = 1,
	 * otherwise 24-hour windows from the start of the stay, or from an earlier payment's
	 * lastCheckInTime when the stay starts less than 24 hours after it. checkInTime is the start of
	 * the day, checkOutTime its end or the exit. A last day no longer than bestraddleTime minutes is
	 * added to the day before.
	 */
	public static List<ParkRollingCharge> days(ParkTime stay, ParkTemporaryCharge tc, List<?> paid) {
		boolean natural = nz(tc.getNaturalDays()) == 1;
		long out = stay.getCheckOutTime();
		// Natural days begin at local midnight of the entry date, so the first day also covers the
		// time before entry.
		long start = natural ? millis(date(stay.getCheckInTime()), 0) : stay.getCheckInTime();
		// The payments are checked in list order against the start as already moved, so one moved
		// start can let a later payment move it again.
		for (Object earlier : paid) {
			ParkChargingParameter p = (ParkChargingParameter) earlier;
			if (!natural && p.getLastCheckInTime() != null && p.getLastCheckInTime().getTime() <= start
					&& start < p.getLastCheckInTime().getTime() + DAY) {
				start = p.getLastCheckInTime().getTime();
			}
		}
		List<ParkRollingCharge> days = new ArrayList<ParkRollingCharge>();
		while (start < out) {
			// Only applies once a day exists, so even a very short stay gets one day. E.g.
			// bestraddleTime 30 and a 24 h 20 min stay give one day ending at the exit.
			if (!days.isEmpty() && out - start <= nz(tc.getBestraddleTime()) * MINUTE) {
				days.get(days.size() - 1).setCheckOutTime(out);
				break;
			}
			// A natural day ends at the next local midnight, so it can be 23 or 25 hours long.
			long end = natural ? millis(date(start).plusDays(1), 0) : start + DAY;
			ParkRollingCharge day = new ParkRollingCharge();
			day.setRollCount((short) days.size());
			day.setCheckInTime(start);
			// The last day is cut at the exit.
			day.setCheckOutTime(Math.min(end, out));
			days.add(day);
			start = end;
		}
		return days;
	}

	/**
	 * What the charged time costs inside one day. Each occurrence of a time-of-day period
	 * (chargeMode 1) or each tier (chargeMode 2) is priced by the unit and, when capped, held to its
	 * maximumCharge; one that runs over several days is priced as a whole and shared out in time
	 * order. With rolling billing each day is priced on its own, from the first tier again.
	 */
	public static double price(ParkTime stay, ParkRollingCharge day, ParkTemporaryCharge tc, boolean capped) {
		boolean rolling = nz(tc.getEnableScrollingBilling()) == 1;
		// With rolling billing the free time is removed only from the day it falls in. Without it
		// the whole charged time is priced, and share() keeps the part inside this day.
		long from = rolling ? Math.max(day.getCheckInTime(), stay.getLastTime()) : stay.getLastTime();
		long to = rolling ? day.getCheckOutTime() : stay.getCheckOutTime();
		List<ParkTemporaryChargeExtend> periods = new ArrayList<ParkTemporaryChargeExtend>(tc.getTemporaryChargeExtendList());
		// Sorted by periodNumber, then id, so tier order does not depend on the order of the
		// stored list.
		periods.sort(Comparator.comparing((ParkTemporaryChargeExtend e) -> (int) nz(e.getPeriodNumber()))
				.thenComparing(e -> (int) nz(e.getId())));
		double amount = 0;
		if (nz(tc.getChargeMode()) == 2) {
			long start = from;
			for (int i = 0; i < periods.size() && start < to; i++) {
				ParkTemporaryChargeExtend tier = periods.get(i);
				// The last tier, or any tier with hourLong <= 0, runs to the end of the charged
				// time; later tiers are then never reached.
				boolean last = i == periods.size() - 1 || nz(tier.getHourLong()) <= 0;
				// E.g. hourLong 2 gives a tier of 7,200,000 ms.
				long end = last ? to : start + (long) nz(tier.getHourLong()) * 60 * MINUTE;
				amount += share(tier, start, Math.min(end, to), day, capped);
				start = end;
			}
		} else if (from < to) {
			// Starting one day early catches a period that began the day before and runs past
			// midnight into the charged time.
			for (LocalDate date = date(from).minusDays(1); !date.isAfter(date(to)); date = date.plusDays(1)) {
				for (ParkTemporaryChargeExtend period : periods) {
					if (period.getStartTime() == null || period.getEndTime() == null) {
						continue;
					}
					int startSecond = period.getStartTime().toLocalTime().toSecondOfDay();
					int endSecond = period.getEndTime().toLocalTime().toSecondOfDay();
					long start = millis(date, startSecond);
					// A period whose end is not after its start, or with crossDay 1, ends the next
					// day, e.g. 22:00 to 07:00 ends 07:00 tomorrow. Equal times make it 24 hours.
					long end = millis(nz(period.getCrossDay()) == 1 || endSecond <= startSecond ? date.plusDays(1) : date, endSecond);
					// Clipped to the charged time; share() returns 0 when nothing is left.
					amount += share(period, Math.max(start, from), Math.min(end, to), day, capped);
				}
			}
		}
		return amount;
	}

	/** The cap of one day: maxfeePreday, with rolling billing also rollingChargeLimit; MAX_VALUE when none. */
	public static double dayCap(ParkTemporaryCharge tc) {
		// A missing or non-positive maxfeePreday means no daily cap.
		double cap = nz(tc.getMaxfeePreday()) > 0 ? tc.getMaxfeePreday() : Double.MAX_VALUE;
		if (nz(tc.getEnableScrollingBilling()) == 1 && nz(tc.getRollingChargeLimit()) > 0) {
			cap = Math.min(cap, tc.getRollingChargeLimit());
		}
		return cap;
	}

	/** Rounded to 0.1, half up. */
	public static double round(double amount) {
		// BigDecimal.valueOf goes through the decimal string of the double, so 2.25 becomes 2.3
		// and is not pulled down by binary error.
		return BigDecimal.valueOf(amount).setScale(1, RoundingMode.HALF_UP).doubleValue();
	}

	/** A missing number counts as 0. */
	public static double nz(Number value) {
		return value == null ? 0 : value.doubleValue();
	}

	/** The part of the fee of the segment [start, end) of one period that falls inside the day. */
	private static double share(ParkTemporaryChargeExtend period, long start, long end, ParkRollingCharge day, boolean capped) {
		if (end <= start) {
			return 0;
		}
		// Fee up to the day's end minus fee up to its start. Unit rounding and maximumCharge thus
		// apply to the whole segment, not to each day. E.g. 1.0 per 60 min over 90 min split at 30
		// min: the first day pays 1, the second 2 - 1 = 1.
		long before = Math.min(Math.max(day.getCheckInTime() - start, 0), end - start);
		long upTo = Math.min(Math.max(day.getCheckOutTime() - start, 0), end - start);
		return fee(period, upTo, capped) - fee(period, before, capped);
	}

	/** The fee of the first time ms of a segment: a started unit counts; payPerView = 1 charges once. */
	private static double fee(ParkTemporaryChargeExtend period, long time, boolean capped) {
		if (time <= 0) {
			return 0;
		}
		long unit = (long) nz(period.getUnitTime()) * MINUTE;
		// payPerView 1, or a unit of 0 or less, charges one unit whatever the time. E.g. a
		// 30-minute unit over 31 minutes gives 2 units.
		long units = nz(period.getPayPerView()) == 1 || unit <= 0 ? 1 : (time + unit - 1) / unit;
		double fee = units * nz(period.getUnitTimeCharge());
		// The cap applies only when capped is set and maximumCharge is above 0.
		return capped && nz(period.getMaximumCharge()) > 0 ? Math.min(fee, period.getMaximumCharge()) : fee;
	}

	/**
	 * Uses the server's default zone, as millis() does, so both agree on day boundaries.
	 */
	private static LocalDate date(long time) {
		return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static long millis(LocalDate date, int secondOfDay) {
		return date.atStartOfDay(ZoneId.systemDefault()).plusSeconds(secondOfDay).toInstant().toEpochMilli();
	}
}
