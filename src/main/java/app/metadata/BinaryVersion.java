/*
 * Represents a binary format version as a list of ints and can read one from a stream. The Reader,
 * reachable only as Companion, reads a big-endian int that bounds a range starting at 1. It then
 * reads one more int per value in that range and wraps the parts in a BinaryVersion. isCompatible
 * checks a version against INSTANCE through BaseVersion.
 */
package app.metadata;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import ranges.NumberRange;

import collections.ListSorter;
import collections.IntCursor;
import collections.CollectionSizes;

import versioning.BaseVersion;

public final class BinaryVersion extends BaseVersion {
    public static final Reader Companion = new Reader();
    @JvmField
    @NotNull
    public static final BinaryVersion INSTANCE = new BinaryVersion(1, 0, 7);
    @JvmField
    @NotNull
    public static final BinaryVersion INVALID_VERSION = new BinaryVersion();

    public BinaryVersion(@NotNull int... numbers) {
        // The array is copied before BaseVersion receives it, so later changes to the caller's
        // array do not alter the version.
        super(Arrays.copyOf(numbers, numbers.length));
        Intrinsics.checkNotNullParameter(numbers, "numbers");
    }

    public boolean isCompatible() {
        return this.isCompatibleTo(BinaryVersion.INSTANCE);
    }

    public static final class Reader {

        @NotNull
        public final BinaryVersion readFrom(@NotNull InputStream stream) throws IOException {
            Intrinsics.checkNotNullParameter(stream, "stream");
            DataInputStream data = new DataInputStream(stream);
            // DataInputStream.readInt reads four big-endian bytes and throws EOFException if the
            // stream ends before the count or any part has been read.
            NumberRange range = new NumberRange(1, data.readInt());
            Collection values = (Collection) (new ArrayList(CollectionSizes.sizeOrDefault(range, 10)));
            Iterator iterator = range.iterator();

            while (iterator.hasNext()) {
                int it = ((IntCursor) iterator).nextInt();
                values.add(data.readInt());
            }

            // Parts keep the order they were read in.
            return new BinaryVersion(ListSorter.toIntArray((Collection) values));
        }

        private Reader() {
        }

    }
}
