/*
 * Sorts a range of a Vector of Sortable items by ascending key with a bottom-up merge sort,
 * reusing one static Vector as the merge buffer across calls.
 */
package xframe.utils;

import java.util.Vector;

public class Sort {
	private static Vector tmp_vector;

	public static void sort(Vector src, int offset, int length) {
		// just return when len <= 1
		if (length <= 1)
			return;
		if (tmp_vector == null)
			tmp_vector = new Vector(length + 500);

		Vector buffer = tmp_vector;
		int ai, b, bi, bl;
		int maxi = offset + length;

		// bottom-up merge sort: merge neighbouring runs of length i1
		for (int i1 = 1; i1 < length; i1 *= 2) {
			int i2 = offset;
			while (i2 < maxi) {
				ai = i2;
				b = i2 + i1;
				bi = b;
				bl = b + i1;
				if (bl >= maxi)
					bl = maxi;
				buffer.removeAllElements();
				while ((ai < bi) & (b < bl)) {
					Sortable sa = (Sortable)src.elementAt(ai);
					Sortable sb = (Sortable)src.elementAt(b);
					// The right item goes first only when the left key is strictly greater, so
					// equal keys keep their order.
					if (sa.key > sb.key) {
						buffer.addElement(sb);
						b++;
					} else {
						buffer.addElement(sa);
						ai++;
					}
				}
				if (ai < bi) {
					while ((ai < bi) & (ai < maxi)) {
						buffer.addElement(src.elementAt(ai));
						ai++;
					}
				}
				if (b < bl) {
					while ((b < bl) & (b < maxi)) {
						buffer.addElement(src.elementAt(b));
						b++;
					}
				}
				for (int i = i2; i < ((i2 + (i1 * 2)) >= maxi ? maxi : i2
						+ (i1 * 2)); i++) {
					src.setElementAt(buffer.elementAt(i - i2), i);
				}
				i2 += (i1 * 2);
			}
		}
	}
}
