/*
 * A single-producer, single-consumer queue that never rejects an element. It fills a power-of-two
 * ring of slots, and when the ring is full it starts a new ring of the same size. The producer
 * links the new ring in the old ring's extra last slot and leaves JUMP_MARKER where the element
 * would have gone, so poll knows to follow the link. offer and poll each update plain,
 * unsynchronized fields, so each must be called from one thread at a time.
 */
package app.queue;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue<T> implements Queue {
    public static final int MAX_LOOKAHEAD_STEP =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    public final int consumerMask;
    public AtomicReferenceArray<Object> consumerBuffer;
    public long producerLimit;
    public final int producerMask;
    public AtomicReferenceArray<Object> producerBuffer;
    public int lookAhead;
    public static final Object JUMP_MARKER = new Object();
    public final AtomicLong producerIndex = new AtomicLong();
    public final AtomicLong consumerIndex = new AtomicLong();

    public SpscArrayQueue(int capacity) {
        // Rounds up to a power of two of at least 8: capacity 5 gives 8, and capacity 9 gives 16.
        final int actualCapacity = 1 << (32 - Integer.numberOfLeadingZeros(Math.max(8, capacity) - 1));
        // The array has one slot more than the ring, so index mask+1 can hold the link to the next
        // buffer.
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(actualCapacity + 1);
        producerBuffer = buffer;
        producerMask = actualCapacity - 1;
        lookAhead = Math.min(actualCapacity / 4, MAX_LOOKAHEAD_STEP);
        consumerBuffer = buffer;
        consumerMask = producerMask;
        // With capacity 8, mask is 7, lookAhead is 2 and producerLimit is 6, so the first six
        // offers take the fast path.
        producerLimit = consumerMask - 1;
        producerIndex.lazySet(0);
    }

    @Override
    public T poll() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long index = consumerIndex.get();
        final int mask = consumerMask;

        final int offset = (int) index & mask;
        Object e = buffer.get(offset);
        boolean isJump = e == JUMP_MARKER;
        if (e != null && !isJump) {
            buffer.lazySet(offset, null);
            consumerIndex.lazySet(index + 1);
            return (T) e;
        }
        if (isJump) {
            // the producer linked a new buffer in the last slot
            final int nextOffset = mask + 1;
            // The link sits in the extra slot, and the element sits at the same offset in the new
            // buffer.
            AtomicReferenceArray<Object> nextBuffer = (AtomicReferenceArray<Object>) buffer.get(nextOffset);
            buffer.lazySet(nextOffset, null);
            consumerBuffer = nextBuffer;
            Object next = nextBuffer.get(offset);
            if (next != null) {
                nextBuffer.lazySet(offset, null);
                consumerIndex.lazySet(index + 1);
            }
            return (T) next;
        }
        return null;
    }

    @Override
    public boolean offer(Object e) {
        Objects.requireNonNull(e, "Null is not a valid element");
        AtomicReferenceArray<Object> buffer = producerBuffer;
        final long index = producerIndex.get();
        final int mask = producerMask;
        final int offset = (int) index & mask;
        if (index < producerLimit) {
            buffer.lazySet(offset, e);
            producerIndex.lazySet(index + 1);
            return true;
        }

        final long lookAheadStep = lookAhead;
        // The consumer empties slots in order, so if the slot lookAhead ahead is empty, the limit
        // moves up to it and later offers skip this check.
        if (null == buffer.get((int) (index + lookAheadStep) & mask)) {
            producerLimit = index + lookAheadStep - 1;
            buffer.lazySet(offset, e);
            producerIndex.lazySet(index + 1);
            return true;
        }

        final long nextIndex = index + 1;
        if (null == buffer.get((int) nextIndex & mask)) {
            buffer.lazySet(offset, e);
            producerIndex.lazySet(nextIndex);
            return true;
        }
        // the buffer is full: continue in a new buffer of the same size
        final int length = buffer.length();
        final AtomicReferenceArray<Object> nextBuffer = new AtomicReferenceArray<Object>(length);
        producerBuffer = nextBuffer;
        producerLimit = index + mask - 1;
        nextBuffer.lazySet(offset, e);
        buffer.lazySet(length - 1, nextBuffer);//link to next buffer
        // The marker is written after the link, so a consumer that sees the marker also finds the
        // new buffer.
        buffer.lazySet(offset, JUMP_MARKER);//required by jumping consumer
        producerIndex.lazySet(nextIndex);
        return true;
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) ;
    }
}
