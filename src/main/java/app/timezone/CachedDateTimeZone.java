/*
 * Wraps a Joda DateTimeZone and caches its offsets and name keys in a fixed-size array indexed by
 * the upper 32 bits of an instant, so each slot covers a span of 2^32 ms. On a miss, getInfo
 * builds a linked chain of CacheEntry nodes: one node for the start of the span and one for every
 * transition inside it. Each node computes its offset, standard offset and name from the wrapped
 * zone on first use. isFixed and the transition methods delegate straight to the wrapped zone, and
 * equality and hash come from the wrapped zone.
 */
package app.timezone;

import org.joda.time.DateTimeZone;

public class CachedDateTimeZone extends DateTimeZone {

	/**
	 * Array length minus one; lengths are powers of two, so key & CACHE_MASK picks a slot in range
	 * even for negative keys.
	 */
	public static final int CACHE_MASK;
	
	static {
		// Initialize cache size, rounded up to a power of two.
		Integer size = null;
		try {
			size = Integer.getInteger("org.joda.time.tz.CachedDateTimeZone.size");
		} catch (SecurityException ex) {
			// ignore
		}
		
		int cacheSize;
		// With no system property the cache has 512 slots; a SecurityException while reading the
		// property is treated the same way.
		if (size == null) {
			cacheSize = 512;
		} else {
			// Rounds up to a power of two: a size of 100 gives temp 99, the loop counts 7 shifts
			// and the cache gets 128 slots; sizes of 1 or below skip the loop and give 1 slot,
			// mask 0.
			int temp = size.intValue() - 1;
			
			int shift = 0;
			while (temp > 0) {
				shift++;
				temp = temp >> 1;
			}
			
			cacheSize = 1 << shift;
		}
		
		CACHE_MASK = cacheSize - 1;
	}
	
	public final DateTimeZone zone;
	public final transient CacheEntry[] cache = new CacheEntry[CACHE_MASK + 1]; 
	
	public CachedDateTimeZone(DateTimeZone zone) {
		super(zone.getID());
		this.zone = zone;
	}

	@Override
	public boolean isFixed() {
		return zone.isFixed();
	}
	
	@Override
	public long nextTransition(long instant) {
		return zone.nextTransition(instant);
	}
	
	@Override
	public long previousTransition(long instant) {
		return zone.previousTransition(instant);
	}

	@Override
	public String getNameKey(long instant) {
		return getInfo(instant).getName(instant);
	}
	
	@Override
	public int getOffset(long instant) {
		return getInfo(instant).getOffset(instant);
	}
	
	@Override
	public int getStandardOffset(long instant) {
		return getInfo(instant).getStandardOffset(instant);
	}
	


	@Override
	public int hashCode() {
		return zone.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj instanceof CachedDateTimeZone) {
			return zone.equals(((CachedDateTimeZone)obj).zone);
		}
		
		return false;
	}
	
	public final CacheEntry getInfo(long millis) {
		// The high 32 bits choose the span; an arithmetic shift keeps negative instants in their
		// own spans.
		int key = (int)(millis >> 32);
		
		CacheEntry[] cache = this.cache;
		int index = key & CACHE_MASK;
		CacheEntry entry = cache[index];
		
		// Check if the cache is not present.
		if (entry == null || (int)(entry.startMillis >> 32) != key) {
			// Example: millis 0x1_0000_0005 gives key 1, start 0x1_0000_0000 and end
			// 0x1_FFFF_FFFF.
			long start = millis & 0xffffffff00000000L;
			entry = new CacheEntry(zone, start);
			long end = start | 0xffffffffL;
			CacheEntry curEntry = entry;
			
			// Chain entries for every transition within this 2^32 ms period.
			while (true) {
				start = zone.nextTransition(start);
				
				// The loop stops when nextTransition returns its input, which Joda does when no
				// later transition exists, or when the next transition falls past this span.
				if (start == curEntry.startMillis
						|| start > end) {
					break;
				}
				
				curEntry = curEntry.next = new CacheEntry(zone, start);
			}
			
			// The whole chain is built before it is stored, so a lookup never finds a partly built
			// chain in the slot.
			cache[index] = entry;
		}
		
		return entry;
	}
	
	/**
	 * One node per transition inside a span, sorted by startMillis through next; each lookup uses
	 * the last node that starts at or before the queried instant.
	 */
	public static final class CacheEntry {
		
		public final long startMillis;
		public final DateTimeZone zone;
		
		public int offset;
		public int standardOffset;
		public String name;
		
		public CacheEntry next;
		
		public CacheEntry(DateTimeZone zone, long startMillis) {
			super();
			
			// Integer.MIN_VALUE marks an offset as not yet computed, just as a null name does.
			this.offset = Integer.MIN_VALUE;
			this.standardOffset = Integer.MIN_VALUE;
			
			this.startMillis = startMillis;
			this.zone = zone;
		}

		public String getName(long millis) {
			CacheEntry next = this.next;
			// Moves along the chain to the node for the instant's side of each transition; the
			// recursion depth is the number of transitions in the span.
			if (next != null && millis >= next.startMillis) {
				return next.getName(millis);
			}
			
			if (name == null) {
				name = zone.getNameKey(startMillis);
			}
			
			return name;
		}
		
		public int getOffset(long millis) {
			CacheEntry next = this.next;
			if (next != null && millis >= next.startMillis) {
				return next.getOffset(millis);
			}
			
			if (offset == Integer.MIN_VALUE) {
				// The offset is taken at the node's own start and then cached; it is reused for
				// every instant up to the next transition.
				offset = zone.getOffset(startMillis);
			}
			
			return offset;
		}
		
		public int getStandardOffset(long millis) {
			CacheEntry next = this.next;
			if (next != null && millis >= next.startMillis) {
				return next.getStandardOffset(millis);
			}
			
			if (standardOffset == Integer.MIN_VALUE) {
				standardOffset = zone.getStandardOffset(startMillis);
			}
			
			return standardOffset;
		}

	}
	
}
