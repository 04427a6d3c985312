package com.mivitor.inbox;

import java.util.Iterator;

/**
 * Wraps a matched entry and ranks it by specificity, computed once and cached.
 */
class MatchingMagicMimeEntry {
    private MagicMimeEntry magicMimeEntry;
    private double specificity = -1;
    
    public MatchingMagicMimeEntry(MagicMimeEntry magicMimeEntry) {
        this.magicMimeEntry = magicMimeEntry;
    }
    
    public MagicMimeEntry getMagicMimeEntry() {
        return magicMimeEntry;
    }
    /**
     * Depth of the entry: 0 for a root, 1 for a child of a root, and so on.
     */
    private int getLevel() {
        int level = 0;
        MagicMimeEntry parent = magicMimeEntry.getParent();
        while (parent != null) {
            level++;
            parent = parent.getParent();
        }
        return level;
    }

    private int getRecursiveSubEntryCount() {
        return getRecursiveSubEntryCount(magicMimeEntry,0);
    }

    /**
     * Sub-entries are weighted by depth: for a root with two children, one of which has one
     * child, the leaf child adds (0+1)*1 = 1 and the other child (2+1)*1 = 3, its own count 2
     * being its child's (0+1)*2; 4 in all.
     */
    public int getRecursiveSubEntryCount(MagicMimeEntry entry, int level) {
        int count = 0;
        level++;
        Iterator it = entry.getSubEntries().iterator();
        while (it.hasNext()) {
            MagicMimeEntry subEntry = (MagicMimeEntry) it.next();
            // Each sub-entry adds (its own weighted count + 1) times its level, so deeper and
            // larger trees count more.
            count += (getRecursiveSubEntryCount(subEntry, level)+1)*level;
        }
        return count;
    }

    public double getSpecificity() {
        if (specificity < 0) {
            // Deeper entries with fewer sub-entries rank higher; a leaf at level 2 gives
            // (2+1)/(0+1) = 3.0.
            specificity = (getLevel() + 1.0)/ (getRecursiveSubEntryCount() + 1.0);
        }
        return specificity;
    }
    
    public String getMimeType() {
        return magicMimeEntry.getMimeType();
    }
    
    @Override
    public String toString() {
        return getClass().getName() + "[" + getMimeType() + "," + getSpecificity() + "]";
    }
}
