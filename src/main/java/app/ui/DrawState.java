/*
 * Holds per-element drawing data in parallel arrays indexed by slot: the key object, a four-double
 * box, a flags word whose low 16 bits are flag bits and whose high bits index the ElementKind
 * table, a sort key with a sort-order permutation, and a meta word split into halves. indexOf
 * finds a slot by key identity and kind through a 1024-entry cache of slot numbers that findIndex
 * refills on a miss. getBounds merges all boxes, and ensureSorted reorders sortOrder only while
 * sortPending is set.
 */
package app.ui;

import java.awt.geom.Rectangle2D;

public final class DrawState
{
    // Cantor pairing of key hash and type, used as the hash slot
    static int pairingHash(int key, int type)
    {
        return Math.abs((((key + type) * (key + type + 1)) >> 1) + key);
    }

    final int indexOf(Object key, ElementKind type)
    {
        // The cache entry is the pairing value modulo the table length: a key hash of 3 with
        // ordinal 1 gives ((4*5)>>1)+3 = 13, so entry 13.
        int hash = pairingHash(key.hashCode(), type.ordinal()) % this.hashTable.length;
        return findIndex(key, type, hash);
    }

    int findIndex(Object key, ElementKind type, int hash)
    {
        // A cache hit needs the cached slot to hold the same key object by reference and the same
        // kind; entries are shared by colliding keys, so a mismatch just falls through to the
        // scan.
        if (hashTable[hash] > -1 && keys[hashTable[hash]] == key && getType(hashTable[hash]) == type)
        {
            return hashTable[hash];
        }
        // On a miss every filled slot is scanned by identity, and the match is written back to the
        // cache so the next lookup of this key hits.
        for (int idx = 0; idx < this.count; idx++)
        {
            if (this.keys[idx] == key)
            {
                if (getType(idx) == type)
                {
                    this.hashTable[hash] = idx;
                    return idx;
                }
            }
        }
        // -1 means no slot holds this key with this kind.
        return -1;
    }

    public final int getLowFlags(int idx)
    {
        // Masks off the high 16 bits, which hold the kind index read by getType.
        return this.flags[idx] & 65535;
    }

    void setFlag(int idx, boolean val, int flag)
    {
        if (val)
        {
            this.flags[idx] |= flag;
        }
        else
        {
            this.flags[idx] &= ~flag;
        }
    }

    boolean hasFlag(int idx, int flag)
    {
        // True only when every bit of flag is set, so a multi-bit mask needs all its bits.
        if ((getLowFlags(idx) & flag) == flag)
        {
            return true;
        }
        return false;
    }

    public final int getLowMeta(int idx)
    {
        return this.meta[idx] & 65535;
    }

    public final int getHighMeta(int idx)
    {
        // Arithmetic shift, so a negative meta word yields a negative high half.
        return this.meta[idx] >> 16;
    }

    public final ElementKind getType(int idx)
    {
        return types[flags[idx] >> 16];
    }

    public final Rectangle2D getBounds()
    {
        if (this.count == 0)
        {
            // With no slots a unit rectangle at the origin is returned instead of an empty one.
            return new Rectangle2D.Double(0.0D, 0.0D, 1.0D, 1.0D);
        }
        double minX = this.bounds[0];
        double minY = this.bounds[1];
        double maxX = this.bounds[2];
        double maxY = this.bounds[3];

        for (int idx = 1; idx < this.count; idx++)
        {
            minX = Math.min(minX, this.bounds[idx * 4]);
            minY = Math.min(minY, this.bounds[idx * 4 + 1]);
            maxX = Math.max(maxX, this.bounds[idx * 4 + 2]);
            maxY = Math.max(maxY, this.bounds[idx * 4 + 3]);
        }
        // Boxes are kept as corners, so width and height are the max corner minus the min corner.
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    public final void setBounds(int idx, double minX, double minY, double maxX, double maxY)
    {
        // Each slot owns four consecutive doubles, so slot 2 writes bounds[8] to bounds[11].
        idx <<= 2;
        this.bounds[idx] = minX;
        this.bounds[idx + 1] = minY;
        this.bounds[idx + 2] = maxX;
        this.bounds[idx + 3] = maxY;
    }

    // quicksort of sortOrder by sortKeys, largest key first
    private void sortRange(int lo, int hi)
    {
        if (hi > lo)
        {
            int p = this.sortKeys[this.sortOrder[hi]];
            int i = lo - 1;
            int j = hi;
            while (true)
            {
                // The pivot is the key of the last entry; the i != hi and j != lo tests stop both
                // scans at the range ends, and the pivot is swapped into position i after the
                // loop.
                while (p < this.sortKeys[this.sortOrder[++i]] && i != hi)
                {
                    ;
                }
                while (p > this.sortKeys[this.sortOrder[--j]] && j != lo)
                {
                    ;
                }
                if (i >= j)
                    break;
                swapOrder(i, j);
            }

            swapOrder(i, hi);
            sortRange(lo, i - 1);
            sortRange(i + 1, hi);
        }
    }

    private void swapOrder(int idx1, int idx2)
    {
        int i = sortOrder[idx1];
        sortOrder[idx1] = sortOrder[idx2];
        sortOrder[idx2] = i;
    }

    final void ensureSorted()
    {
        if (this.sortPending)
        {
            // Only filled slots, 0 to count-1, are sorted, and clearing sortPending makes later
            // calls do nothing until it is set again.
            sortRange(0, count - 1);
            sortPending = false;
        }
    }

    Object[] keys;
    double[] bounds;
    int[] flags;
    int[] hashTable;
    int[] sortKeys;
    int[] sortOrder;
    int[] meta;
    int count;
    boolean ready;
    boolean sortPending;
    private ElementKind[] types = ElementKind.all();

    {
        this.ready = true;
        this.sortPending = false;
    }

    public DrawState()
    {
        this.count = 0;
        this.keys = new Object[8];
        // Arrays start with room for 8 slots, bounds four doubles per slot; hashTable stays at
        // 1024 entries.
        this.bounds = new double[4 * this.keys.length];
        this.flags = new int[this.keys.length];
        this.hashTable = new int[1024];
        this.sortKeys = new int[this.keys.length];
        this.sortOrder = new int[this.keys.length];
        this.meta = new int[this.keys.length];
        for (int i = 0; i < this.hashTable.length; i++)
        {
            // -1 marks an empty cache entry, which the hashTable[hash] > -1 test in findIndex
            // relies on.
            this.hashTable[i] = -1;
        }
    }
}
